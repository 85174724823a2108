/*
 * Carries the SMS data reply as a JCE struct: an integer status, two lists of carrier-specific SMS
 * entries and four channel id strings. writeTo emits them under tags 0 to 6 and readFrom decodes
 * the same tags. To decode the two lists, readFrom builds class-wide template lists, each holding
 * one sample element, once and reuses them for every later read; the sample's type tells the
 * stream what each list element becomes. The two lists start as null in the no-argument
 * constructor, while the strings start empty.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * 获取短信响应包
 */
public final class GetSMSDataSC extends JceStruct {

    /**
     * The lists are null here; only readFrom or the setters fill them.
     */
    public GetSMSDataSC() {
        status = 0;
        mobileSMInfo = null;
        unicomSMInfo = null;
        levelChannelID = "";
        leve2ChannelID = "";
        insideChannelID = "";
        channelNumber = "";
    }

    /**
     * Stores the given lists by reference without copying them.
     */
    public GetSMSDataSC(int status, ArrayList mobileSMInfo,
            ArrayList unicomSMInfo, String levelChannelID,
            String leve2ChannelID, String insideChannelID, String channelNumber) {
        this.status = status;
        this.mobileSMInfo = mobileSMInfo;
        this.unicomSMInfo = unicomSMInfo;
        this.levelChannelID = levelChannelID;
        this.leve2ChannelID = leve2ChannelID;
        this.insideChannelID = insideChannelID;
        this.channelNumber = channelNumber;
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
        return "WapGame.GetSMSDataSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetSMSDataSC";
    }

    // / <summary>
    // / 返回状态值
    // / </summary>
    public int status;

    // / <summary>
    // / 移动的短信配置
    // / </summary>
    public ArrayList mobileSMInfo;

    // / <summary>
    // / 联通的短信配置
    // / </summary>
    public ArrayList unicomSMInfo;

    // / <summary>
    // / 渠道ID
    // / </summary>
    public String levelChannelID;

    // / <summary>
    // / 二级渠道ID
    // / </summary>
    public String leve2ChannelID;

    // / <summary>
    // / 内部渠道号
    // / </summary>
    public String insideChannelID;

    // / <summary>
    // / 渠道号
    // / </summary>
    public String channelNumber;

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }

    public final void setMobileSMInfo(ArrayList mobileSMInfo) {
        this.mobileSMInfo = mobileSMInfo;
    }

    public final ArrayList getMobileSMInfo() {
        return mobileSMInfo;
    }

    public final void setUnicomSMInfo(ArrayList unicomSMInfo) {
        this.unicomSMInfo = unicomSMInfo;
    }

    public final ArrayList getUnicomSMInfo() {
        return unicomSMInfo;
    }

    public final void setLevelChannelID(String levelChannelID) {
        this.levelChannelID = levelChannelID;
    }

    public final String getLevelChannelID() {
        return levelChannelID;
    }

    public final void setLeve2ChannelID(String leve2ChannelID) {
        this.leve2ChannelID = leve2ChannelID;
    }

    public final String getLeve2ChannelID() {
        return leve2ChannelID;
    }

    public final void setInsideChannelID(String insideChannelID) {
        this.insideChannelID = insideChannelID;
    }

    public final String getInsideChannelID() {
        return insideChannelID;
    }

    public final void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public final String getChannelNumber() {
        return channelNumber;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.status, "status");
        _ds.display(this.mobileSMInfo, "mobileSMInfo");
        _ds.display(this.unicomSMInfo, "unicomSMInfo");
        _ds.display(this.levelChannelID, "levelChannelID");
        _ds.display(this.leve2ChannelID, "leve2ChannelID");
        _ds.display(this.insideChannelID, "insideChannelID");
        _ds.display(this.channelNumber, "channelNumber");
    }

    /**
     * Compares the lists through JceUtil.equals as well, so two replies match only when all seven
     * fields do.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof GetSMSDataSC))
            return false;
        GetSMSDataSC t = (GetSMSDataSC) o;
        return (JceUtil.equals(this.status, t.status)
                && JceUtil.equals(this.mobileSMInfo, t.mobileSMInfo)
                && JceUtil.equals(this.unicomSMInfo, t.unicomSMInfo)
                && JceUtil.equals(this.levelChannelID, t.levelChannelID)
                && JceUtil.equals(this.leve2ChannelID, t.leve2ChannelID)
                && JceUtil.equals(this.insideChannelID, t.insideChannelID) && JceUtil
                .equals(this.channelNumber, t.channelNumber));
    }

    /**
     * Decodes in tag order, and all seven tags are marked required.
     */
    public final void readFrom(JceInputStream _is) {
        this.status = _is.read(this.status, 0, true);
        // Builds the template once and keeps it in a static field; the single MobileSMInfo in it
        // serves as the element type sample for decoding tag 1.
        if (null == mobileSMTemplate) {
            mobileSMTemplate = new ArrayList();
            MobileSMInfo _t = new MobileSMInfo();
            mobileSMTemplate.add(_t);
        }
        // The decoded list replaces any earlier mobileSMInfo value via the setter.
        this.setMobileSMInfo((ArrayList) _is.read(mobileSMTemplate, 1, true));
        // Same lazy template step as above, with an UnicomSMInfo sample for tag 2.
        if (null == unicomSMTemplate) {
            unicomSMTemplate = new ArrayList();
            UnicomSMInfo _t = new UnicomSMInfo();
            unicomSMTemplate.add(_t);
        }
        this.setUnicomSMInfo((ArrayList) _is.read(unicomSMTemplate, 2, true));
        this.setLevelChannelID(_is.readString(3, true));
        this.setLeve2ChannelID(_is.readString(4, true));
        this.setInsideChannelID(_is.readString(5, true));
        this.setChannelNumber(_is.readString(6, true));
    }

    /**
     * Order and tag numbers mirror readFrom, so each field lands where the decoder expects it.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.status, 0);
        _os.write(this.mobileSMInfo, 1);
        _os.write(this.unicomSMInfo, 2);
        _os.write(this.levelChannelID, 3);
        _os.write(this.leve2ChannelID, 4);
        _os.write(this.insideChannelID, 5);
        _os.write(this.channelNumber, 6);
    }

    /**
     * Class-wide decoding templates shared by every instance, created on the first readFrom call
     * and never replaced afterwards, since each is assigned only while null.
     */
    static ArrayList mobileSMTemplate;
    static ArrayList unicomSMTemplate;

}
