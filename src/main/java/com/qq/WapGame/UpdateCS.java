/*
 * Encodes an update request as a JCE struct: six required fields under tags 0 to 5 followed by an
 * optional boolean under tag 6. writeTo always writes all seven tags, while readFrom also accepts
 * input that lacks tag 6. Tags 0 to 5 follow the same layout as ReportInstallCS and
 * ReportPlayerGameCS. The boolean at tag 6 matches the one that ReportBugDataCS reads under the
 * same tag.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateCS extends JceStruct{
    public String  uin          = "";
    public int     cpId         = 0;
    public int     gameId       = 0;
    public String  version      = "";
    public String  gameKey      = "";
    public String  deviceId     = "";
    /**
     * True on a new object; it travels under tag 6, the only tag that readFrom treats as optional.
     */
    public boolean disableStrByte   = true;

    public UpdateCS(){
    }

    /**
     * Assigns every argument as given with no checks, so null strings passed here replace the
     * empty-string defaults.
     */
    public UpdateCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId,
            boolean disableStrByte){
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
        this.disableStrByte = disableStrByte;
    }
    public final boolean isDisableStrByte(){
        return this.disableStrByte;
    }
    public final String className(){
        return "WapGame.UpdateCS";
    }
    public final void setDisableStrByte(final boolean disableStrByte){
        this.disableStrByte = disableStrByte;
    }
    public final String fullClassName(){
        return "com.qq.WapGame.UpdateCS";
    }
    public final void setCpId(final int cpId){
        this.cpId = cpId;
    }
    /**
     * The assert treats CloneNotSupportedException as impossible; with assertions disabled, that
     * path returns null.
     */
    public final Object clone(){
        Object o = null;
        try {
            o = super.clone();
        } catch (final CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }
    public final void setGameId(final int gameId){
        this.gameId = gameId;
    }
    /**
     * Writes all seven fields to the builder in tag order, each under its own field name.
     */
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uin, "uin");
        jceDisplayer.display(this.cpId, "cpId");
        jceDisplayer.display(this.gameId, "gameId");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.gameKey, "gameKey");
        jceDisplayer.display(this.deviceId, "deviceId");
        jceDisplayer.display(this.disableStrByte, "disableStrByte");
    }
    /**
     * All seven fields must match, compared in tag order; a null or foreign-typed argument fails
     * the instanceof test and gives false.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof UpdateCS))
            return false;
        final UpdateCS updateCS = (UpdateCS) o;
        return JceUtil.equals(this.uin, updateCS.uin) && JceUtil.equals(this.cpId, updateCS.cpId)
                && JceUtil.equals(this.gameId, updateCS.gameId) && JceUtil.equals(this.version, updateCS.version)
                && JceUtil.equals(this.gameKey, updateCS.gameKey) && JceUtil.equals(this.deviceId, updateCS.deviceId)
                && JceUtil.equals(this.disableStrByte, updateCS.disableStrByte);
    }
    public final String getDeviceId(){
        return this.deviceId;
    }
    public final void setUin(final String s){
        this.uin = s;
    }
    public final void setVersion(final String version){
        this.version = version;
    }
    public final void setGameKey(final String gameKey){
        this.gameKey = gameKey;
    }
    public final void setDeviceId(final String deviceId){
        this.deviceId = deviceId;
    }
    /**
     * Tags 0 to 5 carry the true flag and are required; they are read in the same order that
     * writeTo emits them.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.uin = jceInputStream.readString(0, true);
        this.cpId = jceInputStream.read(this.cpId, 1, true);
        this.gameId = jceInputStream.read(this.gameId, 2, true);
        this.version = jceInputStream.readString(3, true);
        this.gameKey = jceInputStream.readString(4, true);
        this.deviceId = jceInputStream.readString(5, true);
        // The false flag makes tag 6 optional, so a message that ends after tag 5 still decodes.
        this.disableStrByte = jceInputStream.read(this.disableStrByte, 6, false);
    }
    public final String getUin(){
        return this.uin;
    }
    public final int getCpId(){
        return this.cpId;
    }
    public final int getGameId(){
        return this.gameId;
    }
    /**
     * Every field, including the optional tag 6, is written unconditionally; the tag numbers must
     * stay in step with readFrom.
     */
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.uin, 0);
        jceOutputStream.write(this.cpId, 1);
        jceOutputStream.write(this.gameId, 2);
        jceOutputStream.write(this.version, 3);
        jceOutputStream.write(this.gameKey, 4);
        jceOutputStream.write(this.deviceId, 5);
        jceOutputStream.write(this.disableStrByte, 6);
    }
    public final String getVersion(){
        return this.version;
    }
    public final String getGameKey(){
        return this.gameKey;
    }

}
