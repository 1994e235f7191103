/*
 * Builds command 12, which has no payload. read leaves the stream untouched and always returns a
 * new request.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Resets the phone lock.
 */
public class PhoneLockResetRequest extends ProtocolMessage {

    public PhoneLockResetRequest() {
        super(12, false);
    }

    public static PhoneLockResetRequest read(InputStream protocolStream) throws IOException {
        return new PhoneLockResetRequest();
    }
}
