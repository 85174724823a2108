/*
 * Wraps a single package name string as a JCE struct, written to and read from tag 0, which is
 * required on decode.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * android包结构
 */
public final class PkgInfo extends JceStruct {

    /**
     * Starts with an empty name so encoding a fresh instance writes a string rather than null.
     */
    public PkgInfo() {
        pkgName = "";
    }

    public PkgInfo(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Returns JceStruct's clone; with assertions disabled, a CloneNotSupportedException leaves
     * null as the result.
     */
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    public final String className() {
        return "WapGame.PkgInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.PkgInfo";
    }

    // / <summary>
    // / 包名
    // / </summary>
    public String pkgName;

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.pkgName, "pkgName");
    }

    /**
     * Equal only to another PkgInfo whose name matches under JceUtil.equals.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof PkgInfo))
            return false;
        PkgInfo t = (PkgInfo) o;
        return (JceUtil.equals(this.pkgName, t.pkgName));
    }

    public final void readFrom(JceInputStream _is) {
        this.pkgName = _is.readString(0, true);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.pkgName, 0);
    }

}
