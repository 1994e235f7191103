/*
 * Turns a ProgressSource's count into an estimate of the runs still needed. run is meant to be
 * called repeatedly and samples the source on every second call. Per-sample rates go into a
 * circular buffer of windowSize slots, and the positive ones are averaged once at least minSamples
 * exist. Each run divides the remaining amount (max minus current) by that average and passes the
 * rounded result to setProgress only when it has changed. Until an average exists the rate stays
 * -1, which gives -1 whenever work remains.
 */
package com.sonyericsson.cs.ma.download.progress;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes;
import com.sonyericsson.cs.ma.download.manager.DownloadException;

// Estimates the remaining amount from a moving average of progress samples.
public class ProgressEstimator implements Runnable {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private float averageRate;
    private int lastReported;
    private int position;
    private final float[] rates;
    private final int[] samples;
    private boolean sampleTurn;
    private final ProgressSource source;
    private final int total;
    private final int windowSize;
    private final int minSamples;
    public static boolean flag;

    public ProgressEstimator(ProgressSource progressSource, int minSamples, int windowSize) {
        boolean flagState = flag;
        this.source = progressSource;
        // The maximum is read once, so later changes to the source's max are not seen.
        this.total = progressSource.getMax();
        this.minSamples = minSamples;
        this.windowSize = windowSize;
        this.samples = new int[windowSize];
        this.rates = new float[windowSize];
        this.sampleTurn = true;
        this.position = 0;
        this.averageRate = -1.0f;
        this.lastReported = -1;
        int index = 0;
        boolean checkBound = true;
        if(flagState) {
            DownloadException.errorCount++;
            checkBound = false;
        }
        while(true) {
            if(checkBound) {
                if(index < windowSize) {
                    checkBound = false;
                    continue;
                }
                if(!flagState) {
                    return;
                }
            } else {
                // Slots start at -1, so unfilled slots fail the positive-rate test in sample.
                this.rates[index] = -1.0f;
            }
            index++;
            checkBound = true;
        }
    }

    int estimateRemaining(float rate) {
        // For example, total 100, current 40 and rate 3 give round(60 / 3) = 20 runs. A negative
        // result is reported as -1.
        int round = Math.round(((float) (this.total - this.source.getCurrent())) / rate);
        return round >= 0 ? round : -1;
    }

    @Override
    public void run() {
        try {
            if(this.sampleTurn) {
                sample();
            }
            int estimateRemaining = estimateRemaining(this.averageRate);
            if(estimateRemaining != this.lastReported) {
                this.source.setProgress(estimateRemaining);
                this.lastReported = estimateRemaining;
            }
            this.sampleTurn = !this.sampleTurn;
        } catch(RuntimeException e) {
            logger.error(DownloadErrorCodes.EC_A6_005, e.getMessage(), e);
            // Reports -1 so the source does not keep a stale estimate, then rethrows.
            this.source.setProgress(-1);
            throw e;
        }
    }

    // Samples are taken on every second run, so each difference spans two runs.
    void sample() {
        boolean flagState = flag;
        int current = this.source.getCurrent();
        // The slot just before position, wrapping around; with position 0 and window 5 it is slot
        // 4. Slots start at 0, so the first sample records no rate.
        int previous = this.samples[(this.position + this.windowSize - 1) % this.windowSize];
        this.samples[this.position] = current;
        int count = 0;
        if(previous > 0) {
            // Samples lie two runs apart, so halving gives the progress per run.
            this.rates[this.position] = (current - previous) / 2.0f;
            float sum = 0.0f;
            int index = 0;
            boolean checkBound = true;
            if(flagState) {
                checkBound = false;
            }
            while(true) {
                if(checkBound) {
                    if(index >= this.windowSize) {
                        if(count >= this.minSamples) {
                            this.averageRate = sum / count;
                        }
                        break;
                    }
                    checkBound = false;
                } else {
                    float rate = this.rates[index];
                    if(rate > 0.0f) {
                        sum += rate;
                        count++;
                    }
                    index++;
                    checkBound = true;
                }
            }
        }
        // Advances circularly, so the oldest sample and rate are overwritten next.
        this.position = (this.position + 1) % this.windowSize;
        if(DownloadException.errorCount != 0) {
            flag = !flagState;
        }
    }
}
