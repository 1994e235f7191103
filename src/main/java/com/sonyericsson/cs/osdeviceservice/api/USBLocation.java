/*
 * A value type for a device's position in the USB tree, compared and hashed by its path text.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Where a device sits in the USB tree: its hub and port path.
 */
public class USBLocation {
    private final String path;

    public USBLocation( String path ) {
        this.path = path;
    }

    @Override
    public boolean equals( Object o ) {
        // String.valueOf makes a null path equal to another null path, and also equal to the text
        // 'null'.
        return o instanceof USBLocation && String.valueOf( path ).equals( String.valueOf( ( ( USBLocation ) o ).path ) );
    }

    @Override
    public int hashCode() {
        return String.valueOf( path ).hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
