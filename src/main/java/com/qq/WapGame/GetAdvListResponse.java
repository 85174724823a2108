/*
 * Decodes and encodes a reply holding an int status, an int advVersion and a list of AdvInfo
 * elements, as JCE tags 0, 1 and 2. The first time any instance decodes, readFrom builds a shared
 * one-element prototype list. It then passes that list to the stream to read tag 2 and stores the
 * result through setAdvInfo.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * As in several other structs here, defaults come from field initializers, which is why the no-arg
 * constructor body is empty.
 */
public final class GetAdvListResponse extends JceStruct {
    /**
     * Static, so every instance reuses the same prototype list; it stays null until the first
     * readFrom call on any instance.
     */
    static ArrayList cache_advInfo;
    public int status = 0;
    public int advVersion = 0;
    public ArrayList advInfo = null;

    public GetAdvListResponse() {
    }

    /**
     * advInfo is stored as the given reference, so the caller and this object hold the same list.
     */
    public GetAdvListResponse(int status, int advVersion, ArrayList advInfo) {
        this.status = 0;
        this.advVersion = 0;
        this.advInfo = null;
        this.status = status;
        this.advVersion = advVersion;
        this.advInfo = advInfo;
    }

    public final String className() {
        return "WapGame.GetAdvListSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetAdvListSC";
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setAdvVersion(int advVersion) {
        this.advVersion = advVersion;
    }

    public final int getAdvVersion() {
        return this.advVersion;
    }

    public final void setAdvInfo(ArrayList advInfo) {
        this.advInfo = advInfo;
    }

    public final ArrayList getAdvInfo() {
        return this.advInfo;
    }

    @Override
    public final Object clone() {
        Object copy = null;

        try {
            copy = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }

        return copy;
    }

    /**
     * Equality covers status, advVersion and the advInfo list, each compared through
     * JceUtil.equals.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GetAdvListResponse))
            return false;
        return JceUtil.equals(this.status, ((GetAdvListResponse) o).status) && JceUtil.equals(this.advVersion, ((GetAdvListResponse) o).advVersion) && JceUtil.equals(this.advInfo, ((GetAdvListResponse) o).advInfo);
    }

    @Override
    public final void readFrom(JceInputStream stream) {
        this.status = stream.read(this.status, 0, true);
        this.advVersion = stream.read(this.advVersion, 1, true);
        // The null check makes building the prototype a one-time setup; later decodes go straight
        // to the read.
        if (cache_advInfo == null) {
            // A sample element tells the stream which type the list holds
            cache_advInfo = new ArrayList();
            AdvInfo prototype = new AdvInfo();
            cache_advInfo.add(prototype);
        }

        // Tag 2 is required, and the value the stream returns is what becomes advInfo;
        // cache_advInfo is only the argument handed to read.
        this.setAdvInfo((ArrayList) stream.read(cache_advInfo, 2, true));
    }

    /**
     * Writes the three fields under tags 0 to 2, in the order readFrom reads them.
     */
    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.status, 0);
        stream.write(this.advVersion, 1);
        stream.write(this.advInfo, 2);
    }

    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.status, "status");
        displayer.display(this.advVersion, "advVersion");
        displayer.display(this.advInfo, "advInfo");
    }
}
