/*
 * Carries exactly eight uninterpreted bytes. parse reads eight bytes and wraps them, leaving
 * anything after them in the stream. If the stream ends sooner, it logs a warning and throws
 * RemoteErrorException. writeTo writes the same array back unchanged, and the private constructor
 * passes 74 and true to ProtocolMessage, so instances come only from parse.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EightByteValue extends ProtocolMessage implements StreamWritable {

    /**
     * Index 0 starts the logged warning, and index 1 is the error description carried by the
     * exception.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private byte[] data;

    /**
     * Restores an obfuscated string constant by xoring each character with a rotating key.
     */
    private static String decode(String encoded) {
        // Position-keyed xor with this class's own five keys; position 5 wraps back to the first
        // key, 22.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private EightByteValue(byte[] data) {
        super(74, true);
        this.data = data;
    }

    public byte[] getData() {
        // Returns the stored array itself, not a copy, so changes made by the caller are what
        // writeTo later sends.
        return data;
    }

    public static EightByteValue parse(InputStream protocolStream) throws IOException {
        DataInputStream stream = new DataInputStream(protocolStream);
        byte[] mainBytes = new byte[8];
        try {
            // readFully blocks until all eight bytes arrive. Only a premature end of stream
            // becomes the protocol error; other IOExceptions reach the caller unchanged.
            stream.readFully(mainBytes);
        }
        catch (EOFException e) {
            String errorDescription = STRINGS[1];
            logger.warn(ErrorCodes.EC_F7_0CE, new StringBuilder(STRINGS[0]).append(errorDescription).toString());
            throw new RemoteErrorException(errorDescription);
        }

        return new EightByteValue(mainBytes);
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(data);
    }
}
