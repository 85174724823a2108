/*
 * Carries a request for a user's settings as a JCE struct: user id, two integer ids, version, game
 * key, device id and a disableStrByte flag. writeTo sends the seven fields under tags 0 to 6 and
 * readFrom reads them back from the same tags. Tags 0 to 5 are required on decode while tag 6 is
 * optional, so data that lacks the flag still decodes and the flag keeps its current value.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取用户有关属性拉取接口
 */
public final class GetUserSettingCS extends JceStruct {

    /**
     * The flag defaults to true here, which is also the value readFrom keeps on a freshly built
     * instance when tag 6 is missing from the input.
     */
    public GetUserSettingCS() {
        uin = "";
        cpId = 0;
        gameId = 0;
        version = "";
        gameKey = "";
        deviceId = "";
        disableStrByte = true;
    }

    public GetUserSettingCS(String uin, int cpId, int gameId, String version,
            String gameKey, String deviceId, boolean disableStrByte) {
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
        this.disableStrByte = disableStrByte;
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
        return "WapGame.GetUserSettingCS";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetUserSettingCS";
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
    // / 游戏唯一ID
    // / </summary>
    public int gameId;

    // / <summary>
    // / 游戏版本号
    // / </summary>
    public String version;

    // / <summary>
    // / 游戏接入秘钥
    // / </summary>
    public String gameKey;

    // / <summary>
    // / 设备ID
    // / </summary>
    public String deviceId;

    // / <summary>
    // / 是否禁用strByte，默认禁用
    // / </summary>
    public boolean disableStrByte;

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

    public final void setDisableStrByte(boolean disableStrByte) {
        this.disableStrByte = disableStrByte;
    }

    public final boolean getDisableStrByte() {
        return disableStrByte;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.uin, "uin");
        _ds.display(this.cpId, "cpId");
        _ds.display(this.gameId, "gameId");
        _ds.display(this.version, "version");
        _ds.display(this.gameKey, "gameKey");
        _ds.display(this.deviceId, "deviceId");
        _ds.display(this.disableStrByte, "disableStrByte");
    }

    /**
     * Includes the boolean flag in the comparison, so two requests that differ only in
     * disableStrByte are unequal.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof GetUserSettingCS))
            return false;
        GetUserSettingCS t = (GetUserSettingCS) o;
        return (JceUtil.equals(this.uin, t.uin)
                && JceUtil.equals(this.cpId, t.cpId)
                && JceUtil.equals(this.gameId, t.gameId)
                && JceUtil.equals(this.version, t.version)
                && JceUtil.equals(this.gameKey, t.gameKey)
                && JceUtil.equals(this.deviceId, t.deviceId) && JceUtil
                .equals(this.disableStrByte, t.disableStrByte));
    }

    /**
     * Fields 0 to 5 are marked required, and the order of reads follows the tag order used by
     * writeTo.
     */
    public final void readFrom(JceInputStream _is) {
        this.uin = _is.readString(0, true);
        this.cpId = _is.read(this.cpId, 1, true);
        this.gameId = _is.read(this.gameId, 2, true);
        this.version = _is.readString(3, true);
        this.gameKey = _is.readString(4, true);
        this.deviceId = _is.readString(5, true);
        // Optional read: the current field value is passed as the fallback, so when tag 6 is
        // absent the flag keeps what it held before, which is true for a new instance.
        this.disableStrByte = _is.read(this.disableStrByte, 6, false);
    }

    /**
     * Always writes tag 6, so encoded requests carry the flag explicitly even though decoding
     * treats it as optional.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.uin, 0);
        _os.write(this.cpId, 1);
        _os.write(this.gameId, 2);
        _os.write(this.version, 3);
        _os.write(this.gameKey, 4);
        _os.write(this.deviceId, 5);
        _os.write(this.disableStrByte, 6);
    }

}
