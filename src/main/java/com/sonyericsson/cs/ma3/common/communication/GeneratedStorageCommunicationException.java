/*
 * Checked exception for failed storage fetches or URL building; the two-argument constructor keeps
 * the underlying failure as its cause.
 */
package com.sonyericsson.cs.ma3.common.communication;

public class GeneratedStorageCommunicationException extends Exception {
    public static boolean enabled;
    private static final long serialVersionUID = 1;

    public GeneratedStorageCommunicationException(String pMessage) {
        super(pMessage);
    }

    public GeneratedStorageCommunicationException(String pMessage, Throwable pThrowable) {
        super(pMessage, pThrowable);
    }
}
