/*
 * Carries a client request for SMS data as a JCE struct: a user id string, two integer ids, a
 * version string and a game key. writeTo sends the five fields under tags 0 to 4 and readFrom
 * reads them back under the same tags, so both methods must keep the same tag-to-field mapping.
 * The no-argument constructor fills every field with an empty string or zero so an instance can be
 * serialized before it is populated.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 获取sms信息
 */
public final class GetSMSDataCS extends JceStruct {

    public GetSMSDataCS() {
        uin = "";
        cpId = 0;
        gameId = 0;
        version = "";
        gameKey = "";
    }

    public GetSMSDataCS(String uin, int cpId, int gameId, String version,
            String gameKey) {
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
    }

    /**
     * Copy comes from JceStruct's clone; with assertions off, a CloneNotSupportedException leaves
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
        return "WapGame.GetSMSDataCS";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetSMSDataCS";
    }

    // / <summary>
    // / 用户uin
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

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.uin, "uin");
        _ds.display(this.cpId, "cpId");
        _ds.display(this.gameId, "gameId");
        _ds.display(this.version, "version");
        _ds.display(this.gameKey, "gameKey");
    }

    /**
     * Compares all five fields through JceUtil.equals and returns false for null or any other
     * type, since instanceof fails on both.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof GetSMSDataCS))
            return false;
        GetSMSDataCS t = (GetSMSDataCS) o;
        return (JceUtil.equals(this.uin, t.uin)
                && JceUtil.equals(this.cpId, t.cpId)
                && JceUtil.equals(this.gameId, t.gameId)
                && JceUtil.equals(this.version, t.version) && JceUtil.equals(
                this.gameKey, t.gameKey));
    }

    /**
     * Every tag is marked required; the int reads pass the current field value as the typed
     * default argument, which is how the stream is told to decode an int.
     */
    public final void readFrom(JceInputStream _is) {
        this.uin = _is.readString(0, true);
        this.cpId = _is.read(this.cpId, 1, true);
        this.gameId = _is.read(this.gameId, 2, true);
        this.version = _is.readString(3, true);
        this.gameKey = _is.readString(4, true);
    }

    /**
     * Writes tags in ascending order 0 to 4, matching readFrom; changing a tag number here without
     * changing it there breaks decoding of data written by the other side.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.uin, 0);
        _os.write(this.cpId, 1);
        _os.write(this.gameId, 2);
        _os.write(this.version, 3);
        _os.write(this.gameKey, 4);
    }

}
