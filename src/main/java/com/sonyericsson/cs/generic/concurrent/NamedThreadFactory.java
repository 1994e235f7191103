/*
 * Creates daemon threads named prefix-N, numbering them 1, 2, 3 per factory.
 */
package com.sonyericsson.cs.generic.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates daemon threads named after a prefix and a running number.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String prefix;

    /**
     * incrementAndGet keeps numbers unique when several threads call newThread at once.
     */
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, prefix + "-" + count.incrementAndGet());
        // Daemon threads won't keep the JVM running.
        thread.setDaemon(true);
        return thread;
    }
}
