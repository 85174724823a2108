/*
 * Encodes and decodes a request of six JCE fields. uin, cpId, gameId, version and gameKey go under
 * tags 0 to 4, and the boolean disableStrByte goes under tag 5. Tag 5 is the only one read as
 * optional, so a message written without it still decodes. disableStrByte starts as true in both
 * constructors, while strings start empty and ints at zero.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGamePrivateDataRequest extends JceStruct {
    public String uin;
    public int cpId;
    public int gameId;
    public String version;
    public String gameKey;
    public boolean disableStrByte;

    public GetGamePrivateDataRequest() {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        this.disableStrByte = true;
    }

    /**
     * Defaults are assigned and then replaced by the arguments, so every field ends up holding
     * exactly what was passed, null strings included.
     */
    public GetGamePrivateDataRequest(String uin, int cpId, int gameId, String version, String gameKey, boolean disableStrByte) {
        this.uin = "";
        this.cpId = 0;
        this.gameId = 0;
        this.version = "";
        this.gameKey = "";
        this.disableStrByte = true;
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.disableStrByte = disableStrByte;
    }

    /**
     * Returns the JCE struct name, which differs from the Java class name; fullClassName adds the
     * package.
     */
    public final String className() {
        return "WapGame.GetGamePrivateDataCS";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetGamePrivateDataCS";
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

    public final void setDisableStrByte(boolean disableStrByte) {
        this.disableStrByte = disableStrByte;
    }

    public final boolean getDisableStrByte() {
        return this.disableStrByte;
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
     * Compares all six fields, disableStrByte included; any argument that is not a
     * GetGamePrivateDataRequest gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GetGamePrivateDataRequest))
            return false;
        return JceUtil.equals(this.uin, ((GetGamePrivateDataRequest) o).uin) && JceUtil.equals(this.cpId, ((GetGamePrivateDataRequest) o).cpId) && JceUtil.equals(this.gameId, ((GetGamePrivateDataRequest) o).gameId) && JceUtil.equals(this.version, ((GetGamePrivateDataRequest) o).version) && JceUtil.equals(this.gameKey, ((GetGamePrivateDataRequest) o).gameKey) && JceUtil.equals(this.disableStrByte, ((GetGamePrivateDataRequest) o).disableStrByte);
    }

    /**
     * Reads tags 0 through 4 as required, in the same ascending order that writeTo uses.
     */
    @Override
    public final void readFrom(JceInputStream stream) {
        this.uin = stream.readString(0, true);
        this.cpId = stream.read(this.cpId, 1, true);
        this.gameId = stream.read(this.gameId, 2, true);
        this.version = stream.readString(3, true);
        this.gameKey = stream.readString(4, true);
        // Read with the required flag false, so a message lacking tag 5 raises no error here.
        this.disableStrByte = stream.read(this.disableStrByte, 5, false);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.uin, 0);
        stream.write(this.cpId, 1);
        stream.write(this.gameId, 2);
        stream.write(this.version, 3);
        stream.write(this.gameKey, 4);
        stream.write(this.disableStrByte, 5);
    }

    /**
     * Appends the six fields, labelled with their Java names.
     */
    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.uin, "uin");
        displayer.display(this.cpId, "cpId");
        displayer.display(this.gameId, "gameId");
        displayer.display(this.version, "version");
        displayer.display(this.gameKey, "gameKey");
        displayer.display(this.disableStrByte, "disableStrByte");
    }
}
