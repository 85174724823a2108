/*
 * Wraps one int status as a JCE struct under tag 0, used on both the write and read paths, with
 * display, equality and clone limited to that field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportInstallSC extends JceStruct{

    public int    status  =  0;
    public ReportInstallSC(){
    }
    /**
     * Stores the given status directly; the no-argument constructor leaves the field at its
     * default of zero.
     */
    public ReportInstallSC(int status){
        this.status = status;
    }
     
    public final String className(){
        return "WapGame.ReportInstallSC";
    }
    public final String fullClassName(){
        return "com.qq.WapGame.ReportInstallSC";
    }
    /**
     * The assert marks the catch as unreachable; if it were reached with assertions disabled, the
     * result would be null.
     */
    public final Object clone(){
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }
    public final void display(final StringBuilder sb, final int level){
        final JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.status, "status");
    }
    public final boolean equals(final Object o){
        if (!(o instanceof ReportInstallSC))
            return false;
        final ReportInstallSC reportInstallSC = (ReportInstallSC) o;
        return JceUtil.equals(this.status, reportInstallSC.status);
    }
    public final void setStatus(final int status){
        this.status = status;
    }
    public final int getStatus(){
        return this.status;
    }
    /**
     * Tag 0 is required here and is the only tag that writeTo emits, so the two stay in step.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.status = jceInputStream.read(this.status, 0, true);
    }
    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.status, 0);
    }

}
