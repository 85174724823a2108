/*
 * Holds a client request for a package information list, and converts it to and from JCE tags 0 to
 * 6. It carries the same identifying fields as the message request plus clientUpdateTime. writeTo
 * and readFrom use matching tag numbers in the same order, and every tag, including
 * clientUpdateTime under tag 6, is required when reading. display, equals and clone cover the same
 * seven fields, and the accessors expose the public fields directly.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetPkgInfoListCS extends JceStruct {

    public String uin = "";
    public int cpId = 0;
    public int gameId = 0;
    public String version = "";
    public String gameKey = "";
    public String deviceId = "";
    /**
     * Sent under tag 6 and, unlike tag 6 of the message request, required on read; it defaults to
     * 0.
     */
    public int clientUpdateTime = 0;

    public GetPkgInfoListCS() {
    }

    public GetPkgInfoListCS(String uin, int cpId, int gameId, String version, String gameKey,
        String deviceId, int clientUpdateTime) {
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
        this.clientUpdateTime = clientUpdateTime;
    }

    public final int getClientUpdateTime() {
        return clientUpdateTime;
    }

    public final String getStructName() {
        return "WapGame.GetPkgInfoListCS";
    }

    public final String getFullStructName() {
        return "com.qq.WapGame.GetPkgInfoListCS";
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    @Override
    public final Object clone() {
        // Shallow copy through Object.clone, so the Strings are shared, which is harmless because
        // they are immutable. If cloning is refused, the assert fails only with assertions
        // enabled; otherwise null is returned.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    @Override
    public final void display(StringBuilder _os, int _level) {
        // Lists each field with its label at the given indent level, in wire-tag order.
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(cpId, "cpId");
        _ds.display(gameId, "gameId");
        _ds.display(version, "version");
        _ds.display(gameKey, "gameKey");
        _ds.display(deviceId, "deviceId");
        _ds.display(clientUpdateTime, "clientUpdateTime");
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GetPkgInfoListCS))
            return false;
        GetPkgInfoListCS that = (GetPkgInfoListCS) other;
        // Equal only when all seven fields match; a null or foreign argument fails the instanceof
        // test and gives false.
        return (JceUtil.equals(this.uin, that.uin))
            && (JceUtil.equals(this.cpId, that.cpId))
            && (JceUtil.equals(this.gameId, that.gameId))
            && (JceUtil.equals(this.version, that.version))
            && (JceUtil.equals(this.gameKey, that.gameKey))
            && (JceUtil.equals(this.deviceId, that.deviceId))
            && (JceUtil.equals(this.clientUpdateTime, that.clientUpdateTime));
    }

    public final void setClientUpdateTime(int clientUpdateTime) {
        this.clientUpdateTime = clientUpdateTime;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setUin(String uin) {
        this.uin = uin;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public final void readFrom(com.qq.taf.jce.JceInputStream _is) {
        // Every read is required, so a missing tag fails the decode rather than leaving a default;
        // numeric reads take the current field value as the type hint.
        uin = _is.readString(0, true);
        cpId = _is.read(cpId, 1, true);
        gameId = _is.read(gameId, 2, true);
        version = _is.readString(3, true);
        gameKey = _is.readString(4, true);
        deviceId = _is.readString(5, true);
        clientUpdateTime = _is.read(clientUpdateTime, 6, true);
    }

    public final String getUin() {
        return uin;
    }

    public final int getCpId() {
        return cpId;
    }

    public final int getGameId() {
        return gameId;
    }

    @Override
    public final void writeTo(com.qq.taf.jce.JceOutputStream _os) {
        // Tag numbers must stay identical to those in readFrom, because the reader locates each
        // field by its tag.
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(deviceId, 5);
        _os.write(clientUpdateTime, 6);
    }

    public final String getVersion() {
        return version;
    }

    public final String getGameKey() {
        return gameKey;
    }
}
