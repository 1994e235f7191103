/*
 * Static, linear lookup of a device fact's value by name over any collection of identifiers.
 */
package com.sonyericsson.cs.ma.domain.identifier;

import java.util.Collection;

/**
 * Finds identifiers by name.
 */
public final class Identifiers {

    private Identifiers() {
    }

    /**
     * @return the value of the first identifier of the name, null if none is
     */
    public static String findValue(final String name, final Collection<Identifier> identifiers) {
        for (Identifier identifier : identifiers) {
            // Null names are skipped, so a null search name matches nothing; a found value may
            // itself be null, just like no match.
            if (identifier.getName() != null && identifier.getName().equals(name)) {
                return identifier.getValue();
            }
        }
        return null;
    }
}
