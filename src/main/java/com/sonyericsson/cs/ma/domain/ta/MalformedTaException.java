/*
 * Checked exception with no message, thrown by getNewSimlockStatus on a mismatched layout.
 */
package com.sonyericsson.cs.ma.domain.ta;

public class MalformedTaException extends Exception {

    private static final long serialVersionUID = 1L;

}
