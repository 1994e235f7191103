/*
 * Checks the handler's loggers and buffer through a log4j appender that collect attaches. The
 * appender records "LEVEL code message" for each LogEventObject that reaches it. The first test
 * attaches it to this class's logger and checks levels, error codes and the ErrorCodeCounter. The
 * second attaches it to BufferedRollingAppender and changes the buffer size and level, both
 * through LoggingHandler and through the LogManager MBean, whose Level attribute and dump
 * operation act on the same buffer.
 */
package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.LogEventObject;

class LoggingHandlerTest {

    enum Code implements ErrorCode {
        EC_1, EC_2
    }

    @TempDir
    File dir;

    /** Collects "LEVEL code message" of the events that reach the given appenders. */
    private static List<String> collect(AppenderAttachable target) {
        List<String> events = new ArrayList<String>();
        target.addAppender(new AppenderSkeleton() {
            @Override
            protected void append(LoggingEvent event) {
                if (!(event.getMessage() instanceof LogEventObject)) {
                    return; // a plain log4j or slf4j event of another part
                }
                LogEventObject message = (LogEventObject) event.getMessage();
                // Only the first message is kept, for example "ERROR EC_2 e2" for error(Code.EC_2,
                // "e2", ex); the exception is not part of the entry.
                events.add(event.getLevel() + " " + message.getErrorCode() + " " + message.getMessages()[0]);
            }

            @Override
            public boolean requiresLayout() {
                return false;
            }

            @Override
            public void close() {
            }
        });
        return events;
    }

    @Test
    void loggersWriteEventsWithErrorCodesAndCountTheErrors() {
        // With additivity off, these events do not also go to parent loggers' appenders, so only
        // the collecting appender sees them.
        Logger.getLogger(LoggingHandlerTest.class.getName()).setAdditivity(false);
        List<String> events = collect(Logger.getLogger(LoggingHandlerTest.class.getName()));
        ErrorCodeCounter counter = LoggingHandler.getErrorCodeCounter();
        // Reset first, because the counter is shared across the JVM and may already hold counts.
        counter.reset();
        LoggerInterface logger = LoggingHandler.createLogger();

        // TRACE is set for one event only: the next trace, made at INFO, is not made at all, as
        // the missing "not made" entry shows.
        LoggingHandler.setBufferLevel(LogLevel.TRACE);
        logger.trace("t");
        LoggingHandler.setBufferLevel(LogLevel.INFO);
        logger.trace("not made");
        logger.debug("d");
        logger.info("i");
        logger.warn(Code.EC_1, "w");
        logger.error(Code.EC_1, "e");
        logger.error(Code.EC_2, "e2", new IOException());
        logger.fatal(Code.EC_1, "f", new IOException());

        assertEquals(Arrays.asList("TRACE null t", "DEBUG null d", "INFO null i", "WARN EC_1 w", "ERROR EC_1 e",
                "ERROR EC_2 e2", "FATAL EC_1 f"), events);
        // EC_1 counts 2, from the error and fatal events, and the WARN with EC_1 is not counted,
        // so only ERROR and FATAL events add to the counter.
        assertEquals(Map.of("EC_1", 2, "EC_2", 1), counter.snapshot());
        Map<String, Integer> counts = counter.getCounts();
        counter.reset();
        // The map from getCounts keeps its values after reset, so it is not a live view of the
        // counter.
        assertEquals(Map.of("EC_1", 2, "EC_2", 1), counts);
        assertTrue(counter.snapshot().isEmpty());
    }

    @Test
    void bufferLevelAndSizeChangeThroughTheHandlerAndTheMBean() throws Exception {
        // Starts the shared program, which the MBean calls below rely on.
        RunningProgram.context();
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName logManager = new ObjectName("com.sonyericsson.cs.logging:type=LogManager");
        LoggerInterface logger = LoggingHandler.createLogger();
        LogFileTest.activate(dir);
        List<String> written = collect(BufferedRollingAppender.getInstance());
        // move past the error windows of earlier events (up to 100 events after an error)
        for (int i = 0; i <= 100; i++) {
            new LogEventObject(null, null, "");
        }
        try {
            // With size 0, the ten INFO events below stay unwritten until the next one arrives.
            LoggingHandler.setBufferSize(0);
            written.clear();
            for (int i = 0; i < 10; i++) {
                logger.info("buffered " + i);
            }
            assertTrue(written.isEmpty(), written.toString());
            // The eleventh event pushes out the ten held before it but is itself held, as the
            // entries checked after the level change show.
            logger.info("overflow");
            assertEquals(10, written.size());

            LoggingHandler.setBufferLevel(LogLevel.DEBUG);
            assertEquals("DEBUG", server.getAttribute(logManager, "Level"));
            // The debug event writes the held overflow event first and then itself, keeping the
            // order in which they were logged.
            logger.debug("at once");
            assertEquals(Arrays.asList("INFO null overflow", "DEBUG null at once"), written.subList(10, 12));

            // Setting the MBean's Level to "WARN" changes the same level that LoggingHandler
            // reports, just as reading it above gave the name "DEBUG".
            server.setAttribute(logManager, new Attribute("Level", "WARN"));
            assertEquals(LogLevel.WARN, LoggingHandler.getBufferLevel());
            logger.info("below the level");
            logger.warn(Code.EC_1, "kept");
            // The INFO event below WARN is dropped and the WARN event is held, so the count stays
            // at 12 until dump.
            assertEquals(12, written.size());
            // dump writes out whatever is held, which here is only the WARN event.
            server.invoke(logManager, "dump", null, null);
            assertEquals(Arrays.asList("WARN EC_1 kept"), written.subList(12, written.size()));
        } finally {
            // Puts back INFO and a size of 500, so later tests in the JVM see ordinary buffering.
            LoggingHandler.setBufferLevel(LogLevel.INFO);
            LoggingHandler.setBufferSize(500);
            LoggingHandler.shutdown();
        }
    }
}
