/*
 * Packs five scalar fields and a nested GpsInfo struct into one JCE message. writeTo emits tags 0
 * to 5 with the GpsInfo at tag 5, and readFrom reads them back in the same order, each marked
 * required. Reading the nested struct uses a class-level GpsInfo instance that is created lazily
 * on the first read and shared by all instances. That instance is passed to the stream, and the
 * result is cast back to GpsInfo.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportPlayerGpsCS extends JceStruct{
    /**
     * Created on the first readFrom call from any instance and kept after that; it is handed to
     * the struct-reading overload for tag 5.
     */
    static GpsInfo defaultGpsInfo;
    public String  uin          = "";
    public int     cpId         = 0;
    public int     gameId       = 0;
    public String  version      = "";
    public String  gameKey      = "";
    /**
     * Starts as null, even though readFrom treats tag 5 as required and writeTo always writes it.
     */
    public GpsInfo gpsInfo      = null;

    public ReportPlayerGpsCS(){
    }

    public ReportPlayerGpsCS(String uin, int cpId, int gameId, String version, String gameKey, GpsInfo gpsInfo){
        this.uin = uin;
        this.cpId = cpId;
        this.gameId = gameId;
        this.version = version;
        this.gameKey = gameKey;
        this.gpsInfo = gpsInfo;
    }
    public final String className(){
        return "WapGame.ReportPlayerGpsCS";
    }
    public final void setGpsInfo(final GpsInfo gpsInfo){
        this.gpsInfo = gpsInfo;
    }
    public final GpsInfo getGpsInfo(){
        return this.gpsInfo;
    }
    public final String fullClassName(){
        return "com.qq.WapGame.ReportPlayerGpsCS";
    }
    public final void setCpId(final int cpId){
        this.cpId = cpId;
    }
    /**
     * The assert marks the exception path as unreachable; with assertions off, that path returns
     * null.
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
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.uin, "uin");
        jceDisplayer.display(this.cpId, "cpId");
        jceDisplayer.display(this.gameId, "gameId");
        jceDisplayer.display(this.version, "version");
        jceDisplayer.display(this.gameKey, "gameKey");
        jceDisplayer.display(this.gpsInfo, "gpsInfo");
    }
    /**
     * The nested gpsInfo is compared through JceUtil together with the five scalar fields, in tag
     * order.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof ReportPlayerGpsCS))
            return false;
        final ReportPlayerGpsCS reportPlayerGpsCS = (ReportPlayerGpsCS) o;
        return JceUtil.equals(this.uin, reportPlayerGpsCS.uin) && JceUtil.equals(this.cpId, reportPlayerGpsCS.cpId)
                && JceUtil.equals(this.gameId, reportPlayerGpsCS.gameId)
                && JceUtil.equals(this.version, reportPlayerGpsCS.version)
                && JceUtil.equals(this.gameKey, reportPlayerGpsCS.gameKey)
                && JceUtil.equals(this.gpsInfo, reportPlayerGpsCS.gpsInfo);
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
    public final void readFrom(final JceInputStream jceInputStream){
        this.uin = jceInputStream.readString(0, true);
        this.cpId = jceInputStream.read(this.cpId, 1, true);
        this.gameId = jceInputStream.read(this.gameId, 2, true);
        this.version = jceInputStream.readString(3, true);
        this.gameKey = jceInputStream.readString(4, true);
        // The shared GpsInfo is built once, on the first read by any instance, and reused after
        // that.
        if (defaultGpsInfo == null) {
            defaultGpsInfo = new GpsInfo();
        }
        // The stream read returns a JceStruct, so the cast is needed; because tag 5 is required, a
        // message without it does not decode.
        this.gpsInfo = (GpsInfo) jceInputStream.read(defaultGpsInfo, 5, true);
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
     * The write order 0 to 5 matches readFrom; the nested struct goes last under tag 5.
     */
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.uin, 0);
        jceOutputStream.write(this.cpId, 1);
        jceOutputStream.write(this.gameId, 2);
        jceOutputStream.write(this.version, 3);
        jceOutputStream.write(this.gameKey, 4);
        jceOutputStream.write(this.gpsInfo, 5);
    }
    public final String getVersion(){
        return this.version;
    }
    public final String getGameKey(){
        return this.gameKey;
    }

}
