/*
 * Counts work units done across a download task. From the first positive amount, it hands itself
 * as a ProgressListener to a ProgressTimerTask run on a one-thread scheduler. onTimeLeft passes
 * time estimates on to the task's monitor, and stopTimer shuts the scheduler down.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.download.progress.ProgressListener;
import com.sonyericsson.cs.ma.download.progress.ProgressTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class ProgressTracker implements ProgressListener {

    /**
     * Logging instance.
     */
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private final int totalSize;

    /**
     * Volatile so the timer thread reads fresh values without taking the lock that guards writes.
     */
    private volatile int workedAmount;

    private final ProgressMonitor monitor;

    private final ScheduledExecutorService scheduler;

    private boolean timerStarted;

    ProgressTracker(final int size, final ProgressMonitor taskMonitor) {
        totalSize = size;
        this.monitor = taskMonitor;
        scheduler = Executors.newScheduledThreadPool(1);
        timerStarted = false;
    }

    synchronized void addWork(final int amount) {
        // Starts the timer once, first running after 3 seconds and then every second; zero or
        // negative amounts never start it.
        if (!timerStarted && amount > 0) {
            ProgressTimerTask timerTask =
                new ProgressTimerTask(this, 10, 30);
            scheduler.scheduleAtFixedRate(timerTask, 3, 1, TimeUnit.SECONDS);
            timerStarted = true;
            logger.debug("");
        }

        workedAmount += amount;
    }

    synchronized void stopTimer() {
        // Shutting down only once makes repeated calls harmless.
        if (!scheduler.isShutdown()) {
            scheduler.shutdown();
            logger.debug("");
        }
    }

    @Override
    public int getWorkedAmount() {
        return workedAmount;
    }

    @Override
    public void onTimeLeft(final int secondsRemaining) {
        monitor.timeLeft(secondsRemaining);
    }

    @Override
    public int getTotalSize() {
        return totalSize;
    }

}
