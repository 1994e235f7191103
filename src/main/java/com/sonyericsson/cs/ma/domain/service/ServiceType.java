/*
 * Update service kinds, mapped from the server's name text by toServiceType.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * The kinds of update service; a service's name on the server is its kind's name.
 */
public enum ServiceType {
    UPDATE, UPDATE_CONTENT_REFRESH;

    /**
     * @return the kind of the name, null if there is none.
     */
    public static ServiceType toServiceType(final String name) {
        // Linear, case-sensitive scan of the constants by name; a null or unknown name returns
        // null, where valueOf would throw.
        for (ServiceType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }

    public String getName() {
        return name();
    }
}
