/*
 * Checks OldLogFileFilter with a maximum age in days and a name prefix. It accepts a run- file
 * dated 10 days back against a limit of 5 and rejects a new file and a null file. It accepts
 * nothing with a limit of 0 and refuses an empty prefix at construction.
 */
package com.sonyericsson.cs.logging;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OldLogFileFilterTest {

    @TempDir
    File dir;

    @Test
    void acceptsTheFilesWithThePrefixOlderThanTheMaximumAge() throws Exception {
        File old = new File(dir, "run-1.log");
        File recent = new File(dir, "run-2.log");
        assertTrue(old.createNewFile() && recent.createNewFile());
        // Back-dated by 10 days, so it is older than the 5-day limit; recent keeps its creation
        // time.
        old.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10));
        OldLogFileFilter filter = new OldLogFileFilter(5, "run-");

        // Each lambda hands out the same file for any argument, so accept depends only on that
        // file.
        assertTrue(filter.accept(type -> old));
        assertFalse(filter.accept(type -> recent));
        assertFalse(filter.accept(type -> null));
        assertFalse(new OldLogFileFilter(0, "run-").accept(type -> old));
        assertThrows(IllegalArgumentException.class, () -> new OldLogFileFilter(5, ""));
    }
}
