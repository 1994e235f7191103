/*
 * Runs a batch of FetchTask requests in parallel on one fixed pool of five threads and gathers
 * their results in completion order rather than submission order. A failure stops collection by
 * rethrowing its ExecutionException. With abort set, a failure caused by FileNotFoundException is
 * instead logged at debug level and skipped, so the returned list can be shorter than the request
 * list.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.FetchTask;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ParallelResponseCollector<T extends Binarifiable> {
    private static final String[] strings;
    private static final LoggerInterface logger;
    /**
     * Static, so every collector instance competes for the same five threads.
     */
    private static final ExecutorService executor;
    private final ExecutorCompletionService<T> done;
    private final List<FetchTask<T>> requests;

    static {
        strings = new String[] { decode(""), decode("") };
        logger = LoggingHandler.createLogger();
        executor = Executors.newFixedThreadPool(5);
    }

    // Reverses the XOR applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The XOR key cycles with period five over the character index, so index 7 uses the
            // same key as index 2.
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    ParallelResponseCollector(List<FetchTask<T>> requests) {
        this.done = new ExecutorCompletionService<>(executor);

        this.requests = requests;
    }

    List<T> collectResults(boolean abort)
            throws InterruptedException, ExecutionException {
        for (FetchTask<T> request : this.requests) {
            this.done.submit(request);
        }
        int size = this.requests.size();
        List<T> results = new ArrayList<>(size);
        // Takes exactly one result per submitted task; take blocks until some task finishes, so
        // this loop waits for the whole batch unless an exception is rethrown.
        for (int i = 0; i < size; i++) {
            try {
                results.add(this.done.take().get());
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if ((!abort) || (!(cause instanceof FileNotFoundException)))
                    throw e;
                logger.debug(strings[1] + this.requests.get(i));
            }
        }
        // An empty result can come from an empty request list or from every task failing with a
        // skipped FileNotFoundException.
        if (results.isEmpty())
            logger.debug(strings[0] + this.requests);
        return results;
    }
}
