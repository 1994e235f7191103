/*
 * A java.text.ParseException that also keeps the whole text that was parsed.
 */
package com.sonyericsson.cs.ma3.parser.token;

/**
 * Thrown when a MA3 text cannot be parsed. Holds the place of the error and the text that was parsed.
 */
public class ParseException extends java.text.ParseException {

    private static final long serialVersionUID = 1L;

    private final String text;

    /**
     * Constructs a new ParseException.
     * 
     * @param message
     *            the error message
     * @param errorLocation
     *            the position in the text where the error was found
     * @param text
     *            the text that was parsed
     */
    public ParseException(String message, int errorLocation, String text) {
        // The location becomes the error offset that getErrorOffset of java.text.ParseException
        // returns, and the text is kept beside it so the place and its context travel together.
        super(message, errorLocation);
        this.text = text;
    }
}
