/*
 * Adapts a ProgressListener to a ProgressEstimator: the estimator reads current and maximum
 * progress from the listener, and its setProgress output goes to onTimeLeft.
 */
package com.sonyericsson.cs.ma.download.progress;

/**
 * Run once a second: estimates the time left of a download from its progress and hands it to the listener.
 */
public class ProgressTimerTask implements Runnable {

    private final ProgressEstimator estimator;

    public ProgressTimerTask(final ProgressListener listener, final int minSamples, final int windowSize) {
        // The anonymous source reads the listener on every call, so each run sees live values;
        // minSamples and windowSize reach the estimator unchanged.
        estimator = new ProgressEstimator(new ProgressSource() {
            @Override
            public int getCurrent() {
                return listener.getWorkedAmount();
            }

            @Override
            public int getMax() {
                return listener.getTotalSize();
            }

            @Override
            public void setProgress(final int value) {
                listener.onTimeLeft(value);
            }
        }, minSamples, windowSize);
    }

    @Override
    public void run() {
        estimator.run();
    }
}
