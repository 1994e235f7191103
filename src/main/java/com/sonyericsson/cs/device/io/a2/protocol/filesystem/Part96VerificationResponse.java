/*
 * Parses a code-71 response made of a four-byte CID length, that many CID bytes, and the rest of
 * the stream as verification data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The start of a part 96 authentication: the length of the CID, the CID, and the verification data.
 */
public class Part96VerificationResponse extends ProtocolMessage {

    private final byte[] cid;
    private final byte[] verificationData;

    private Part96VerificationResponse(byte[] cid, byte[] verificationData) {
        super(71, true);
        this.cid = cid;
        this.verificationData = verificationData;
    }

    public byte[] getCid() {
        return cid;
    }

    public byte[] getVerificationData() {
        return verificationData;
    }

    public static Part96VerificationResponse parse(InputStream protocolStream) throws IOException {
        // A length of 4 followed by 10 more bytes gives a 4-byte CID and 6 bytes of verification
        // data.
        byte[] cid = new byte[(int) readUnsignedInt(protocolStream)];
        if (StreamUtils.fillArray(protocolStream, cid) != cid.length) {
            // A short CID throws RemoteErrorException carrying the expected length, before any
            // verification data is read.
            throw new RemoteErrorException(String.valueOf(cid.length));
        }
        return new Part96VerificationResponse(cid, readAll(protocolStream));
    }
}
