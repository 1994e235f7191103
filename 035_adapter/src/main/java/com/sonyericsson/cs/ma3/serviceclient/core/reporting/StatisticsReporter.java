package com.sonyericsson.cs.ma3.serviceclient.core.reporting;

import com.sonyericsson.cs.ma.fc.localdb.DataStatisticStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the statistics of the sessions and stores them in the local database, from where they are sent.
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
     * Stores the reported statistics; those that can't be stored stay for the next submit.
     */
    public synchronized void submit() {
        final List<DataStatisticExecution> stored = new ArrayList<DataStatisticExecution>();
        for (DataStatisticExecution execution : pending) {
            if (DataStatisticStore.saveExecution(execution, 0) != -1) {
                stored.add(execution);
            }
        }
        pending.removeAll(stored);
    }
}
