/*
 * Runs the wizard application in the shared program and compares the count of error code EC_B6_000
 * before and after the run, so errors logged by earlier tests do not change the result.
 */
package com.sonyericsson.cs.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

/**
 * WIZARD-START: the program registers no service client adapter (ServiceAdapter can't be made, README), so the wizard
 * says so in its log and ends with its error exit code.
 */
class WizardStartTest {

    @Test
    void withoutTheAdapterTheWizardLogsItAndEndsWithItsErrorExitCode() throws Exception {
        BundleContext program = RunningProgram.context();
        // The test holds only while no adapter is registered under this name.
        assertNull(program.getServiceReference(ServiceClientAdapter.class.getName()));
        // A snapshot and not a reset, so the counts of other tests stay intact and only an
        // increase by exactly one is checked.
        Map<String, Integer> before = LoggingHandler.getErrorCodeCounter().snapshot();
        assertEquals(1, Launcher.runApplication(program, Launcher.WIZARD, new String[0]));
        assertEquals(before.getOrDefault("EC_B6_000", 0) + 1,
                LoggingHandler.getErrorCodeCounter().snapshot().get("EC_B6_000"));
    }
}
