/*
 * Carries the logout reply as a JCE struct holding only a short result code, written to and read
 * from tag 0.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 登出响应包
 */
public final class LogoutSC extends JceStruct {

    public LogoutSC() {
        rst = 0;
    }

    public LogoutSC(short rst) {
        this.rst = rst;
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
        return "WapGame.LogoutSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.LogoutSC";
    }

    // / <summary>
    // / 返回值
    // / </summary>
    public short rst;

    public final void setRst(short rst) {
        this.rst = rst;
    }

    public final short getRst() {
        return rst;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.rst, "rst");
    }

    /**
     * Equal only to another LogoutSC with the same result code.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof LogoutSC))
            return false;
        LogoutSC t = (LogoutSC) o;
        return (JceUtil.equals(this.rst, t.rst));
    }

    /**
     * Tag 0 is required; the current rst value is passed as the typed default so the stream
     * decodes a short.
     */
    public final void readFrom(JceInputStream _is) {
        this.rst = _is.read(this.rst, 0, true);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.rst, 0);
    }

}
