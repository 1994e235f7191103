/*
 * Runs ImeiIdentification on a channel to an A1Phone and checks the identifier values it yields.
 * It then runs the identification on a channel whose reads never return data, with a progress
 * monitor that reports cancel, and checks that the result is marked canceled. The monitors are
 * dynamic proxies, so no monitor class is needed.
 */
package com.sonyericsson.cs.device.io.identification;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.device.io.CountedCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.A1Phone;
import com.sonyericsson.cs.standin.InMemoryChannel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * IDENTIFY: the legacy identification of a phone, and its cancel by the user.
 */
class ImeiIdentificationTest {

    /**
     * The same device node serves both tests.
     */
    private static final DeviceNode NODE = new DeviceNode(new UniqueDeviceId("USB\\VID_0FCE&PID_D061\\1"), "phone",
            "phone", "COM3", new USBLocation("1-1"), new VidPid(0x0FCE, 0xD061));

    /**
     * Every method returning boolean answers the canceled flag, every int method answers 0, and
     * all other methods return null.
     */
    private static ProgressMonitor monitor(final boolean canceled) {
        return (ProgressMonitor) Proxy.newProxyInstance(ProgressMonitor.class.getClassLoader(),
                new Class<?>[] { ProgressMonitor.class }, (proxy, method, args) -> method.getReturnType() == boolean.class
                        ? Boolean.valueOf(canceled) : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
    }

    @Test
    void readsImeiSerialAndProductCodeFromPhone() throws Exception {
        // A fresh channel is opened before the identification runs on it.
        InMemoryChannel channel = new InMemoryChannel(NODE, new A1Phone(), 64);
        channel.open();
        IdentificationResult result = new ImeiIdentification().runIdentification(channel, null, monitor(false));
        // If the check fails, the message shows the result's exception.
        assertTrue(result.isOK(), String.valueOf(result.getException()));
        // The identifier values are gathered into a list, so each expected value is checked
        // regardless of order.
        List<String> values = new ArrayList<String>();
        for (Identifier identifier : result.getIdentifiers()) {
            values.add(identifier.getValue());
        }
        assertTrue(values.contains("351234567890124"), values.toString());
        assertTrue(values.contains("CB5A1ABCDE"), values.toString());
        assertTrue(values.contains("1234-56789"), values.toString());
        // "35123456" equals the first eight digits of the IMEI checked above.
        assertTrue(values.contains("35123456"), values.toString());
    }

    @Test
    void cancelByUserEndsIdentification() throws Exception {
        // A phone that never answers: the identification waits until the user's cancel closes the channel.
        CountedCommunicationChannel channel = new CountedCommunicationChannel(NODE) {
            // Each read sleeps for its full timeout and returns null, so every read waits and gets
            // no data.
            @Override
            protected byte[] internalReadBytes(long timeout) {
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again, so an interrupt during the sleep isn't lost
                    // to callers.
                    Thread.currentThread().interrupt();
                }
                return null;
            }
        };
        channel.open();
        // With monitor(true), every boolean query answers true.
        IdentificationResult result = new ImeiIdentification().runIdentification(channel, null, monitor(true));
        // A canceled run is not OK, and isCanceled tells it apart from other failures.
        assertFalse(result.isOK());
        assertTrue(result.isCanceled(), String.valueOf(result.getException()));
    }
}
