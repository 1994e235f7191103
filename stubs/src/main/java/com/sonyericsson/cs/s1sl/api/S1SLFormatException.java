// Stand-in for the S1 security library's (s1sl) error.
package com.sonyericsson.cs.s1sl.api;

/**
 * Stand-in for the S1 security library's error (s1sl, not shipped with the program): the unit data has not the
 * library's layout.
 */
public class S1SLFormatException extends Exception {

    private static final long serialVersionUID = 1L;

    public S1SLFormatException(String message) {
        super(message);
    }
}
