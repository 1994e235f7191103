package com.sonyericsson.cs.ma.download.progress;

// Source of download progress values and receiver of the estimate.
public interface ProgressSource {

    public abstract int getCurrent();

    public abstract int getMax();

    public abstract void setProgress(int value);
}
