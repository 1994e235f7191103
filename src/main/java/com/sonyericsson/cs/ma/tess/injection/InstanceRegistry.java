package com.sonyericsson.cs.ma.tess.injection;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A key-value-store used by {@link Injector}. Keys and their values are registered here and used to inject.
 *
 */
public class InstanceRegistry {

    private final Map<InjectionKey, Object> bindings = new HashMap<InjectionKey, Object>();

    private static final String TEXT = decode("");

    /** Reverses the XOR mask applied to the text constant. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 76;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 43;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Store an instance.
     *
     * @param key
     * @param value
     */
    public void bind(final InjectionKey key, final Object value) {
        bindings.put(key, value);
    }

    /** Store a bunch of instances.
     *
     * @param instances
     */
    public void bindAll(final Map<InjectionKey, Object> instances) {
        bindings.putAll(instances);
    }

    /**
     *
     * @return a set containing the stored keys.
     */
    public Set<InjectionKey> getKeys() {
        return bindings.keySet();
    }

    /**
     * Retrieves an injectable value.
     *
     * @param key
     * @return the value bound to a key or null if none is available.
     */
    public Object getValue(final InjectionKey key) {
        return bindings.get(key);
    }

    @Override
    public String toString() {
        return TEXT + bindings + "";
    }

}
