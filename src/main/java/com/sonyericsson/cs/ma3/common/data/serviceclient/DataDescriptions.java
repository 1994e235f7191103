/*
 * Turns data objects into short text: icons as id, last update and name, anything else through
 * String.valueOf.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * Short descriptions of data objects for messages.
 */
public final class DataDescriptions {

    private DataDescriptions() {
    }

    public static String describe(final Object data) {
        if (data instanceof DataIcon) {
            final DataIcon icon = (DataIcon) data;
            // Example: id 7, last update 1000 and name logo give 7/1000/logo.
            return icon.aIconId + "/" + icon.aIconLastUpdated + "/" + icon.aIconName;
        }
        return String.valueOf(data);
    }
}
