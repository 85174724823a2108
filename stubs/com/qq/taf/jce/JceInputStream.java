// Stand-in for the Tencent JCE (TAF) decoder: finds each value by its tag; a required tag that is absent throws.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JceInputStream {

    private final ByteBuffer buf;

    public JceInputStream(byte[] bytes) {
        this(ByteBuffer.wrap(bytes));
    }

    private JceInputStream(ByteBuffer buf) {
        this.buf = buf;
    }

    public boolean read(boolean d, int tag, boolean isRequire) {
        return read((Boolean) d, tag, isRequire);
    }

    public short read(short d, int tag, boolean isRequire) {
        return read((Short) d, tag, isRequire);
    }

    public int read(int d, int tag, boolean isRequire) {
        return read((Integer) d, tag, isRequire);
    }

    public String readString(int tag, boolean isRequire) {
        return read((String) null, tag, isRequire);
    }

    /**
     * Reads the value at tag as the type of the sample d (a Boolean, Short, Integer, String, byte[], JceStruct,
     * or a List or Map holding one sample element or entry). Structs, lists and maps come back as new objects.
     * An absent optional tag returns d for a primitive and null for the rest.
     */
    @SuppressWarnings("unchecked")
    public <T> T read(T d, int tag, boolean isRequire) {
        // Each read rewinds and scans from the first byte, so fields can be read in any order. The
        // library's decoder moves forward only and expects tags in rising order.
        buf.rewind();
        while (buf.hasRemaining()) {
            int t = buf.get() & 0xff;
            if (t == tag) {
                return (T) readValue(d, tag);
            }
            skipValue();
        }
        if (isRequire) {
            // An absent required tag throws IllegalStateException here. The library throws its own
            // JceDecodeException instead, which is also a RuntimeException.
            throw new IllegalStateException("required tag " + tag + " is absent");
        }
        return d instanceof Boolean || d instanceof Short || d instanceof Integer ? d : null;
    }

    private Object readValue(Object d, int tag) {
        int type = buf.get();
        int expected = d == null || d instanceof String ? JceOutputStream.STRING
                : d instanceof Boolean ? JceOutputStream.BOOL
                : d instanceof Short ? JceOutputStream.SHORT
                : d instanceof Integer ? JceOutputStream.INT
                : d instanceof byte[] ? JceOutputStream.BYTES
                : d instanceof JceStruct ? JceOutputStream.STRUCT
                : d instanceof List ? JceOutputStream.LIST
                : d instanceof Map ? JceOutputStream.MAP : -1;
        if (type != expected) {
            throw new IllegalStateException("tag " + tag + " has type " + type + ", expected " + expected);
        }
        switch (type) {
            case JceOutputStream.BOOL:
                return buf.get() != 0;
            case JceOutputStream.SHORT:
                return buf.getShort();
            case JceOutputStream.INT:
                return buf.getInt();
        }
        byte[] payload = new byte[buf.getInt()];
        buf.get(payload);
        switch (type) {
            case JceOutputStream.STRING:
                return new String(payload, StandardCharsets.UTF_8);
            case JceOutputStream.BYTES:
                return payload;
            case JceOutputStream.STRUCT:
                JceStruct s;
                try {
                    s = (JceStruct) d.getClass().getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                s.readFrom(new JceInputStream(payload));
                return s;
        }
        JceInputStream in = new JceInputStream(payload);
        if (type == JceOutputStream.LIST) {
            Object sample = ((List<?>) d).get(0);
            ArrayList<Object> list = new ArrayList<>();
            while (in.buf.hasRemaining()) {
                list.add(in.readElement(sample, 0));
            }
            return list;
        }
        Map.Entry<?, ?> sample = ((Map<?, ?>) d).entrySet().iterator().next();
        HashMap<Object, Object> map = new HashMap<>();
        while (in.buf.hasRemaining()) {
            map.put(in.readElement(sample.getKey(), 0), in.readElement(sample.getValue(), 1));
        }
        return map;
    }

    private Object readElement(Object sample, int tag) {
        if (!buf.hasRemaining() || (buf.get() & 0xff) != tag) {
            throw new IllegalStateException("container element at tag " + tag + " is absent");
        }
        return readValue(sample, tag);
    }

    private void skipValue() {
        int type = buf.get();
        int length = type == JceOutputStream.BOOL ? 1
                : type == JceOutputStream.SHORT ? 2
                : type == JceOutputStream.INT ? 4 : buf.getInt();
        buf.position(buf.position() + length);
    }
}
