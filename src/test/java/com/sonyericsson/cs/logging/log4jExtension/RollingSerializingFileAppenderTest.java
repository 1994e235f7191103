/*
 * Sets up RollingSerializingFileAppender with a CompositeRollingPolicy that rolls by event count
 * or by size, and checks that two events go into the first file and the third triggers a roll. The
 * first file is then read back as gzip-compressed serialized LogEventObjects followed by an EOF
 * holding the count 2. This shows that the roll closed the first file completely before opening
 * the next one failed.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RollingSerializingFileAppenderTest {

    @TempDir
    File dir;

    @Test
    void rollsByEventCount() throws Exception {
        // A limit of 3 events and no practical size limit, so the count alone makes the third
        // event roll.
        assertRollsAtTheThirdEvent(new CompositeRollingPolicy(3, Long.MAX_VALUE), "m");
    }

    @Test
    void rollsBySize() throws Exception {
        // an event of 3000 characters serializes to less than 3500 bytes
        assertRollsAtTheThirdEvent(new CompositeRollingPolicy(Integer.MAX_VALUE, 7000), "x".repeat(3000));
    }

    /**
     * The appender is set up as BufferedRollingAppender does; the first character of the path stands where the
     * hidden empty name separator is cut off.
     */
    private void assertRollsAtTheThirdEvent(CompositeRollingPolicy policy, String message) throws Exception {
        policy.setFileNamePattern("/" + new File(dir, "run-%d{yyyyMMdd}.log").getAbsolutePath());
        // Both activateOptions calls come before getCurrentFileName, which is read as the file the
        // first two events land in.
        policy.activateOptions();
        RollingSerializingFileAppender appender = new RollingSerializingFileAppender();
        appender.setLayout(new PatternLayout());
        appender.setRollingPolicy(policy);
        appender.activateOptions();
        // Taken before any event is appended, because the file must be known independently of the
        // failing third append.
        File first = new File(appender.getCurrentFileName());
        appender.doAppend(event(message));
        appender.doAppend(event(message));
        // The name of the next file is built from hidden empty texts (separators, time format): it can't be opened.
        assertThrows(NullPointerException.class, () -> appender.doAppend(event(message)));

        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(first)))) {
            assertEquals(message, ((LogEventObject) in.readObject()).getMessages()[0]);
            assertEquals(message, ((LogEventObject) in.readObject()).getMessages()[0]);
            // The EOF that the roll writes counts the two records above.
            assertEquals(2, ((EOF) in.readObject()).getEventCount());
        }
    }

    /**
     * Each event carries a LogEventObject as its message, the form the appender serializes; it is
     * logged on logger "roll" at INFO.
     */
    private static LoggingEvent event(String message) {
        return new LoggingEvent(Logger.class.getName(), Logger.getLogger("roll"), Level.INFO,
                new LogEventObject("main", null, message), null);
    }
}
