/*
 * Carries the settings reply as a JCE struct: a short result code, a map of text settings and a
 * map of binary settings. readFrom decodes the two maps using class-wide template maps, each
 * holding one sample entry whose key and value types guide decoding; the templates are built on
 * first use and then reused. Tag 2 is optional in both directions: readFrom does not require it,
 * and writeTo skips it when bSetting is null.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户属性设置响应包
 */
public final class GetUserSettingSC extends JceStruct {

    public GetUserSettingSC() {
        rst = 0;
        setting = null;
        bSetting = null;
    }

    public GetUserSettingSC(short rst, Map setting,
            Map bSetting) {
        this.rst = rst;
        this.setting = setting;
        this.bSetting = bSetting;
    }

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
        return "WapGame.GetUserSettingSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetUserSettingSC";
    }

    // / <summary>
    // / 返回值
    // / </summary>
    public short rst;

    // / <summary>
    // / 属性数据列表
    // / </summary>
    public Map setting;

    // / <summary>
    // / 二进制属性数据列表
    // / </summary>
    public Map bSetting;

    public final void setRst(short rst) {
        this.rst = rst;
    }

    public final short getRst() {
        return rst;
    }

    public final void setSetting(Map setting) {
        this.setting = setting;
    }

    public final Map getSetting() {
        return setting;
    }

    public final void setBSetting(Map bSetting) {
        this.bSetting = bSetting;
    }

    public final Map getBSetting() {
        return bSetting;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.rst, "rst");
        _ds.display(this.setting, "setting");
        _ds.display(this.bSetting, "b_setting");
    }

    public final boolean equals(Object o) {
        if (!(o instanceof GetUserSettingSC))
            return false;
        GetUserSettingSC t = (GetUserSettingSC) o;
        return (JceUtil.equals(this.rst, t.rst)
                && JceUtil.equals(this.setting, t.setting) && JceUtil.equals(
                this.bSetting, t.bSetting));
    }

    /**
     * Tags 0 and 1 are required, and the read order matches the tag order written by writeTo.
     */
    public final void readFrom(JceInputStream _is) {
        this.rst = _is.read(this.rst, 0, true);
        // The sample entry's String key and String value tell the stream to decode tag 1 as a
        // string-to-string map.
        if (null == settingTemplate) {
            settingTemplate = new HashMap();

            settingTemplate.put("", "");
        }
        this.setSetting((Map) _is.read(settingTemplate, 1, true));
        if (null == bSettingTemplate) {
            bSettingTemplate = new HashMap();

            // A one-byte array serves as the value sample, so tag 2 decodes as a map from strings
            // to byte arrays.
            byte[] v = { 0 };
            bSettingTemplate.put("", v);
        }
        this.setBSetting((Map) _is.read(bSettingTemplate, 2, false));
    }

    /**
     * Writes setting unconditionally but bSetting only when it is non-null, matching the optional
     * read of tag 2.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.rst, 0);
        _os.write(this.setting, 1);
        if (this.bSetting != null) {
            _os.write(this.bSetting, 2);
        }
    }

    static Map settingTemplate;
    static Map bSettingTemplate;

}
