/*
 * Writes log events through LoggingHandler and NativeLogger into a temporary folder and reads back
 * the single resulting file. That file is a gzip stream of serialized LogEventObject records
 * closed by an EOF object that carries the event count. activate must run before the events are
 * logged, and each test shuts the handler down before reading, so the file is complete.
 */
package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sonyericsson.cs.logging.log4jExtension.BufferedRollingAppender;
import com.sonyericsson.cs.logging.log4jExtension.EOF;
import com.sonyericsson.cs.logging.log4jExtension.LogEventObject;

class LogFileTest {

    enum Code implements ErrorCode {
        EC_1
    }

    @TempDir
    File dir;

    /**
     * Sets up the file logging as LoggingHandler.initBuffer and initDestinationFile would, which stop on the hidden
     * empty key of the install folder's system property (LoggingPreferences), with a real file name pattern in
     * place of the hidden empty one. The appender drops the first character of the path, where the hidden empty
     * name separator stands, so the folder is given with a doubled leading slash.
     */
    static void activate(File dir) {
        BufferedRollingAppender.getInstance().configure(LogLevel.INFO, 10, 1, 0);
        BufferedRollingAppender.getInstance().activate("/" + dir.getAbsolutePath(), "run-%d{yyyyMMdd}", ".log",
                true, null, 1000, 1000000L, true);
        LoggingHandler.applicationStarted();
        LoggingHandler.setBufferLevel(LogLevel.INFO);
    }

    static List<String> readBack(File dir) throws Exception {
        // Exactly one file is expected, so the run must not have rolled over to a second file.
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        List<String> records = new ArrayList<String>();
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(files[0])))) {
            Object o = in.readObject();
            // Reads objects until the first one that is not a LogEventObject. That object is then
            // cast to EOF, so any other trailing object throws ClassCastException.
            for (; o instanceof LogEventObject; o = in.readObject()) {
                LogEventObject event = (LogEventObject) o;
                records.add(event.getLevel() + " " + event.getErrorCode() + " " + event.getLoggerName() + " "
                        + String.join(",", event.getMessages()));
            }
            // The count stored in EOF must equal the number of records read, for example 2 for the
            // two events of the first test.
            assertEquals(records.size(), ((EOF) o).getEventCount());
        }
        return records;
    }

    @AfterEach
    void shutdown() {
        // Shuts down again after each test, even when the test already did, so a failed test does
        // not leave the appender writing into the next test's folder.
        LoggingHandler.shutdown();
    }

    @Test
    void theRunsEventsAreReadBackFromTheGzippedSerializedFile() throws Exception {
        // The logger is created before activate, which shows that a logger made earlier still
        // writes into the file set up later.
        LoggerInterface logger = LoggingHandler.createLogger();
        activate(dir);
        logger.info("started");
        logger.error(Code.EC_1, "failed", new IllegalStateException());
        LoggingHandler.shutdown();

        List<String> records = readBack(dir);
        // A message logged without an error code is read back with the code null, and the logger
        // name is this test class.
        assertTrue(records.contains("INFO null " + LogFileTest.class.getName() + " started"), records.toString());
        assertTrue(records.contains("ERROR EC_1 " + LogFileTest.class.getName() + " failed"), records.toString());
    }

    @Test
    void nativeLoggerEventsReachTheSameFile() throws Exception {
        activate(dir);
        new NativeLogger("native").info("from native");
        // A NativeLogger built with a null name is recorded under NativeLogger's own class name,
        // as the second assertion below shows.
        new NativeLogger(null).error("native failure", null);
        LoggingHandler.shutdown();

        List<String> records = readBack(dir);
        assertTrue(records.contains("INFO null native from native"), records.toString());
        assertTrue(records.contains("ERROR null " + NativeLogger.class.getName() + " native failure"),
                records.toString());
    }
}
