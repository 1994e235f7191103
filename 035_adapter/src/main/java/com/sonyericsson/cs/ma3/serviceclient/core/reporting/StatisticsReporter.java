package com.sonyericsson.cs.ma3.serviceclient.core.reporting;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the statistics of the sessions and submits them to the program's log; the statistics store of the local
 * database is not in the build (README).
 */
public final class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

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
     * Submits the reported statistics: the device, result and exit state of each session.
     */
    public synchronized void submit() {
        for (DataStatisticExecution execution : pending) {
            LOGGER.info(execution.getIMEI() + " " + execution.getResult() + " " + execution.getExitState());
        }
        pending.clear();
    }
}
