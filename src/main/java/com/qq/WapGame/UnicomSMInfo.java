/*
 * Holds an int cost and two strings, destNo and command, as a JCE struct. writeTo emits them under
 * tags 0, 1 and 2, and readFrom reads the same three tags back in that order. Every tag is
 * required on decode, so a message that lacks any of them cannot be read.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UnicomSMInfo extends JceStruct{
    public int    cost       = 0;
    public String destNo     = "";
    public String command    = "";

    public UnicomSMInfo(){
    }

    public final String getDestNo(){
        return destNo;
    }

    public final int getCost(){
        return cost;
    }

    /**
     * Assigns the three arguments as given with no checks, so a null string replaces its
     * empty-string default.
     */
    public UnicomSMInfo(int cost, String destNo, String command){
        this.cost = cost;
        this.destNo = destNo;
        this.command = command;
    }
    public final String className(){
        return "WapGame.UnicomSMInfo";
    }
    public final String fullClassName(){
        return "com.qq.WapGame.UnicomSMInfo";
    }
    /**
     * The assert marks the catch as unreachable; with assertions off, that path would return null.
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
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.cost, "cost");
        jceDisplayer.display(this.destNo, "destNo");
        jceDisplayer.display(this.command, "command");
    }
    /**
     * All three fields must match, checked in tag order; a null or differently typed argument
     * gives false through the instanceof test.
     */
    public final boolean equals(final Object o){
        if (!(o instanceof UnicomSMInfo))
            return false;
        final UnicomSMInfo unicomSMInfo = (UnicomSMInfo) o;
        return JceUtil.equals(this.cost, unicomSMInfo.cost) && JceUtil.equals(this.destNo, unicomSMInfo.destNo)
                && JceUtil.equals(this.command, unicomSMInfo.command);
    }
    public final String getCommand(){
        return this.command;
    }
    public final void setCost(final int cost){
        this.cost = cost;
    }
    public final void setDestNo(final String destNo){
        this.destNo = destNo;
    }
    /**
     * The true flag makes tags 0 to 2 required, and the read order mirrors writeTo.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.cost = jceInputStream.read(this.cost, 0, true);
        this.destNo = jceInputStream.readString(1, true);
        this.command = jceInputStream.readString(2, true);
    }
    public final void setCommand(final String command){
        this.command = command;
    }
    /**
     * Tags 0, 1 and 2 are the wire layout shared with readFrom; changing one on only one side
     * makes decoding pick up the wrong field.
     */
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.cost, 0);
        jceOutputStream.write(this.destNo, 1);
        jceOutputStream.write(this.command, 2);
    }

}
