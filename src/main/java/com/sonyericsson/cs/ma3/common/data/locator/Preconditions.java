/*
 * Gathers static argument checks that constructors call before they store the parts of a path.
 * Each check returns quietly when the value passes and otherwise throws IllegalArgumentException,
 * whose message is the offending value or the simple name of the owning class. The separator
 * checks call methods on the value, so a null must be rejected first with requireNonEmpty, as
 * ResourceName does.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

/**
 * Checks of the parts of storage paths; each throws {@link IllegalArgumentException} when not met.
 */
final class Preconditions {
    private static final String SEPARATOR = "/";

    private Preconditions() {
    }

    static void requireNonNull(final Object pValue, final Class<?> pOwner) {
        if (pValue == null) {
            // The message is the owner's simple name, such as ResourceFolder, because the value
            // itself is null.
            throw new IllegalArgumentException(pOwner.getSimpleName());
        }
    }

    static void requireNonEmpty(final String pValue) {
        if (pValue == null || pValue.length() == 0) {
            // String.valueOf turns a null argument into the text null, so the message is never
            // null.
            throw new IllegalArgumentException(String.valueOf(pValue));
        }
    }

    /** The value does not start with the path separator. */
    static void requireNoPrefix(final String pValue) {
        if (pValue.startsWith(SEPARATOR)) {
            throw new IllegalArgumentException(pValue);
        }
    }

    /** The value does not end with the path separator. */
    static void requireNoSuffix(final String pValue) {
        if (pValue.endsWith(SEPARATOR)) {
            throw new IllegalArgumentException(pValue);
        }
    }

    /** A name holds no path separator at all. */
    static void requireNoPrefixValue(final String pValue) {
        if (pValue.contains(SEPARATOR)) {
            throw new IllegalArgumentException(pValue);
        }
    }

    /**
     * Example: a value of length 2 with a minimum of 3 fails with the message Owner: value; a null
     * value throws NullPointerException from length() instead.
     */
    static void requireMinLength(final String pValue, final int pMinLength, final Class<?> pOwner) {
        if (pValue.length() < pMinLength) {
            throw new IllegalArgumentException(pOwner.getSimpleName() + ": " + pValue);
        }
    }
}
