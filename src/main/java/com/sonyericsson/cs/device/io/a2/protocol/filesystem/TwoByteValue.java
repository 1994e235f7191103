/*
 * Carries exactly two uninterpreted bytes. parse reads two bytes and leaves the rest of the stream
 * unread; a stream that ends first logs a warning and throws RemoteErrorException. writeTo writes
 * the array back unchanged. The private constructor passes 5 and true to ProtocolMessage, so
 * instances come only from parse.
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

public class TwoByteValue extends ProtocolMessage implements StreamWritable {

    /**
     * Index 0 here is the error description and index 1 starts the logged warning, the reverse of
     * the eight-byte class.
     */
    private static final String[] STRINGS = { decode(""), decode("") };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private byte[] data;

    /**
     * Restores an obfuscated string constant by xoring each character with a rotating key.
     */
    private static String decode(String encoded) {
        // Position-keyed xor with this class's own five keys; position 6 uses the second key, 54.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private TwoByteValue(byte[] data) {
        super(5, true);
        this.data = data;
    }

    public byte[] getData() {
        // Returns the stored array itself, not a copy, so caller changes are what writeTo sends.
        return data;
    }

    public static TwoByteValue parse(InputStream protocolStream) throws IOException {
        DataInputStream stream = new DataInputStream(protocolStream);
        byte[] mainBytes = new byte[2];
        try {
            // readFully waits for both bytes, so a stream holding one byte ends in EOFException.
            // Other IOExceptions propagate unchanged.
            stream.readFully(mainBytes);
        }
        catch (EOFException e) {
            String errorDescription = STRINGS[0];
            logger.warn(ErrorCodes.EC_F7_0CD, new StringBuilder(STRINGS[1]).append(errorDescription).toString());
            throw new RemoteErrorException(errorDescription);
        }

        return new TwoByteValue(mainBytes);
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(data);
    }
}
