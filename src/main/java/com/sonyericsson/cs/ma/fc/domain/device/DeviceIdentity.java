/*
 * Immutable result of identifying a phone: its model identifier, whether it is modified or
 * customized, and three release values labeled current, fallback and other, all set once by the
 * constructor.
 */
package com.sonyericsson.cs.ma.fc.domain.device;

import com.sonyericsson.cs.ma.domain.release.ReleaseInfo;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;

/**
 * What identification found out about a phone.
 */
public class DeviceIdentity {

    private final ModelIdentifier footprint;

    private final boolean modified;

    private final boolean customized;

    private final ReleaseInfo currentVersion;

    /**
     * Nothing here relates it to currentVersion; it is only stored and returned.
     */
    private final ReleaseInfo fallbackVersion;

    private final ReleaseInfo otherVersion;

    /**
     * Stores every argument as given, with no null checks.
     */
    public DeviceIdentity(ModelIdentifier footprint, boolean modified, boolean customized, ReleaseInfo currentVersion,
            ReleaseInfo fallbackVersion, ReleaseInfo otherVersion) {
        this.footprint = footprint;
        this.modified = modified;
        this.customized = customized;
        this.currentVersion = currentVersion;
        this.fallbackVersion = fallbackVersion;
        this.otherVersion = otherVersion;
    }

    /** @return the model identifier the phone gave, null if none */
    public ModelIdentifier getFootprint() {
        return footprint;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isCustomized() {
        return customized;
    }

    public ReleaseInfo getCurrentVersion() {
        return currentVersion;
    }

    public ReleaseInfo getFallbackVersion() {
        return fallbackVersion;
    }

    public ReleaseInfo getOtherVersion() {
        return otherVersion;
    }

    @Override
    public String toString() {
        // Joins the model identifier and the current version with a space; nulls print as "null",
        // e.g. "null null".
        return footprint + " " + currentVersion;
    }
}
