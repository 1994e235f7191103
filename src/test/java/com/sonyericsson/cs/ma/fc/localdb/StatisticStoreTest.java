/*
 * Hands the StatisticsReporter singleton a SessionStatistics made as a dynamic proxy, then checks
 * from the stack trace of the exception submit throws that it was raised inside
 * DataStatisticStore.saveExecution.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;
import com.sonyericsson.cs.ma3.serviceclient.core.reporting.StatisticsReporter;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StatisticStoreTest {

    /**
     * DB-STORES, statistics: the reporter that ends a device session submits its statistics to the store, which
     * stops on building its first statement from the hidden (empty) texts (README).
     */
    @Test
    void reporterReachesStoreThatStopsOnItsHiddenStatement() {
        DataStatisticExecution execution = new DataStatisticExecution();
        // Every proxy method returns the same DataStatisticExecution, whatever its name or
        // arguments; a method declared with another return type would throw ClassCastException.
        SessionStatistics session = (SessionStatistics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SessionStatistics.class}, (proxy, method, args) -> execution);
        StatisticsReporter reporter = StatisticsReporter.getInstance();
        // report comes first; submit is the call expected to throw.
        reporter.report(session);
        StackTraceElement[] trace = assertThrows(StringIndexOutOfBoundsException.class, reporter::submit)
                .getStackTrace();
        // Matching class and method anywhere in the trace keeps the check independent of stack
        // depth.
        assertTrue(Arrays.stream(trace).anyMatch(
                e -> e.getClassName().equals(DataStatisticStore.class.getName())
                        && e.getMethodName().equals("saveExecution")));
    }
}
