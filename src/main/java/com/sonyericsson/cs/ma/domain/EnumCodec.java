/*
 * Converts enums to name() text and back, singly or per set, so they can travel as strings; null
 * input always yields null rather than an exception.
 */
package com.sonyericsson.cs.ma.domain;

import java.util.HashSet;
import java.util.Set;

/**
 * Turns enum values into their names and back, null kept as null.
 */
public final class EnumCodec {

    private EnumCodec() {
    }

    public static String encode(final Enum<?> value) {
        return value == null ? null : value.name();
    }

    /**
     * @return the value of that name, or null when there is none
     */
    public static <E extends Enum<E>> E decode(final Class<E> type, final String name) {
        if (name == null) {
            return null;
        }
        // An unknown name makes Enum.valueOf throw; it is caught so decode returns null, the same
        // as for a missing name.
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Set<String> encode(final Set<? extends Enum<?>> values) {
        if (values == null) {
            return null;
        }
        final Set<String> names = new HashSet<String>();
        for (final Enum<?> value : values) {
            names.add(encode(value));
        }
        return names;
    }

    public static <E extends Enum<E>> Set<E> decode(final Class<E> type, final Set<String> names) {
        if (names == null) {
            return null;
        }
        final Set<E> values = new HashSet<E>();
        for (final String name : names) {
            // Unknown names decode to null and are still added, so the result can hold one null
            // element; several unknown names collapse into it.
            values.add(decode(type, name));
        }
        return values;
    }
}
