/*
 * Holds an icon's id, name, image bytes and last update time in public fields and also exposes
 * them through getters.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An icon with its image bytes.
 */
public class DataIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aIconId;
    public String aIconName;
    public byte[] aIconFile;
    public long aIconLastUpdated;

    public DataIcon(final long iconId, final String name, final byte[] data, final long lastUpdated) {
        aIconId = iconId;
        aIconName = name;
        // The byte array is kept by reference and getIconFile returns it without a copy, so a
        // change through either side shows in both.
        aIconFile = data;
        aIconLastUpdated = lastUpdated;
    }

    public long getIconId() {
        return aIconId;
    }

    public String getIconName() {
        return aIconName;
    }

    public byte[] getIconFile() {
        return aIconFile;
    }

    public long getIconLastUpdated() {
        return aIconLastUpdated;
    }
}
