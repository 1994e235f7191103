/*
 * Checks HandshakeFactory in the running program in two steps. It first walks every
 * GenericHandshake service in the bundle context and expects exactly two HandshakeByteService
 * ones, each of whose new instances, handshaking with a null argument, returns an
 * ImeiIdentification runner. It then opens an InMemoryChannel for an A1Phone node that carries
 * HandshakeFactory.VIDPID_MIS, and expects getHandshaker to stop with a RuntimeException wrapping
 * an InvalidSyntaxException.
 */
package com.sonyericsson.cs.device.handshake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.identification.HandshakeByteService;
import com.sonyericsson.cs.device.io.identification.ImeiIdentification;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * HANDSHAKE: the handshakes registered at start, and the choice of one for a device.
 */
class HandshakeFactoryTest {

    @Test
    void startRegistersByteHandshakesAndChoiceStopsOnEmptyFilter() throws Exception {
        BundleContext context = RunningProgram.context();
        int byteHandshakes = 0;
        // A null filter selects every service registered under the GenericHandshake class name.
        for (ServiceReference<?> reference : context.getServiceReferences(GenericHandshake.class.getName(), null)) {
            GenericHandshake handshake = (GenericHandshake) context.getService(reference);
            // Other kinds of handshake are skipped and not counted, so the expected count of two
            // covers byte handshakes only.
            if (handshake instanceof HandshakeByteService) {
                byteHandshakes++;
                assertTrue(handshake.getNewInstance().performHandshake(null)
                        .getIdentificationRunner() instanceof ImeiIdentification);
            }
        }
        assertEquals(2, byteHandshakes);

        InMemoryChannel channel = new InMemoryChannel(new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_D061\\1"),
                "phone", "phone", "COM3", new USBLocation("1-1"), HandshakeFactory.VIDPID_MIS), new A1Phone(), 64);
        // The channel is opened before getHandshaker receives it.
        channel.open();
        // The service filters are hidden texts (empty): the bare USB id is no valid filter (README).
        RuntimeException stop = assertThrows(RuntimeException.class, () -> new HandshakeFactory().getHandshaker(channel));
        // Checking the cause, and not only the type, ties the failure to filter syntax rather than
        // to any other runtime error.
        assertTrue(stop.getCause() instanceof InvalidSyntaxException);
    }
}
