/*
 * Serializes an install report as a JCE struct of six fields: two ints and four strings. writeTo
 * emits them under tags 0 to 5, and readFrom reads the same tags back in the same order. Every tag
 * is marked required, so a message that lacks any of them makes readFrom fail. All fields start as
 * empty strings or zero, so a default-constructed object already holds a value for every tag.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportInstallCS extends JceStruct{
    public String uin        = "";
    public int    cpId       = 0;
    public int    gameId     = 0;
    public String version    = "";
    public String gameKey    = "";
    public String deviceId   = "";

    public ReportInstallCS(){
    }

    /**
     * Assigns each argument exactly as given with no checks, so a null string passed here replaces
     * the empty-string default.
     */
    public ReportInstallCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId){
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
    }
    public final String className(){
        return "WapGame.ReportInstallCS";
    }
    public final String fullClassName(){
        return "com.qq.WapGame.ReportInstallCS";
    }
    public final void setCpId(final int cpId){
        this.cpId = cpId;
    }
    /**
     * The assert treats the exception as unreachable; with assertions off, the method would return
     * null instead of a copy.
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
     * Emits the fields to the builder in tag order, each labelled with its own field name.
     */
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uin, "uin");
        jceDisplayer.display(this.cpId, "cpId");
        jceDisplayer.display(this.gameId, "gameId");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.gameKey, "gameKey");
        jceDisplayer.display(this.deviceId, "deviceId");
    }
    /**
     * All six fields must match, compared in tag order; a null or differently typed argument fails
     * the instanceof check and gives false.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof ReportInstallCS))
            return false;
        final ReportInstallCS reportInstallCS = (ReportInstallCS) o;
        return JceUtil.equals(this.uin, reportInstallCS.uin) && JceUtil.equals(this.cpId, reportInstallCS.cpId)
                && JceUtil.equals(this.gameId, reportInstallCS.gameId)
                && JceUtil.equals(this.version, reportInstallCS.version)
                && JceUtil.equals(this.gameKey, reportInstallCS.gameKey)
                && JceUtil.equals(this.deviceId, reportInstallCS.deviceId);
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
     * Each read carries the true flag, so all six tags are required; the order 0 to 5 mirrors
     * writeTo.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.uin = jceInputStream.readString(0, true);
        this.cpId = jceInputStream.read(this.cpId, 1, true);
        this.gameId = jceInputStream.read(this.gameId, 2, true);
        this.version = jceInputStream.readString(3, true);
        this.gameKey = jceInputStream.readString(4, true);
        this.deviceId = jceInputStream.readString(5, true);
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
     * Tags 0 to 5 form the wire layout shared with readFrom; changing a number on only one side
     * makes decoding pick up the wrong field or fail.
     */
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.uin, 0);
        jceOutputStream.write(this.cpId, 1);
        jceOutputStream.write(this.gameId, 2);
        jceOutputStream.write(this.version, 3);
        jceOutputStream.write(this.gameKey, 4);
        jceOutputStream.write(this.deviceId, 5);
    }
    public final String getVersion(){
        return this.version;
    }
    public final String getGameKey(){
        return this.gameKey;
    }

}
