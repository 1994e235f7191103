/*
 * Walks the GenericHandshake services and picks the two whose service objects are the S1 and open
 * S1 Activator classes. It checks that a new handshake from each ends in a RuntimeException caused
 * by InvalidSyntaxException. The count at the end makes sure both are registered.
 */
package com.sonyericsson.cs.device.io.s1.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.launcher.RunningProgram;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * S1-IDENTIFY: the program registers the handshakes of S1 phones, which hand on the S1 (022) and open S1 (023)
 * identifications; each identification looks the S1 protocol up by a name that is a hidden (empty) text, in a filter
 * that is one too, and stops there (README).
 */
class S1IdentificationTest {

    @Test
    void handshakesHandOnIdentificationsThatStopAtTheLookupOfTheS1Protocol() throws Exception {
        BundleContext context = RunningProgram.context();
        // Counts the matching handshakes, so a missing registration fails the final check.
        int s1Handshakes = 0;
        for (ServiceReference<?> reference : context.getServiceReferences(GenericHandshake.class.getName(), null)) {
            GenericHandshake handshake = (GenericHandshake) context.getService(reference);
            // The service object itself is the Activator, which is why a class test can pick out
            // the handshake.
            if (handshake instanceof Activator
                    || handshake instanceof com.sonyericsson.cs.device.io.s1.open.identification.Activator) {
                s1Handshakes++;
                // null goes in as the handshake argument, and the assertion expects the failure to
                // come from the lookup's filter rather than from that argument.
                RuntimeException stop = assertThrows(RuntimeException.class,
                        () -> handshake.getNewInstance().performHandshake(null));
                assertTrue(stop.getCause() instanceof InvalidSyntaxException);
            }
        }
        // Exactly two services must match, one per Activator.
        assertEquals(2, s1Handshakes);
    }
}
