/*
 * Parses a failure answer as a single four-byte error code, keeping the response code and sequence
 * number that the caller passes in.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The answer of the phone that a request failed: a response whose sequence number is not zero, with the phone's
 * error code as data (0 when a file or directory does not exist).
 */
public class ExtendedResponse extends ProtocolMessage {

    private final int sequenceNumber;
    private final int errorCode;

    private ExtendedResponse(int code, int sequenceNumber, int errorCode) {
        super(code, true);
        this.sequenceNumber = sequenceNumber;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static ExtendedResponse parse(int code, InputStream protocolStream, int sequenceNumber) throws IOException {
        // The unsigned value is cast to int, so FF FF FF FF becomes -1, and any bytes after the
        // first four stay unread.
        return new ExtendedResponse(code, sequenceNumber, (int) readUnsignedInt(protocolStream));
    }

    @Override
    public String toString() {
        // For example, this prints "ExtendedResponse < 70 1 5" for code 70, sequence 1 and error
        // 5.
        return super.toString() + " " + sequenceNumber + " " + errorCode;
    }
}
