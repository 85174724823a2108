/*
 * Holds one int status as a JCE struct under tag 0, on both the write and read paths, with
 * display, equality and clone limited to that field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ReportPlayerGpsSC extends JceStruct{

    public int    status;

    public ReportPlayerGpsSC(){
        this.status = 0;
    }

    /**
     * The zero assignment is replaced immediately, so the object holds the status passed in.
     */
    public ReportPlayerGpsSC(final int status){
        this.status = 0;
        this.status = status;
    }

    public final String className(){
        return "WapGame.ReportPlayerGpsSC";
    }

    public final String fullClassName(){
        return "com.qq.WapGame.ReportPlayerGpsSC";
    }

    /**
     * The assert treats the exception as unreachable; if it were reached with assertions disabled,
     * the method would return null.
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
        if (!(o instanceof ReportPlayerGpsSC))
            return false;
        final ReportPlayerGpsSC reportPlayerGpsSC = (ReportPlayerGpsSC) o;
        return JceUtil.equals(this.status, reportPlayerGpsSC.status);
    }

    public final void setStatus(final int status){
        this.status = status;
    }

    public final int getStatus(){
        return this.status;
    }

    /**
     * Tag 0 is required and is the only tag that writeTo emits, so the two methods stay in step.
     */
    public final void readFrom(final JceInputStream jceInputStream){
        this.status = jceInputStream.read(this.status, 0, true);
    }

    public final void writeTo(final JceOutputStream jceOutputStream){
        jceOutputStream.write(this.status, 0);
    }

}
