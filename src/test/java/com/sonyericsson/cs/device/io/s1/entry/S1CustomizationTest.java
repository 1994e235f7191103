/*
 * Constructs both customization service logics directly and checks that each constructor fails
 * with a RuntimeException whose cause is InvalidSyntaxException. Since the failure comes from
 * creating the object, the protocol lookup happens during construction.
 */
package com.sonyericsson.cs.device.io.s1.entry;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.cust.CustomizationServiceLogic;
import com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust.CustomizeServiceLogic;
import com.sonyericsson.cs.launcher.RunningProgram;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.osgi.framework.InvalidSyntaxException;

/**
 * S1-CUSTOMIZE: the Locosto (020) and Neptune (021) logics in the running program look the S1 protocol up by a name
 * that is a hidden (empty) text, in a filter that is one too, and stop there, so their activators do not register
 * them (README).
 */
class S1CustomizationTest {

    @Test
    void logicsStopAtTheLookupOfTheS1Protocol() {
        // The context is fetched before the constructors run, and its result is not used.
        RunningProgram.context();
        // Constructor references serve as Executables, so one assertion covers both logics.
        for (Executable logic : new Executable[] { CustomizationServiceLogic::new, CustomizeServiceLogic::new }) {
            assertTrue(assertThrows(RuntimeException.class, logic).getCause() instanceof InvalidSyntaxException);
        }
    }
}
