/*
 * Returns either an implementation class named in a system property or the native implementation,
 * using the interface's fully qualified name as the property key.
 */
package com.sonyericsson.cs.generic.nativelayer;

import java.util.function.Supplier;

/**
 * Chooses a native layer: the class that the system property named as the layer's type names (a stand-in, stubs/)
 * takes the place of the native one.
 */
public final class NativeLayers {

    private NativeLayers() {
        // no instances
    }

    /**
     * @return A new instance of the class that the system property named as the type names, else the native layer
     *         that the supplier gives when the property is not set or empty.
     */
    public static <T> T choose(Class<T> type, Supplier<T> nativeLayer) {
        // For example, the property named with the layer interface's fully qualified name would
        // hold the name of the class to use instead.
        String name = System.getProperty(type.getName());
        if (name == null || name.isEmpty()) {
            // The supplier is called only on this branch, so the native layer is never created
            // when a replacement class is named.
            return nativeLayer.get();
        }
        try {
            // The named class needs an accessible no-argument constructor, or the reflective error
            // becomes an IllegalStateException. A class that does not implement the type makes
            // cast throw ClassCastException, which is not caught here.
            return type.cast(Class.forName(name).getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
