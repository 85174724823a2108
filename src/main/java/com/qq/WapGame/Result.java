/*
 * Represents a record with a short id, a short stat, a required string mgs and an optional byte
 * array b_mgs, encoded by JCE under tags 0 to 3. writeTo drops tag 3 when b_mgs is null, and
 * readFrom reads that tag as optional, so the two stay compatible. A static one-byte array, built
 * on the first decode and shared across instances, is the argument for that read.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class Result extends JceStruct {
    /**
     * Static and shared by all instances; null until the first readFrom, then a single zero byte.
     */
    static byte[] cache_b_mgs;
    public short id;
    public short stat;
    public String mgs;
    public byte[] b_mgs;

    public Result() {
        this.id = (short) 0;
        this.stat = (short) 0;
        this.mgs = "";
        this.b_mgs = null;
    }

    /**
     * bMgs is kept by reference, not copied.
     */
    public Result(short id, short stat, String mgs, byte[] bMgs) {
        this.id = (short) 0;
        this.stat = (short) 0;
        this.mgs = "";
        this.b_mgs = null;
        this.id = id;
        this.stat = stat;
        this.mgs = mgs;
        this.b_mgs = bMgs;
    }

    /**
     * Returns the JCE struct name, which differs from the Java class name.
     */
    public final String className() {
        return "WapGame.CRst";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.CRst";
    }

    public final void setId(short id) {
        this.id = id;
    }

    public final short getId() {
        return this.id;
    }

    public final void setStat(short stat) {
        this.stat = stat;
    }

    public final short getStat() {
        return this.stat;
    }

    public final void setMgs(String mgs) {
        this.mgs = mgs;
    }

    public final String getMgs() {
        return this.mgs;
    }

    public final void setBMgs(byte[] bMgs) {
        this.b_mgs = bMgs;
    }

    public final byte[] getBMgs() {
        return this.b_mgs;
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
     * Equality covers all four fields, the byte array included.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Result))
            return false;
        return JceUtil.equals(this.id, ((Result) o).id) && JceUtil.equals(this.stat, ((Result) o).stat) && JceUtil.equals(this.mgs, ((Result) o).mgs) && JceUtil.equals(this.b_mgs, ((Result) o).b_mgs);
    }

    /**
     * id, stat and mgs are required tags 0 to 2; only b_mgs may be absent.
     */
    @Override
    public final void readFrom(JceInputStream stream) {
        this.id = stream.read(this.id, 0, true);
        this.stat = stream.read(this.stat, 1, true);
        this.mgs = stream.readString(2, true);
        // Creates the hint array once; later decodes reuse it.
        if (cache_b_mgs == null) {
            cache_b_mgs = new byte[1];
            cache_b_mgs[0] = 0;
        }

        this.b_mgs = stream.read(cache_b_mgs, 3, false);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.id, 0);
        stream.write(this.stat, 1);
        stream.write(this.mgs, 2);
        // A null b_mgs leaves tag 3 out of the output entirely.
        if (this.b_mgs != null) {
            stream.write(this.b_mgs, 3);
        }

    }

    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.id, "id");
        displayer.display(this.stat, "stat");
        displayer.display(this.mgs, "mgs");
        displayer.display(this.b_mgs, "b_mgs");
    }
}
