/*
 * Immutable pair of the current and the other release; equality and hash combine both, either may
 * be null, and swapping them gives a different pair because order matters.
 */
package com.sonyericsson.cs.ma.domain.release;

import java.util.Objects;

/**
 * The releases of a phone's two software parts.
 */
public class ReleaseInfoPair {

    private final ReleaseInfo current;

    private final ReleaseInfo other;

    public ReleaseInfoPair(ReleaseInfo current, ReleaseInfo other) {
        this.current = current;
        this.other = other;
    }

    public ReleaseInfo getCurrent() {
        return current;
    }

    public ReleaseInfo getOther() {
        return other;
    }

    @Override
    public boolean equals(Object obj) {
        // Subclasses also pass instanceof, so equals compares only the two fields.
        return obj instanceof ReleaseInfoPair && Objects.equals(current, ((ReleaseInfoPair) obj).current)
                && Objects.equals(other, ((ReleaseInfoPair) obj).other);
    }

    @Override
    public int hashCode() {
        return Objects.hash(current, other);
    }
}
