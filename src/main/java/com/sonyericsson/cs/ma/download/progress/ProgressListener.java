/*
 * Reports worked amount and total size, and receives estimated seconds left.
 */
package com.sonyericsson.cs.ma.download.progress;

/**
 * Progress of a download, and the receiver of its time estimate.
 */
public interface ProgressListener {

    int getWorkedAmount();

    void onTimeLeft(int secondsRemaining);

    int getTotalSize();
}
