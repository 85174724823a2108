/*
 * Serializes a play report as a JCE struct with the same six fields and tag layout as
 * ReportInstallCS: two ints and four strings under tags 0 to 5. writeTo writes every tag in
 * ascending order, and readFrom reads them back in the same order, each marked required. A message
 * that lacks any tag makes the read fail, and all fields start as empty strings or zero.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportPlayerGameCS extends JceStruct{
    public String uin        = "";
    public int    cpId       = 0;
    public int    gameId     = 0;
    public String version    = "";
    public String gameKey    = "";
    public String deviceId   = "";

    public ReportPlayerGameCS(){
    }

    /**
     * Copies every argument as given with no validation; a null string here overrides the
     * empty-string default.
     */
    public ReportPlayerGameCS(String uin, int cpId, int gameId, String version, String gameKey, String deviceId){
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.deviceId = deviceId;
    }

    public final String className(){
        return "WapGame.ReportPlayerGameCS";
    }

    public final String fullClassName(){
        return "com.qq.WapGame.ReportPlayerGameCS";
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
     * Writes the six fields to the builder in tag order under their own names.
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
     * Compares the six fields in tag order and stops at the first mismatch; a null or
     * foreign-typed argument fails the instanceof test and gives false.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof ReportPlayerGameCS))
            return false;
        final ReportPlayerGameCS reportPlayerGameCS = (ReportPlayerGameCS) o;
        return JceUtil.equals(this.uin, reportPlayerGameCS.uin) && JceUtil.equals(this.cpId, reportPlayerGameCS.cpId)
                && JceUtil.equals(this.gameId, reportPlayerGameCS.gameId)
                && JceUtil.equals(this.version, reportPlayerGameCS.version)
                && JceUtil.equals(this.gameKey, reportPlayerGameCS.gameKey)
                && JceUtil.equals(this.deviceId, reportPlayerGameCS.deviceId);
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
     * The true flag makes each of tags 0 to 5 required; the read order matches the write order in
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
     * These tag numbers are the contract with readFrom and with any peer that decodes this struct;
     * renumbering one breaks that compatibility.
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
