/*
 * Describes one SMS billing entry as a JCE struct: a pay point id, a command text, a destination
 * number and a cost. GetSMSDataSC places an instance in its template list as the element sample
 * for its mobile list. Tags 0 to 3 are written and read in the same order, and all are required on
 * decode.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

/**
 * 短信结构
 */
public final class MobileSMInfo extends JceStruct {

    /**
     * Zero and empty defaults let a new instance serve as a type sample or be encoded before it is
     * filled.
     */
    public MobileSMInfo() {
        payId = 0;
        command = "";
        destNo = "";
        cost = 0;
    }

    public MobileSMInfo(int payId, String command, String destNo, int cost) {
        this.payId = payId;
        this.command = command;
        this.destNo = destNo;
        this.cost = cost;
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
        return "WapGame.MobileSMInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.MobileSMInfo";
    }

    // / <summary>
    // / 计费点ID
    // / </summary>
    public int payId;

    // / <summary>
    // / 短信指令
    // / </summary>
    public String command;

    // / <summary>
    // / 目标号码
    // / </summary>
    public String destNo;

    // / <summary>
    // / 资费
    // / </summary>
    public int cost;

    public final void setPayId(int payId) {
        this.payId = payId;
    }

    public final int getPayId() {
        return payId;
    }

    public final void setCommand(String command) {
        this.command = command;
    }

    public final String getCommand() {
        return command;
    }

    public final void setDestNo(String destNo) {
        this.destNo = destNo;
    }

    public final String getDestNo() {
        return destNo;
    }

    public final void setCost(int cost) {
        this.cost = cost;
    }

    public final int getCost() {
        return cost;
    }

    public final void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);
        _ds.display(this.payId, "payId");
        _ds.display(this.command, "command");
        _ds.display(this.destNo, "destNo");
        _ds.display(this.cost, "cost");
    }

    /**
     * Compares all four fields, with payId and cost compared as ints through JceUtil.equals.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof MobileSMInfo))
            return false;
        MobileSMInfo t = (MobileSMInfo) o;
        return (JceUtil.equals(this.payId, t.payId)
                && JceUtil.equals(this.command, t.command)
                && JceUtil.equals(this.destNo, t.destNo) && JceUtil.equals(
                this.cost, t.cost));
    }

    /**
     * Goes through the setters rather than direct assignment, with the same effect, since each
     * setter only stores its argument.
     */
    public final void readFrom(JceInputStream _is) {
        this.setPayId(_is.read(this.payId, 0, true));
        this.setCommand(_is.readString(1, true));
        this.setDestNo(_is.readString(2, true));
        this.setCost(_is.read(this.cost, 3, true));
    }

    /**
     * Order and tags 0 to 3 must match readFrom.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.payId, 0);
        _os.write(this.command, 1);
        _os.write(this.destNo, 2);
        _os.write(this.cost, 3);
    }

}
