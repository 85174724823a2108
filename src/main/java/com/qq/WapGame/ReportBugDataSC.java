/*
 * Carries a single int status as a JCE struct that is written and read under tag 0, with display,
 * equality and clone built around that one field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportBugDataSC extends JceStruct{

    public int  status;

    public ReportBugDataSC(){
        this.status = 0;
    }

    /**
     * The zero assignment is replaced at once, so the new object holds the status that was passed
     * in.
     */
    public ReportBugDataSC(final int status){
        this.status = 0;
        this.status = status;
    }

    public final String className(){
        return "WapGame.ReportBugDataSC";
    }

    public final String fullClassName(){
        return "com.qq.WapGame.ReportBugDataSC";
    }

    /**
     * A CloneNotSupportedException is treated as impossible by the assert; with assertions off,
     * that path would return null.
     */
    public final Object clone(){
        Object o = null;
        try {
            o = super.clone();
        }
        catch (final CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.status, "status");
    }

    public final boolean equals(final Object o){
        if (!(o instanceof ReportBugDataSC))
            return false;
        final ReportBugDataSC reportBugDataSC = (ReportBugDataSC) o;
        return JceUtil.equals(this.status, reportBugDataSC.status);
    }

    public final void setStatus(final int status){
        this.status = status;
    }

    public final int getStatus(){
        return this.status;
    }

    /**
     * Tag 0 is read as required, matching the only tag that writeTo emits.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.status = jceInputStream.read(this.status, 0, true);
    }

    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.status, 0);
    }

}
