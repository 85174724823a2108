/*
 * Carries one short result value through JCE as required tag 0; readFrom, writeTo, equals, clone
 * and display all deal with that single field.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class UpdateUserSettingResponse extends JceStruct {
    public short result;

    public UpdateUserSettingResponse() {
        this.result = (short) 0;
    }

    /**
     * Sets result to zero first and then to the argument, so the argument is what remains.
     */
    public UpdateUserSettingResponse(short result) {
        this.result = (short) 0;
        this.result = result;
    }

    /**
     * Returns the JCE struct name, which differs from the Java class name; fullClassName adds the
     * package.
     */
    public final String className() {
        return "WapGame.UpdateUserSettingSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.UpdateUserSettingSC";
    }

    public final short getResult() {
        return this.result;
    }

    public final void setResult(short result) {
        this.result = result;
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

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof UpdateUserSettingResponse))
            return false;
        return JceUtil.equals(this.result, ((UpdateUserSettingResponse) o).result);
    }

    @Override
    public final void readFrom(JceInputStream stream) {
        this.result = stream.read(this.result, 0, true);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.result, 0);
    }

    /**
     * Labels the value "rst" rather than with the field name result, so display output and the
     * Java field name differ.
     */
    @Override
    public final void display(StringBuilder builder, int indent) {
        (new JceDisplayer(builder, indent)).display(this.result, "rst");
    }
}
