/*
 * Takes the DriverService that the running program registers and shows that isInstalled follows
 * the uac.elevated system property: false for "false" and true for "true". It then expects
 * getDriverResults to throw IllegalArgumentException.
 */
package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

import com.sonyericsson.cs.driverinstaller.api.DriverService;
import com.sonyericsson.cs.launcher.RunningProgram;

class Win32DriverServiceTest {

    @Test
    void installsOnlyWithPrivileges() {
        BundleContext context = RunningProgram.context();
        // The service comes from the shared running program, not from a new instance made by the
        // test.
        DriverService service = context.getService(context.getServiceReference(DriverService.class));
        try {
            System.setProperty("uac.elevated", "false");
            assertFalse(service.isInstalled());
            System.setProperty("uac.elevated", "true");
            assertTrue(service.isInstalled());
            // The device folder is named by a system property whose key is a hidden (empty) text.
            assertThrows(IllegalArgumentException.class, service::getDriverResults);
        } finally {
            // Cleared in finally, so later tests see the property unset whichever assertion fails.
            System.clearProperty("uac.elevated");
        }
    }
}
