/*
 * Carries a logout request as a JCE struct with a user id, two integer ids, a version, a game key
 * and a device id. writeTo sends the six fields under tags 0 to 5, and readFrom reads all six back
 * as required tags in the same order. The no-argument constructor sets each string to empty and
 * each int to zero so an instance can be encoded before every field is set.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 登出接口
 */
public final class LogoutCS extends JceStruct {

    public LogoutCS() {
        uin = "";
        cpId = 0;
        gameId = 0;
        version = "";
        gameKey = "";
        deviceId = "";
    }

    /**
     * Stores the arguments as given; null strings are not replaced by empty ones.
     */
    public LogoutCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId) {
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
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
        return "WapGame.LogoutCS";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.LogoutCS";
    }

    // / <summary>
    // / QQ号
    // / </summary>
    public String uin;

    // / <summary>
    // / cpId
    // / </summary>
    public int cpId;

    // / <summary>
    // / gameId
    // / </summary>
    public int gameId;

    // / <summary>
    // / 游戏版本号
    // / </summary>
    public String version;

    // / <summary>
    // / gameKey
    // / </summary>
    public String gameKey;

    // / <summary>
    // / deviceId
    // / </summary>
    public String deviceId;

    public final void setUin(String uin) {
        this.uin = uin;
    }

    public final String getUin() {
        return uin;
    }

    public final void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public final int getCpId() {
        return cpId;
    }

    public final void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public final int getGameId() {
        return gameId;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getVersion() {
        return version;
    }

    public final void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }

    public final String getGameKey() {
        return gameKey;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.uin, "uin");
        _ds.display(this.cpId, "cpId");
        _ds.display(this.gameId, "gameId");
        _ds.display(this.version, "version");
        _ds.display(this.gameKey, "gameKey");
        _ds.display(this.deviceId, "deviceId");
    }

    /**
     * Compares all six fields with JceUtil.equals; any argument that is not a LogoutCS, null
     * included, yields false.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof LogoutCS))
            return false;
        LogoutCS t = (LogoutCS) o;
        return (JceUtil.equals(this.uin, t.uin)
                && JceUtil.equals(this.cpId, t.cpId)
                && JceUtil.equals(this.gameId, t.gameId)
                && JceUtil.equals(this.version, t.version)
                && JceUtil.equals(this.gameKey, t.gameKey) && JceUtil.equals(
                this.deviceId, t.deviceId));
    }

    /**
     * Every tag is marked required, and the int reads pass the current field value as the typed
     * default argument so the stream decodes an int.
     */
    public final void readFrom(JceInputStream _is) {
        this.uin = _is.readString(0, true);
        this.cpId = _is.read(this.cpId, 1, true);
        this.gameId = _is.read(this.gameId, 2, true);
        this.version = _is.readString(3, true);
        this.gameKey = _is.readString(4, true);
        this.deviceId = _is.readString(5, true);
    }

    /**
     * Tag numbers must stay paired with readFrom; writing a field under a different tag would make
     * the reader fill the wrong field or miss a required one.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.uin, 0);
        _os.write(this.cpId, 1);
        _os.write(this.gameId, 2);
        _os.write(this.version, 3);
        _os.write(this.gameKey, 4);
        _os.write(this.deviceId, 5);
    }

}
