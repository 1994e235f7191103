/*
 * Runs the driver installer application with uac.elevated set to "false" and expects exit code 1.
 */
package com.sonyericsson.cs.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DriverInstallerApplicationTest {

    @Test
    void driverInstallerWithoutPrivilegesExitsWithError() throws Exception {
        System.setProperty("uac.elevated", "false");
        try {
            assertEquals(1, Launcher.runApplication(RunningProgram.context(), Launcher.DRIVER_INSTALLER,
                    new String[0]));
        } finally {
            // Cleared even on failure, because the property is global to the JVM that all tests
            // share.
            System.clearProperty("uac.elevated");
        }
    }
}
