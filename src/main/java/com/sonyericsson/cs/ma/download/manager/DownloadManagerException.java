/*
 * Checked exception with no message or cause constructors of its own.
 */
package com.sonyericsson.cs.ma.download.manager;

/**
 * The download manager could not start a download.
 */
public class DownloadManagerException extends Exception {
    private static final long serialVersionUID = 1L;
}
