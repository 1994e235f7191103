/*
 * Immutable value for a software release: equals and hashCode both use name, version and file name
 * through null-tolerant Objects helpers, so null fields are allowed and two releases with the same
 * three texts act as the same map key.
 */
package com.sonyericsson.cs.ma.domain.release;

import java.util.Objects;

/**
 * A software release: its name, version and file.
 */
public class ReleaseInfo {

    private final String name;

    private final String version;

    private final String fileName;

    public ReleaseInfo(String name, String version, String fileName) {
        this.name = name;
        this.version = version;
        this.fileName = fileName;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(other instanceof ReleaseInfo)) {
            return false;
        }
        ReleaseInfo info = (ReleaseInfo) other;
        return Objects.equals(name, info.name) && Objects.equals(version, info.version)
                && Objects.equals(fileName, info.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version, fileName);
    }

    @Override
    public String toString() {
        return name + " " + version + " " + fileName;
    }
}
