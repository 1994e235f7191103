/*
 * Searches identifier arrays for one with a given category and value.
 */
package com.sonyericsson.cs.ma3.common.util;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

/**
 * Lookups in identifier lists.
 */
public final class IdentifierUtils {

    private IdentifierUtils() {
    }

    /**
     * @return true if one of the identifiers has this category and value.
     */
    public static boolean containsIdentifier(final String category, final String value,
        final DataIdentifier[] identifiers) {
        // A null array simply gives false.
        if (identifiers != null) {
            for (DataIdentifier identifier : identifiers) {
                // The category and value must be non-null, or equals throws NullPointerException.
                // An identifier whose fields are null just fails to match, and the search stops at
                // the first hit.
                if (category.equals(identifier.aIdentifierCategory) && value.equals(identifier.aIdentifierValue)) {
                    return true;
                }
            }
        }
        return false;
    }
}
