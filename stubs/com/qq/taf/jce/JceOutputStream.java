// Stand-in for the Tencent JCE (TAF) encoder: writes each value as (tag, type, payload); a null value writes nothing.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {

    // Value types on the wire. STRING, BYTES, STRUCT, LIST and MAP carry their payload length first; a list's
    // payload is its elements at tag 0, a map's its keys at tag 0 each followed by its value at tag 1.
    static final int BOOL = 0, SHORT = 1, INT = 2, STRING = 3, BYTES = 4, STRUCT = 5, LIST = 6, MAP = 7;

    private final ByteArrayOutputStream buf = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buf);

    public byte[] toByteArray() {
        return buf.toByteArray();
    }

    public void write(boolean v, int tag) {
        write((Object) v, tag);
    }

    public void write(short v, int tag) {
        write((Object) v, tag);
    }

    public void write(int v, int tag) {
        write((Object) v, tag);
    }

    public void write(Object v, int tag) {
        if (v == null) {
            return;
        }
        try {
            // Each value gets a whole tag byte and a type byte, then fixed-width numbers or
            // length-prefixed blocks. The library's encoder packs tag and type into one head byte
            // and shortens small numbers, so these bytes differ from its output.
            out.writeByte(tag);
            if (v instanceof Boolean) {
                out.writeByte(BOOL);
                out.writeBoolean((Boolean) v);
            } else if (v instanceof Short) {
                out.writeByte(SHORT);
                out.writeShort((Short) v);
            } else if (v instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) v);
            } else if (v instanceof String) {
                writeBlock(STRING, ((String) v).getBytes(StandardCharsets.UTF_8));
            } else if (v instanceof byte[]) {
                writeBlock(BYTES, (byte[]) v);
            } else if (v instanceof JceStruct) {
                JceOutputStream inner = new JceOutputStream();
                ((JceStruct) v).writeTo(inner);
                writeBlock(STRUCT, inner.toByteArray());
            } else if (v instanceof Collection) {
                JceOutputStream inner = new JceOutputStream();
                for (Object e : (Collection<?>) v) {
                    inner.write(e, 0);
                }
                writeBlock(LIST, inner.toByteArray());
            } else if (v instanceof Map) {
                JceOutputStream inner = new JceOutputStream();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    inner.write(e.getKey(), 0);
                    inner.write(e.getValue(), 1);
                }
                writeBlock(MAP, inner.toByteArray());
            } else {
                throw new IllegalArgumentException("cannot encode " + v.getClass().getName() + " at tag " + tag);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void writeBlock(int type, byte[] payload) throws IOException {
        out.writeByte(type);
        out.writeInt(payload.length);
        out.write(payload);
    }
}
