/*
 * A value type for the operating system's device instance id, compared and hashed by its text.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The operating system's instance id of a device.
 */
public class UniqueDeviceId {
    private final String uniqueDeviceId;

    public UniqueDeviceId( String uniqueDeviceId ) {
        this.uniqueDeviceId = uniqueDeviceId;
    }

    public String getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    @Override
    public boolean equals( Object o ) {
        // String.valueOf turns a null id into 'null', so equals and hashCode never throw and stay
        // consistent with each other.
        return o instanceof UniqueDeviceId && String.valueOf( uniqueDeviceId ).equals(
                        String.valueOf( ( ( UniqueDeviceId ) o ).uniqueDeviceId ) );
    }

    @Override
    public int hashCode() {
        return String.valueOf( uniqueDeviceId ).hashCode();
    }

    @Override
    public String toString() {
        // Can return null, while equality and the hash treat a null id as 'null'.
        return uniqueDeviceId;
    }
}
