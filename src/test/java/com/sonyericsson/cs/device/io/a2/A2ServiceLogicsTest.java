/*
 * Constructs five A2 service logics in turn and expects every constructor to stop with a
 * RuntimeException whose cause is an InvalidSyntaxException.
 */
package com.sonyericsson.cs.device.io.a2;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust.ServiceLogic;
import com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr.SoftwareUpdateRefresh;
import com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust.CustomizationServiceLogic;
import com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr.SoftwareUpdateServiceLogic;
import com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust.FlashServiceLogic;
import com.sonyericsson.cs.launcher.RunningProgram;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.osgi.framework.InvalidSyntaxException;

/**
 * The A2-CUSTOMIZE (008, 010, 012) and A2-CONTENT-REFRESH (009, 011) logics in the running program: each looks its
 * protocols up by a name that is a hidden (empty) text, in a filter that is one too, and stops there.
 */
class A2ServiceLogicsTest {

    @Test
    void logicsStopAtTheLookupOfTheirProtocols() {
        // Called only for its effect before the constructors run; the returned context is not
        // used.
        RunningProgram.context();
        for (Executable logic : new Executable[] { ServiceLogic::new, SoftwareUpdateRefresh::new,
                CustomizationServiceLogic::new, SoftwareUpdateServiceLogic::new, FlashServiceLogic::new }) {
            // A constructor that returns normally fails assertThrows. A runtime error with any
            // cause other than InvalidSyntaxException fails the assertTrue.
            assertTrue(assertThrows(RuntimeException.class, logic).getCause() instanceof InvalidSyntaxException);
        }
    }
}
