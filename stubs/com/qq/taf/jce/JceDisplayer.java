// Stand-in for the Tencent JCE (TAF) displayer: prints a struct's fields one a line, "name: value", nested ones indented.
package com.qq.taf.jce;

import java.util.Collection;
import java.util.Map;

public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer display(boolean v, String fieldName) {
        return display((Object) v, fieldName);
    }

    public JceDisplayer display(short v, String fieldName) {
        return display((Object) v, fieldName);
    }

    public JceDisplayer display(int v, String fieldName) {
        return display((Object) v, fieldName);
    }

    public JceDisplayer display(Object v, String fieldName) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
        if (v instanceof JceStruct) {
            sb.append("{\n");
            ((JceStruct) v).display(sb, level + 1);
            return close('}');
        }
        if (v instanceof Collection) {
            sb.append(((Collection<?>) v).size()).append(", [\n");
            for (Object e : (Collection<?>) v) {
                new JceDisplayer(sb, level + 1).display(e, null);
            }
            return close(']');
        }
        if (v instanceof Map) {
            sb.append(((Map<?, ?>) v).size()).append(", {\n");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                new JceDisplayer(sb, level + 1).display(e.getValue(), String.valueOf(e.getKey()));
            }
            return close('}');
        }
        if (v instanceof byte[]) {
            for (byte b : (byte[]) v) {
                sb.append(String.format("%02x", b));
            }
        } else {
            sb.append(v);
        }
        sb.append('\n');
        return this;
    }

    private JceDisplayer close(char c) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        sb.append(c).append('\n');
        return this;
    }
}
