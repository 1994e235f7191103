/*
 * Registers itself with HandshakeServiceUtility at bundle start as the handshake for
 * S1Constants.HANDSHAKE_BYTE_0x00. performHandshake then reports an S1OpenIdentification, and
 * getNewInstance hands out a fresh Activator.
 */
package com.sonyericsson.cs.device.io.s1.open.identification;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;
import com.sonyericsson.cs.device.io.s1.S1Constants;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Registers the handshake of S1 phones, whose first byte is 0x00: it hands on a new {@link S1OpenIdentification}.
 */
public class Activator implements BundleActivator, GenericHandshake {

    public static int state;

    @Override
    public void start(BundleContext context) throws Exception {
        new HandshakeServiceUtility(context).addHandshakeByteService(S1Constants.HANDSHAKE_BYTE_0x00, this);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }

    @Override
    public DeviceHandshakeResult performHandshake(GenericCommunicationChannel channel) {
        // The channel is left untouched. The result is built from a new S1OpenIdentification on
        // every call, so nothing from the device feeds into it.
        return new DeviceHandshakeResult(new S1OpenIdentification());
    }

    @Override
    public GenericHandshake getNewInstance() {
        return new Activator();
    }
}
