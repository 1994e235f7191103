package com.sonyericsson.cs.ma.expression;

public class CodedException extends Exception {

    private static final long serialVersionUID = 1L;
    private int code;
    public static int counter;

    /**
     * Instantiates a new coded exception.
     * 
     * @param message
     *            the message
     * @param code
     *            the code
     */
    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * To eval result.
     * 
     * @return the eval result
     */
    public Diagnostic toEvalResult() {
        return new Diagnostic(2, code, getMessage());
    }
}
