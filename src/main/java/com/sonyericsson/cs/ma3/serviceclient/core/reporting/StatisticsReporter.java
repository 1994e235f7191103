/*
 * Collects session statistics in memory and later saves them in one pass. report takes the
 * session's execution record at the time of the call. submit hands each pending record to the
 * store in report order and then empties the list, all under the instance's lock.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.reporting;

import com.sonyericsson.cs.ma.fc.localdb.DataStatisticStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the statistics of the sessions and submits them to the statistics store of the local database. The program
 * writes no session record of the store (nothing calls its insertExecutionRecord), so the executions are stored
 * under none (-1).
 */
public final class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    private final List<DataStatisticExecution> pending = new ArrayList<DataStatisticExecution>();

    private StatisticsReporter() {
    }

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(final SessionStatistics statistics) {
        pending.add(statistics.getStatistics());
    }

    /**
     * Stores the reported statistics; the store logs those that it can't save.
     */
    public synchronized void submit() {
        for (DataStatisticExecution execution : pending) {
            DataStatisticStore.saveExecution(execution, -1);
        }
        // Cleared only after the loop, so a runtime exception from the store leaves every record
        // pending for the next submit, including those already saved.
        pending.clear();
    }
}
