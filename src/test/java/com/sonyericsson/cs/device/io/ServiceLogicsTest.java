/*
 * Constructs three service logics in turn and expects each constructor to fail with a
 * RuntimeException whose cause is an InvalidSyntaxException.
 */
package com.sonyericsson.cs.device.io;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.bhq.servicelogic.cust.BhqSdrServiceLogic;
import com.sonyericsson.cs.device.io.htc.servicelogic.sucr.SoftwareRefreshService;
import com.sonyericsson.cs.device.io.sfi.servicelogic.sucr.ContentRefreshLogic;
import com.sonyericsson.cs.launcher.RunningProgram;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.osgi.framework.InvalidSyntaxException;

/**
 * The BHQ-CUSTOMIZE (014), HTC-CONTENT-REFRESH (018) and SFI-CONTENT-REFRESH (026) logics in the running program:
 * each looks its protocol up by a name that is a hidden (empty) text, in a filter that is one too, and stops there,
 * so its activator registers nothing (README).
 */
class ServiceLogicsTest {

    @Test
    void logicsStopAtTheLookupOfTheirProtocol() {
        // Called only for its effect; the returned context is not used.
        RunningProgram.context();
        for (Executable logic : new Executable[] { BhqSdrServiceLogic::new, SoftwareRefreshService::new,
                ContentRefreshLogic::new }) {
            // assertThrows fails the test if a constructor returns normally, and the cause check
            // rejects runtime errors of any other origin.
            assertTrue(assertThrows(RuntimeException.class, logic).getCause() instanceof InvalidSyntaxException);
        }
    }
}
