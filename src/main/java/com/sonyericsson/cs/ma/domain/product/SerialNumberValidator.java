/*
 * Static accessory serial check: matches tests the whole text, so one space or symbol fails it,
 * and the + rejects the empty string.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * Checks the serial number of an accessory.
 */
public final class SerialNumberValidator {

    private SerialNumberValidator() {
    }

    /**
     * @return true if the serial number is given and holds letters and digits only
     */
    public static boolean isValid(final String serialNumber) {
        return serialNumber != null && serialNumber.matches("[0-9A-Za-z]+");
    }
}
