/*
 * Holds a client request for messages, identifying the user, provider, game, client version, game
 * key and device, and converts it to and from the tagged JCE binary format. writeTo emits each
 * field under tags 0 through 6, and readFrom reads them back under the same tags in the same
 * order, so a change to a tag number must be made in both methods. display and equals walk the
 * same seven fields, and the getters and setters give plain access to the public fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetMsgCS extends JceStruct {

    public String uin = "";
    public int cpId = 0;
    public int gameId = 0;
    public String version = "";
    public String gameKey = "";
    public String deviceId = "";
    /**
     * Defaults to true, so a newly built request sends true under tag 6 unless it is changed.
     */
    public boolean disableStrByte = true;

    public GetMsgCS() {
    }

    public GetMsgCS(String uin, int cpId, int gameId, String version, String gameKey,
        String deviceId, boolean disableStrByte) {
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
        this.disableStrByte = disableStrByte;
    }

    public final boolean isDisableStrByte() {
        return disableStrByte;
    }

    public final String getStructName() {
        return "WapGame.GetMsgCS";
    }

    public final void setDisableStrByte(boolean disableStrByte) {
        this.disableStrByte = disableStrByte;
    }

    public final String getFullStructName() {
        return "com.qq.WapGame.GetMsgCS";
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    @Override
    public final Object clone() {
        // Shallow copy through Object.clone, so the String fields are shared, which is harmless
        // because Strings are immutable. If cloning is refused, the assert fails only when
        // assertions are enabled; otherwise null is returned.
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
        // Writes each field with its label into _os at the given indent level, in the same order
        // as the wire tags.
        com.qq.taf.jce.JceDisplayer _ds = new com.qq.taf.jce.JceDisplayer(_os, _level);
        _ds.display(uin, "uin");
        _ds.display(cpId, "cpId");
        _ds.display(gameId, "gameId");
        _ds.display(version, "version");
        _ds.display(gameKey, "gameKey");
        _ds.display(deviceId, "deviceId");
        _ds.display(disableStrByte, "disableStrByte");
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof GetMsgCS))
            return false;
        GetMsgCS that = (GetMsgCS) other;
        // Equal only when all seven fields match; any argument that is not a GetMsgCS, including
        // null, gives false through the instanceof test.
        return (JceUtil.equals(this.uin, that.uin))
            && (JceUtil.equals(this.cpId, that.cpId))
            && (JceUtil.equals(this.gameId, that.gameId))
            && (JceUtil.equals(this.version, that.version))
            && (JceUtil.equals(this.gameKey, that.gameKey))
            && (JceUtil.equals(this.deviceId, that.deviceId))
            && (JceUtil.equals(this.disableStrByte, that.disableStrByte));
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
        // Tags 0 to 5 are read as required, so a stream lacking one of them fails to decode; for
        // the numeric reads, the current field value serves as the type hint.
        uin = _is.readString(0, true);
        cpId = _is.read(cpId, 1, true);
        gameId = _is.read(gameId, 2, true);
        version = _is.readString(3, true);
        gameKey = _is.readString(4, true);
        deviceId = _is.readString(5, true);
        // Tag 6 is read as optional: when it is absent, the current disableStrByte value, passed
        // in as the default, is kept.
        disableStrByte = _is.read(disableStrByte, 6, false);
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
        // All seven fields are always written, including disableStrByte.
        _os.write(uin, 0);
        _os.write(cpId, 1);
        _os.write(gameId, 2);
        _os.write(version, 3);
        _os.write(gameKey, 4);
        _os.write(deviceId, 5);
        _os.write(disableStrByte, 6);
    }

    public final String getVersion() {
        return version;
    }

    public final String getGameKey() {
        return gameKey;
    }
}
