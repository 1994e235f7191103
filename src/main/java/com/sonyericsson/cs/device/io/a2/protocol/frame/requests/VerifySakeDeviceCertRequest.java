/*
 * Sends command 81 with the device certificate bytes as its entire payload and no length field.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the device certificate of a SAKE authentication.
 */
public class VerifySakeDeviceCertRequest extends ProtocolMessage {

    /**
     * Kept by reference and written as is when the request goes out.
     */
    private final byte[] certificate;

    public VerifySakeDeviceCertRequest(byte[] certificate) {
        super(81, false);
        this.certificate = certificate;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(certificate);
    }
}
