/*
 * Holds a category and value pair with an optional client description. Equality and hashing use
 * only the category and the value, so identifiers that differ only in description count as the
 * same key in sets and maps.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An identifier of a device or service: a category and a value.
 */
public class DataIdentifier implements Serializable {
    private static final long serialVersionUID = 1L;
    public static boolean flag;

    public String aIdentifierCategory;
    public String aIdentifierValue;
    public String aClientDescription;

    public DataIdentifier(final String category, final String value) {
        // A short form that leaves the client description null.
        this(category, value, null);
    }

    public DataIdentifier(final String category, final String value, final String clientDescription) {
        aIdentifierCategory = category;
        aIdentifierValue = value;
        aClientDescription = clientDescription;
    }

    public String getCategory() {
        return aIdentifierCategory;
    }

    public String getValue() {
        return aIdentifierValue;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof DataIdentifier)) {
            return false;
        }
        final DataIdentifier other = (DataIdentifier) o;
        // Objects.equals lets two null categories or two null values count as equal; the
        // description is left out on purpose of this comparison.
        return java.util.Objects.equals(aIdentifierCategory, other.aIdentifierCategory)
            && java.util.Objects.equals(aIdentifierValue, other.aIdentifierValue);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal identifiers always hash alike.
        return java.util.Objects.hash(aIdentifierCategory, aIdentifierValue);
    }
}
