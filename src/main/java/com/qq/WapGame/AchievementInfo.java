/*
 * Holds one record pairing a short achId with an int getTime and moves it through the JCE
 * tag-based format. writeTo emits achId as tag 0 and getTime as tag 1. readFrom reads them back
 * under the same tags, both marked required. clone, equals and display each work on the same two
 * fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class AchievementInfo extends JceStruct {
    public short achId;
    public int getTime;

    public AchievementInfo() {
        this.achId = (short) 0;
        this.getTime = 0;
    }

    public AchievementInfo(short achId, int getTime) {
        this.achId = (short) 0;
        this.getTime = 0;
        this.achId = achId;
        this.getTime = getTime;
    }

    /**
     * Returns the name the JCE layer uses for this struct, which differs from this Java class
     * name; fullClassName prefixes it with the Java package.
     */
    public final String className() {
        return "WapGame.CAchInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.CAchInfo";
    }

    public final void setAchId(short achId) {
        this.achId = achId;
    }

    public final short getAchId() {
        return this.achId;
    }

    public final void setGetTime(int getTime) {
        this.getTime = getTime;
    }

    public final int getGetTime() {
        return this.getTime;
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
     * Two instances are equal when both fields match; any object that is not an AchievementInfo,
     * null included, gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AchievementInfo))
            return false;
        return JceUtil.equals(this.achId, ((AchievementInfo) o).achId) && JceUtil.equals(this.getTime, ((AchievementInfo) o).getTime);
    }

    @Override
    public final void readFrom(JceInputStream stream) {
        this.achId = stream.read(this.achId, 0, true);
        this.getTime = stream.read(this.getTime, 1, true);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.achId, 0);
        stream.write(this.getTime, 1);
    }

    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.achId, "achId");
        displayer.display(this.getTime, "getTime");
    }
}
