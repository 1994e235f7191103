/*
 * Answers every handshake with an ImeiIdentification result and hands out new instances on
 * request.
 */
package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * The handshake of a phone that announces itself by its first byte: it is identified by {@link ImeiIdentification}.
 */
public class HandshakeByteService implements GenericHandshake {

    @Override
    public DeviceHandshakeResult performHandshake(GenericCommunicationChannel channel) {
        // The channel is not used; every call returns a fresh result that holds a new
        // ImeiIdentification.
        return new DeviceHandshakeResult(new ImeiIdentification());
    }

    @Override
    public GenericHandshake getNewInstance() {
        return new HandshakeByteService();
    }
}
