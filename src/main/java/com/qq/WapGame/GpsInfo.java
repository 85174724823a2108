/*
 * Bundles eight values and moves them through JCE under tags 0 to 7, in declaration order. They
 * are the string coordinates iX and iY, four shorts (iMCC, iMNC, iLAC and iCellId), and the
 * strings clientIp and wifiMac. All eight tags are required on read. The setters and getters use
 * names that differ from the fields (setGpsX writes iX, setMcc writes iMCC and so on), but both
 * names refer to the same state.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GpsInfo extends JceStruct {
    /**
     * The coordinates are kept as strings, not numbers, and go through the string overloads on
     * both write and read.
     */
    public String iX;
    public String iY;
    /**
     * These four are Java shorts, so each holds -32768 to 32767 and is written through the short
     * overload of write.
     */
    public short iMCC;
    public short iMNC;
    public short iLAC;
    public short iCellId;
    public String clientIp;
    public String wifiMac;

    public GpsInfo() {
        this.iX = "";
        this.iY = "";
        this.iMCC = (short) 0;
        this.iMNC = (short) 0;
        this.iLAC = (short) 0;
        this.iCellId = (short) 0;
        this.clientIp = "";
        this.wifiMac = "";
    }

    /**
     * The arguments replace the defaults one for one, null strings included.
     */
    public GpsInfo(String iX, String iY, short iMCC, short iMNC, short iLAC, short iCellId, String clientIp, String wifiMac) {
        this.iX = "";
        this.iY = "";
        this.iMCC = (short) 0;
        this.iMNC = (short) 0;
        this.iLAC = (short) 0;
        this.iCellId = (short) 0;
        this.clientIp = "";
        this.wifiMac = "";
        this.iX = iX;
        this.iY = iY;
        this.iMCC = iMCC;
        this.iMNC = iMNC;
        this.iLAC = iLAC;
        this.iCellId = iCellId;
        this.clientIp = clientIp;
        this.wifiMac = wifiMac;
    }

    /**
     * Returns the JCE struct name, spelled GPSInfo, which differs from this Java class name;
     * fullClassName adds the package.
     */
    public final String className() {
        return "WapGame.GPSInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GPSInfo";
    }

    /**
     * setGpsX and getGpsX access iX, and setGpsY and getGpsY access iY.
     */
    public final void setGpsX(String x) {
        this.iX = x;
    }

    public final String getGpsX() {
        return this.iX;
    }

    public final void setGpsY(String y) {
        this.iY = y;
    }

    public final String getGpsY() {
        return this.iY;
    }

    public final void setMcc(short mcc) {
        this.iMCC = mcc;
    }

    public final short getMcc() {
        return this.iMCC;
    }

    public final void setMnc(short mnc) {
        this.iMNC = mnc;
    }

    public final short getMnc() {
        return this.iMNC;
    }

    public final void setLac(short lac) {
        this.iLAC = lac;
    }

    public final short getLac() {
        return this.iLAC;
    }

    public final void setCellId(short cellId) {
        this.iCellId = cellId;
    }

    public final short getCellId() {
        return this.iCellId;
    }

    public final void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public final String getClientIp() {
        return this.clientIp;
    }

    public final void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public final String getWifiMac() {
        return this.wifiMac;
    }

    @Override
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    /**
     * Compares all eight fields in declaration order and returns false at the first difference, or
     * when o is not a GpsInfo.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GpsInfo))
            return false;
        return JceUtil.equals(this.iX, ((GpsInfo) o).iX) && JceUtil.equals(this.iY, ((GpsInfo) o).iY) && JceUtil.equals(this.iMCC, ((GpsInfo) o).iMCC) && JceUtil.equals(this.iMNC, ((GpsInfo) o).iMNC) && JceUtil.equals(this.iLAC, ((GpsInfo) o).iLAC) && JceUtil.equals(this.iCellId, ((GpsInfo) o).iCellId) && JceUtil.equals(this.clientIp, ((GpsInfo) o).clientIp) && JceUtil.equals(this.wifiMac, ((GpsInfo) o).wifiMac);
    }

    /**
     * Each read uses the tag matching writeTo, and every one is marked required, so input must
     * carry all of tags 0 to 7.
     */
    @Override
    public final void readFrom(JceInputStream stream) {
        this.iX = stream.readString(0, true);
        this.iY = stream.readString(1, true);
        this.iMCC = stream.read(this.iMCC, 2, true);
        this.iMNC = stream.read(this.iMNC, 3, true);
        this.iLAC = stream.read(this.iLAC, 4, true);
        this.iCellId = stream.read(this.iCellId, 5, true);
        this.clientIp = stream.readString(6, true);
        this.wifiMac = stream.readString(7, true);
    }

    /**
     * Writes all eight tags in ascending order; readFrom depends on the same numbering.
     */
    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.iX, 0);
        stream.write(this.iY, 1);
        stream.write(this.iMCC, 2);
        stream.write(this.iMNC, 3);
        stream.write(this.iLAC, 4);
        stream.write(this.iCellId, 5);
        stream.write(this.clientIp, 6);
        stream.write(this.wifiMac, 7);
    }

    /**
     * The labels come from the field names, not from the accessor names.
     */
    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.iX, "iX");
        displayer.display(this.iY, "iY");
        displayer.display(this.iMCC, "iMCC");
        displayer.display(this.iMNC, "iMNC");
        displayer.display(this.iLAC, "iLAC");
        displayer.display(this.iCellId, "iCellId");
        displayer.display(this.clientIp, "clientIp");
        displayer.display(this.wifiMac, "wifiMac");
    }
}
