/*
 * Holds a server response made of three string-keyed maps and a status code, and converts it to
 * and from JCE tags 0 to 3. The first time readFrom runs, it builds one static one-entry template
 * map per map field and passes each to the stream reader as a type description. These templates
 * are shared by all instances. Tags 0, 1 and 2 are required on read and always written, while the
 * bsValues map under tag 3 is optional in both directions.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class GetMsgSC extends JceStruct {

    /**
     * Type templates for readFrom, created once and reused: the one for iValues maps String to
     * Integer, the one for sValues String to String, and the one for bsValues String to byte[].
     */
    static Map iValuesTemplate;
    static Map sValuesTemplate;
    static Map bsValuesTemplate;
    /**
     * Null until set or read; readFrom replaces the whole map rather than merging into it.
     */
    public Map iValues = null;
    public Map sValues = null;
    public int status = 0;
    public Map bsValues = null;

    public GetMsgSC() {
    }

    public GetMsgSC(Map iValues, Map sValues, int status, Map bsValues) {
        this.iValues = iValues;
        this.sValues = sValues;
        this.status = status;
        this.bsValues = bsValues;
    }

    public final Map getIValues() {
        return iValues;
    }

    public final Map getSValues() {
        return sValues;
    }

    public final Map getBSValues() {
        return bsValues;
    }

    public final String getStructName() {
        return "WapGame.GetMsgSC";
    }

    public final void setIValues(Map iValues) {
        this.iValues = iValues;
    }

    public final String getFullStructName() {
        return "com.qq.WapGame.GetMsgSC";
    }

    public final void setSValues(Map sValues) {
        this.sValues = sValues;
    }

    public final void setBSValues(Map bsValues) {
        this.bsValues = bsValues;
    }

    @Override
    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(iValues, "iValues");
        _ds.display(sValues, "sValues");
        _ds.display(status, "status");
        // Labelled b_sValues in the display output, not bsValues.
        _ds.display(bsValues, "b_sValues");
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GetMsgSC))
            return false;
        GetMsgSC that = (GetMsgSC) other;
        return (JceUtil.equals(this.iValues, that.iValues))
            && (JceUtil.equals(this.sValues, that.sValues))
            && (JceUtil.equals(this.status, that.status))
            && (JceUtil.equals(this.bsValues, that.bsValues));
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    @Override
    public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // The single entry of this map tells the reader to decode String keys and Integer values.
        if (null == iValuesTemplate) {
            iValuesTemplate = new HashMap();
            Integer integer = Integer.valueOf(0);
            iValuesTemplate.put("", integer);
        }
        setIValues((Map) _is.read(iValuesTemplate, 0, true));
        if (null == sValuesTemplate) {
            sValuesTemplate = new HashMap();
            sValuesTemplate.put("", "");
        }
        setSValues((Map) _is.read(sValuesTemplate, 1, true));
        setStatus(_is.read(status, 2, true));
        if (null == bsValuesTemplate) {
            bsValuesTemplate = new HashMap();
            byte[] bytes = { 0
            };
            bsValuesTemplate.put("", bytes);
        }
        // Tag 3 is read as optional, so a response without it still decodes.
        setBSValues((Map) _is.read(bsValuesTemplate, 3, false));
    }

    @Override
    public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(iValues, 0);
        _os.write(sValues, 1);
        _os.write(status, 2);
        // Skipping the write when bsValues is null matches the optional read of tag 3; iValues and
        // sValues are written unconditionally.
        if (null != bsValues) {
            _os.write(bsValues, 3);
        }
    }
}
