/*
 * Holds a reply with a required int status and required strings value and msg under tags 0 to 2.
 * It also holds two optional byte arrays, b_value and b_msg, under tags 3 and 4. writeTo leaves
 * out a byte-array tag whenever its field is null, and readFrom reads those tags as optional, so
 * such messages decode without error. Decoding uses two static one-byte arrays, created on the
 * first readFrom and shared by every instance, as the arguments for the byte-array reads.
 */
package com.qq.WapGame;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class GetGamePrivateDataResponse extends JceStruct {
    /**
     * cache_b_value and cache_b_msg are static and shared by all instances; each is null until the
     * first decode and then holds a single zero byte.
     */
    static byte[] cache_b_value;
    static byte[] cache_b_msg;
    public int status;
    public String value;
    public String msg;
    public byte[] b_value;
    public byte[] b_msg;

    public GetGamePrivateDataResponse() {
        this.status = 0;
        this.value = "";
        this.msg = "";
        this.b_value = null;
        this.b_msg = null;
    }

    /**
     * The byte arrays are stored by reference, so later changes to the caller's arrays show
     * through this object.
     */
    public GetGamePrivateDataResponse(int status, String value, String msg, byte[] bValue, byte[] bMsg) {
        this.status = 0;
        this.value = "";
        this.msg = "";
        this.b_value = null;
        this.b_msg = null;
        this.status = status;
        this.value = value;
        this.msg = msg;
        this.b_value = bValue;
        this.b_msg = bMsg;
    }

    public final String className() {
        return "WapGame.GetGamePrivateDataSC";
    }

    public final String fullClassName() {
        return "com.qq.WapGame.GetGamePrivateDataSC";
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setBValue(byte[] bValue) {
        this.b_value = bValue;
    }

    public final byte[] getBValue() {
        return this.b_value;
    }

    public final void setBMsg(byte[] bMsg) {
        this.b_msg = bMsg;
    }

    public final byte[] getBMsg() {
        return this.b_msg;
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
     * Compares all five fields, passing the byte arrays through JceUtil.equals as well.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof GetGamePrivateDataResponse))
            return false;
        return JceUtil.equals(this.status, ((GetGamePrivateDataResponse) o).status) && JceUtil.equals(this.value, ((GetGamePrivateDataResponse) o).value) && JceUtil.equals(this.msg, ((GetGamePrivateDataResponse) o).msg) && JceUtil.equals(this.b_value, ((GetGamePrivateDataResponse) o).b_value) && JceUtil.equals(this.b_msg, ((GetGamePrivateDataResponse) o).b_msg);
    }

    @Override
    public final void readFrom(JceInputStream stream) {
        this.status = stream.read(this.status, 0, true);
        this.value = stream.readString(1, true);
        this.msg = stream.readString(2, true);
        // Passing a byte[] here selects the byte-array overload of read; the null check means the
        // array is built only once for the class.
        if (cache_b_value == null) {
            cache_b_value = new byte[1];
            cache_b_value[0] = 0;
        }

        // Optional tag, so a message without tag 3 decodes without error.
        this.b_value = stream.read(cache_b_value, 3, false);
        if (cache_b_msg == null) {
            cache_b_msg = new byte[1];
            cache_b_msg[0] = 0;
        }

        this.b_msg = stream.read(cache_b_msg, 4, false);
    }

    @Override
    public final void writeTo(JceOutputStream stream) {
        stream.write(this.status, 0);
        stream.write(this.value, 1);
        stream.write(this.msg, 2);
        // A null array writes nothing for tag 3, which matches the optional read of that tag in
        // readFrom.
        if (this.b_value != null) {
            stream.write(this.b_value, 3);
        }

        // The same rule applies to tag 4 and b_msg.
        if (this.b_msg != null) {
            stream.write(this.b_msg, 4);
        }

    }

    @Override
    public final void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.status, "status");
        displayer.display(this.value, "value");
        displayer.display(this.msg, "msg");
        displayer.display(this.b_value, "b_value");
        displayer.display(this.b_msg, "b_msg");
    }
}
