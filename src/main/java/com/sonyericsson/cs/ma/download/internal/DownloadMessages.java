/*
 * Holds the download's user-facing texts in public static fields that are not final, so code can
 * replace any of them at runtime; the private constructor stops instantiation, and each text stays
 * empty until assigned.
 */
package com.sonyericsson.cs.ma.download.internal;

/**
 * The texts that the download shows to the user. Their translations are not part of the program: the texts are empty.
 */
public final class DownloadMessages {

    public static String Downloading = "";
    public static String WaitingOnDownload = "";
    public static String CommunicationError = "";
    public static String LocalDatabaseError = "";
    public static String SynchronizingProducts = "";
    public static String ServiceNotAccessibleAnymore = "";
    public static String ServiceNotMatchingAnymore = "";
    public static String ServiceDownloadError = "";
    public static String ServiceUpdateError = "";
    public static String PreparingDownload = "";

    private DownloadMessages() {
    }
}
