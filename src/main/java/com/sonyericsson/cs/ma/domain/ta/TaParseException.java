/*
 * Checked exception with a message; its protected constructor limits construction to this package
 * and subclasses.
 */
package com.sonyericsson.cs.ma.domain.ta;

public class TaParseException extends Exception {
    private static final long serialVersionUID = 1L;

    protected TaParseException(final String message) {
        super(message);
    }


}
