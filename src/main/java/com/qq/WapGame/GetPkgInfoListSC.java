/*
 * Holds a server response for the package information list: a status, an error message, a list of
 * PkgInfo entries and a system time, encoded as JCE tags 0 to 3. readFrom reads every tag as
 * required. For tag 2 it uses a static one-element list, built on first use, as the element-type
 * template. writeTo always writes all four tags in the same order as they are read.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetPkgInfoListSC extends JceStruct {

    /**
     * Shared by all instances and built once; its single default PkgInfo tells the reader which
     * element type to decode.
     */
    static ArrayList pkgInfoTemplate;
    public int status = 0;
    public String errMsg = "";
    /**
     * Null until set or read; readFrom replaces it with the decoded list.
     */
    public ArrayList pkgInfo = null;
    public int systemTime = 0;

    public GetPkgInfoListSC() {
    }

    public GetPkgInfoListSC(int status, String errMsg, ArrayList pkgInfo, int systemTime) {
        this.status = status;
        this.errMsg = errMsg;
        this.pkgInfo = pkgInfo;
        this.systemTime = systemTime;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final ArrayList getPkgInfo() {
        return pkgInfo;
    }

    public final int getSystemTime() {
        return systemTime;
    }

    public final String getStructName() {
        return "WapGame.GetPkgInfoListSC";
    }

    public final String getFullStructName() {
        return "com.qq.WapGame.GetPkgInfoListSC";
    }

    public final void setPkgInfo(ArrayList pkgInfo) {
        this.pkgInfo = pkgInfo;
    }

    @Override
    public final Object clone() {
        // Shallow copy: the pkgInfo list and its PkgInfo entries are shared between the copy and
        // the original, so changes made through one show in the other.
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
        _ds.display(status, "status");
        _ds.display(errMsg, "errMsg");
        _ds.display(pkgInfo, "pkgInfo");
        _ds.display(systemTime, "systemTime");
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GetPkgInfoListSC))
            return false;
        GetPkgInfoListSC that = (GetPkgInfoListSC) other;
        // All four fields must match, with the pkgInfo lists compared through JceUtil.
        return (JceUtil.equals(this.status, that.status))
            && (JceUtil.equals(this.errMsg, that.errMsg))
            && (JceUtil.equals(this.pkgInfo, that.pkgInfo))
            && (JceUtil.equals(this.systemTime, that.systemTime));
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final void setSystemTime(int systemTime) {
        this.systemTime = systemTime;
    }

    public final void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
        status = _is.read(status, 0, true);
        errMsg = _is.readString(1, true);
        if (null == pkgInfoTemplate) {
            pkgInfoTemplate = new ArrayList();
            PkgInfo pkgInfo1 = new PkgInfo();
            pkgInfoTemplate.add(pkgInfo1);
        }
        // Tag 2 is required, so a response with no list fails to decode instead of leaving pkgInfo
        // null.
        setPkgInfo((ArrayList) _is.read(pkgInfoTemplate, 2, true));
        setSystemTime(_is.read(systemTime, 3, true));
    }

    @Override
    public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        _os.write(status, 0);
        _os.write(errMsg, 1);
        _os.write(pkgInfo, 2);
        _os.write(systemTime, 3);
    }
}
