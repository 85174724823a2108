/*
 * Carries seven request values (uin, cpId, gameId, version, gameKey, deviceId and advVersion) and
 * encodes them with JCE. Each field has a fixed tag from 0 to 6, in declaration order. writeTo and
 * readFrom must keep the same numbering, and readFrom marks every tag as required. Strings default
 * to empty and ints to zero.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetAdvListRequest extends JceStruct {
    public String uin;
    public int cpId;
    public int gameId;
    public String version;
    public String gameKey;
    public String deviceId;
    public int advVersion;

    public GetAdvListRequest() {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        this.deviceId = "";
        this.advVersion = 0;
    }

    /**
     * The fields are first reset to their defaults and then overwritten by the arguments, so a
     * null string argument is stored as null rather than as the empty default.
     */
    public GetAdvListRequest(String uin, int cpId, int gameId, String version, String gameKey, String deviceId, int advVersion) {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        this.deviceId = "";
        this.advVersion = 0;
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
        this.advVersion = advVersion;
    }

    /**
     * Returns the JCE struct name, which differs from the Java class name; fullClassName adds the
     * Java package in front.
     */
    public final String className() {
        return "WapGame.GetAdvListCS";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetAdvListCS";
    }

    public final void setUin(String uin) {
        this.uin = uin;
    }

    public final String getUin() {
        return this.uin;
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public final int getCpId() {
        return this.cpId;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final int getGameId() {
        return this.gameId;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public final String getGameKey() {
        return this.gameKey;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setAdvVersion(int advVersion) {
        this.advVersion = advVersion;
    }

    public final int getAdvVersion() {
        return this.advVersion;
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
     * Compares all seven fields with JceUtil.equals and stops at the first mismatch; an argument
     * that is not a GetAdvListRequest, null included, gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GetAdvListRequest))
            return false;
        return JceUtil.equals(this.uin, ((GetAdvListRequest) o).uin) && JceUtil.equals(this.cpId, ((GetAdvListRequest) o).cpId) && JceUtil.equals(this.gameId, ((GetAdvListRequest) o).gameId) && JceUtil.equals(this.version, ((GetAdvListRequest) o).version) && JceUtil.equals(this.gameKey, ((GetAdvListRequest) o).gameKey) && JceUtil.equals(this.deviceId, ((GetAdvListRequest) o).deviceId) && JceUtil.equals(this.advVersion, ((GetAdvListRequest) o).advVersion);
    }

    /**
     * Strings are read with readString and numbers with the typed read overload, whose first
     * argument fixes which overload is used; tags are read in ascending order, matching writeTo.
     */
    @Override
    public final void readFrom(JceInputStream stream) {
        this.uin = stream.readString(0, true);
        this.cpId = stream.read(this.cpId, 1, true);
        this.gameId = stream.read(this.gameId, 2, true);
        this.version = stream.readString(3, true);
        this.gameKey = stream.readString(4, true);
        this.deviceId = stream.readString(5, true);
        this.advVersion = stream.read(this.advVersion, 6, true);
    }

    /**
     * Writes each field under the same tag readFrom expects; renumbering a tag here without doing
     * the same there breaks decoding between the two sides.
     */
    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.uin, 0);
        stream.write(this.cpId, 1);
        stream.write(this.gameId, 2);
        stream.write(this.version, 3);
        stream.write(this.gameKey, 4);
        stream.write(this.deviceId, 5);
        stream.write(this.advVersion, 6);
    }

    /**
     * Appends each field to builder at the given indent, labelled with its Java field name.
     */
    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.uin, "uin");
        displayer.display(this.cpId, "cpId");
        displayer.display(this.gameId, "gameId");
        displayer.display(this.version, "version");
        displayer.display(this.gameKey, "gameKey");
        displayer.display(this.deviceId, "deviceId");
        displayer.display(this.advVersion, "advVersion");
    }
}
