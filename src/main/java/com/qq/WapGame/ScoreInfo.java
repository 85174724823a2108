/*
 * Holds a short tag, an int score and an int getTime, and serializes them with JCE under tags 0, 1
 * and 2, all required on read. clone, equals and display each cover the same three fields.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ScoreInfo extends JceStruct {
    /**
     * The field named tag is an ordinary data value, not a JCE tag number; it travels as JCE tag
     * 0.
     */
    public short tag;
    public int score;
    public int getTime;

    public ScoreInfo() {
        this.tag = (short) 0;
        this.score = 0;
        this.getTime = 0;
    }

    public ScoreInfo(short tag, int score, int getTime) {
        this.tag = (short) 0;
        this.score = 0;
        this.getTime = 0;
        this.tag = tag;
        this.score = score;
        this.getTime = getTime;
    }

    /**
     * Returns the JCE struct name, which differs from the Java class name; fullClassName adds the
     * package.
     */
    public final String className() {
        return "WapGame.CScoreInfo";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.CScoreInfo";
    }

    public final void setTag(short tag) {
        this.tag = tag;
    }

    public final short getTag() {
        return this.tag;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final int getScore() {
        return this.score;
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
     * True only for another ScoreInfo whose tag, score and getTime all match.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ScoreInfo))
            return false;
        return JceUtil.equals(this.tag, ((ScoreInfo) o).tag) && JceUtil.equals(this.score, ((ScoreInfo) o).score) && JceUtil.equals(this.getTime, ((ScoreInfo) o).getTime);
    }

    /**
     * Reads in the same tag order that writeTo writes; changing one side alone breaks the format.
     */
    @Override
    public final void readFrom(JceInputStream stream) {
        this.tag = stream.read(this.tag, 0, true);
        this.score = stream.read(this.score, 1, true);
        this.getTime = stream.read(this.getTime, 2, true);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.tag, 0);
        stream.write(this.score, 1);
        stream.write(this.getTime, 2);
    }

    /**
     * Appends the three fields, labelled with their field names.
     */
    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.tag, "tag");
        displayer.display(this.score, "score");
        displayer.display(this.getTime, "getTime");
    }
}
