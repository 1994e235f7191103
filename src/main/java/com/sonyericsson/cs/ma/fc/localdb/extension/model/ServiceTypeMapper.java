/*
 * Turns a service kind given as text into a CacheEntry.DataType; the private constructor leaves
 * only the static method.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

/**
 * The stored data type of a service kind.
 */
public final class ServiceTypeMapper {

    private ServiceTypeMapper() {
    }

    /**
     * Each call builds a new DataType straight from the text, with no table lookup.
     */
    public static CacheEntry.DataType getServiceType(final String serviceType) {
        return new CacheEntry.DataType(serviceType);
    }
}
