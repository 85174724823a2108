/*
 * Carries one int status as a JCE struct at tag 0, which is both written and read, with display,
 * equality and clone limited to that field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportPlayerGameSC extends JceStruct{

    public int    status;

    public ReportPlayerGameSC(){
        this.status = 0;
    }
    /**
     * The zero assignment is overwritten immediately, so the constructed object ends up holding
     * the argument's value.
     */
    public ReportPlayerGameSC(final int status){
        this.status = 0;
        this.status = status;
    }
    public final String className(){
        return "WapGame.ReportPlayerGameSC";
    }
    public final String fullClassName(){
        return "com.qq.WapGame.ReportPlayerGameSC";
    }
    /**
     * The assert marks the catch as unreachable; with assertions off, the method would return null
     * in that case.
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
        jceDisplayer.display(this.status, "status");
    }
    public final boolean equals(final Object o){
        if (!(o instanceof ReportPlayerGameSC))
            return false;
        final ReportPlayerGameSC reportPlayerGameSC = (ReportPlayerGameSC) o;
        return JceUtil.equals(this.status, reportPlayerGameSC.status);
    }
    public final void setStatus(final int status){
        this.status = status;
    }
    public final int getStatus(){
        return this.status;
    }
    /**
     * Reads the single required tag 0, which is also the only tag written by writeTo.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.status = jceInputStream.read(this.status, 0, true);
    }
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.status, 0);
    }

}
