/*
 * Serializable wrapper around one DataIcon, set in the constructor and never replaced.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;

import java.io.Serializable;

/**
 * An icon of a product, as stored on the storage server.
 */
public class IconInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final DataIcon aIcon;

    public IconInfo(final DataIcon pIcon) {
        aIcon = pIcon;
    }

    /**
     * Returns the wrapped instance itself; a null icon passed in comes back as null.
     */
    public DataIcon getIcon() {
        return aIcon;
    }
}
