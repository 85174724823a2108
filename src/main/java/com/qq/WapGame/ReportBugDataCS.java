/*
 * Holds one bug report as a JCE struct of eight tagged fields and moves it to and from the wire.
 * writeTo emits the fields under tags 0 to 7, and readFrom reads them back under the same tags in
 * the same order, so the two methods must change together. Tags 0 to 5 are read as required, while
 * tags 6 and 7 are optional. The byte array at tag 7 is written only when it is non-null, and the
 * optional read on the receiving side accepts its absence. A class-level array is created lazily
 * on the first read and shared by all instances after that.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportBugDataCS extends JceStruct{
    /**
     * Created on the first readFrom call from any instance and reused after that; its static type
     * selects the byte-array overload of the stream read, and this class never reads its contents.
     */
    static byte[] cache_bBugInfo;
    public String  uin          = "";
    public int     cpId         = 0;
    public int     gameId       = 0;
    public String  version      = "";
    public String  gameKey      = "";
    public String  bugInfo      = "";
    /**
     * True on a new object; it travels under tag 6, which readFrom treats as optional rather than
     * required.
     */
    public boolean disableStrByte = true;
    /**
     * Null by default; while it stays null, writeTo leaves tag 7 out of the output entirely.
     */
    public byte[]  bBugInfo     = null;

    public ReportBugDataCS(){
    }
    
    public ReportBugDataCS(String uin, int cpId, int gameId, String version, String gameKey, String bugInfo,
            boolean disableStrByte, byte[] bBugInfo){
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.bugInfo = bugInfo;
        this.disableStrByte = disableStrByte;
        this.bBugInfo = bBugInfo;
    }
    public final boolean isDisableStrByte(){
        return this.disableStrByte;
    }
    public final String getBugInfo(){
        return this.bugInfo;
    }
    public final String className(){
        return "WapGame.ReportBugDataCS";
    }
    public final void setDisableStrByte(final boolean disableStrByte){
        this.disableStrByte = disableStrByte;
    }
    public final byte[] getBBugInfo(){
        return this.bBugInfo;
    }
    public final String fullClassName(){
        return "com.qq.WapGame.ReportBugDataCS";
    }
    public final void setCpId(final int cpId){
        this.cpId = cpId;
    }
    /**
     * The assert marks the catch as unreachable; if the exception were thrown with assertions
     * disabled, the method would return null instead of a copy.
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
    public final void setBBugInfo(final byte[] bBugInfo){
        this.bBugInfo = bBugInfo;
    }
    /**
     * Writes each field through JceDisplayer in tag order at the given indent level; the label for
     * the last field is b_bugInfo, not the field's own name.
     */
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uin, "uin");
        jceDisplayer.display(this.cpId, "cpId");
        jceDisplayer.display(this.gameId, "gameId");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.gameKey, "gameKey");
        jceDisplayer.display(this.bugInfo, "bugInfo");
        jceDisplayer.display(this.disableStrByte, "disableStrByte");
        jceDisplayer.display(this.bBugInfo, "b_bugInfo");
    }
    /**
     * Compares all eight fields in tag order and stops at the first mismatch; a null or
     * differently typed argument fails the instanceof test and gives false.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof ReportBugDataCS))
            return false;
        final ReportBugDataCS reportBugDataCS = (ReportBugDataCS) o;
        return JceUtil.equals(this.uin, reportBugDataCS.uin) && JceUtil.equals(this.cpId, reportBugDataCS.cpId)
                && JceUtil.equals(this.gameId, reportBugDataCS.gameId)
                && JceUtil.equals(this.version, reportBugDataCS.version)
                && JceUtil.equals(this.gameKey, reportBugDataCS.gameKey)
                && JceUtil.equals(this.bugInfo, reportBugDataCS.bugInfo)
                && JceUtil.equals(this.disableStrByte, reportBugDataCS.disableStrByte)
                && JceUtil.equals(this.bBugInfo, reportBugDataCS.bBugInfo);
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
    /**
     * Reads tags 0 to 7 in ascending order to mirror writeTo; the true flag on tags 0 to 5 marks
     * them required, and the false flag on tags 6 and 7 marks them optional.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.uin = jceInputStream.readString(0, true);
        this.cpId = jceInputStream.read(this.cpId, 1, true);
        this.gameId = jceInputStream.read(this.gameId, 2, true);
        this.version = jceInputStream.readString(3, true);
        this.gameKey = jceInputStream.readString(4, true);
        this.bugInfo = jceInputStream.readString(5, true);
        this.disableStrByte = jceInputStream.read(this.disableStrByte, 6, false);
        // The shared array is built once, on the first read by any instance, and kept for all
        // later reads.
        if (cache_bBugInfo == null) {
            cache_bBugInfo = new byte[] { 0 };
        }
        this.bBugInfo = jceInputStream.read(cache_bBugInfo, 7, false);
    }
    public final void setBugInfo(final String bugInfo){
        this.bugInfo = bugInfo;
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
     * These tag numbers are the wire contract with readFrom and with any peer that decodes this
     * struct; renumbering or swapping one makes the other side read the wrong field.
     */
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.uin, 0);
        jceOutputStream.write(this.cpId, 1);
        jceOutputStream.write(this.gameId, 2);
        jceOutputStream.write(this.version, 3);
        jceOutputStream.write(this.gameKey, 4);
        jceOutputStream.write(this.bugInfo, 5);
        jceOutputStream.write(this.disableStrByte, 6);
        // Skipping a null array keeps tag 7 off the wire, and the reader's optional flag on tag 7
        // lets decoding continue without it.
        if (this.bBugInfo != null) {
            jceOutputStream.write(this.bBugInfo, 7);
        }
    }
    public final String getVersion(){
        return this.version;
    }
    public final String getGameKey(){
        return this.gameKey;
    }

}
