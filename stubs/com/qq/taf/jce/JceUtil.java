// Stand-in for the Tencent JCE (TAF) helpers: field equality, by content for byte arrays, lists and maps.
package com.qq.taf.jce;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Compares struct fields: primitives by value, lists element by element in order, maps entry by
 * entry in any order, all else by Objects.deepEquals.
 */
public final class JceUtil {

    public static boolean equals(boolean a, boolean b) {
        return a == b;
    }

    public static boolean equals(short a, short b) {
        return a == b;
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a, y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (Iterator<?> i = x.iterator(), j = y.iterator(); i.hasNext();) {
                if (!equals(i.next(), j.next())) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof Map && b instanceof Map) {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (Map.Entry<?, ?> e : x.entrySet()) {
                if (!y.containsKey(e.getKey()) || !equals(e.getValue(), y.get(e.getKey()))) {
                    return false;
                }
            }
            return true;
        }
        return Objects.deepEquals(a, b);
    }
}
