/*
 * Holds an advertisement's picture address and target address as a JCE struct, writing them to
 * tags 0 and 1 and reading them back from the same tags in the same order. The no-argument
 * constructor sets both to empty strings so a fresh instance can be written before any setter
 * runs, and display and equals work over the same two fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AdvInfo extends JceStruct {

    public AdvInfo() {
        this.picUrl = "";
        this.advUrl = "";
    }

    public AdvInfo(String sPicUrl, String sAdvUrl) {
        this.picUrl = sPicUrl;
        this.advUrl = sAdvUrl;
    }

    /**
     * Returns the copy made by JceStruct's clone; if that throws, the assert fires only when
     * assertions are enabled, and otherwise null is returned.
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
        return "WapGame.AdvInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.AdvInfo";
    }

    // / <summary>
    // / 图片下载地址
    // / </summary>
    public String picUrl;

    // / <summary>
    // / 广告投放地址
    // / </summary>
    public String advUrl;

    public final void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public final String getPicUrl() {
        return picUrl;
    }

    public final void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public final String getAdvUrl() {
        return advUrl;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.picUrl, "picUrl");
        _ds.display(this.advUrl, "advUrl");
    }

    public final boolean equals(Object o) {
        if (!(o instanceof AdvInfo))
            return false;
        AdvInfo t = (AdvInfo)o;
        return (JceUtil.equals(this.picUrl, t.picUrl) && JceUtil.equals(this.advUrl, t.advUrl));
    }

    /**
     * Both tags are marked required, and the tag numbers must match those used in writeTo for a
     * round trip to restore each field.
     */
    public final void readFrom(JceInputStream _is) {
        this.picUrl = _is.readString(0, true);
        this.advUrl = _is.readString(1, true);
    }

    public final void writeTo(JceOutputStream _os) {
        _os.write(this.picUrl, 0);
        _os.write(this.advUrl, 1);
    }

}
