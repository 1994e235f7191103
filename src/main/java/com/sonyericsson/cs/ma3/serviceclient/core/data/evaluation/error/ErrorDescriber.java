/*
 * Builds an error text from a code and the source's current identifiers. For code 5 it gives "5 "
 * followed by the identifier collection's toString.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data.evaluation.error;

import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;

/**
 * Describes an identification error of a device.
 */
public class ErrorDescriber {

    private final IdentifierSource source;

    public ErrorDescriber(final IdentifierSource source) {
        this.source = source;
    }

    /**
     * @return the error code and the identifiers that were read
     */
    public String describe(final int code) {
        return code + " " + source.getIdentifiers();
    }
}
