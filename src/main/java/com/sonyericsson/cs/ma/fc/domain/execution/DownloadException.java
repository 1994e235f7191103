package com.sonyericsson.cs.ma.fc.domain.execution;

/**
 * The files a service needs could not be downloaded.
 */
public class DownloadException extends Exception {

    private static final long serialVersionUID = 1L;

    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
