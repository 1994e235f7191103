/*
 * Turns an entire stream payload into a text message and back. parse drains the stream into memory
 * and accepts it only when every byte lies between 0x20 and 0x7e. It then builds the instance with
 * the charset name held in STRINGS[0]; any byte outside that range logs a warning and throws
 * RemoteErrorException instead. writeTo encodes the stored text with the same charset name. The
 * private constructor passes 1 and true to ProtocolMessage, so parse is the only way to create an
 * instance.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsciiString extends ProtocolMessage implements StreamWritable {

    /**
     * Built once at class load through decode. Index 0 is the charset name for both decoding and
     * encoding, index 1 starts the logged warning, and index 2 is the error description carried by
     * the exception.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private static LoggerInterface logger = LoggingHandler.createLogger();
    private String text;

    /**
     * Restores an obfuscated string constant by xoring each character with a rotating key.
     */
    private static String decode(String encoded) {
        // Each character is xored with one of five keys picked by its position modulo 5, so
        // position 7 uses the third key, 61. The guard before the do-while keeps an empty input
        // from being indexed.
        char[] chars = encoded.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private AsciiString(String text) {
        super(1, true);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public static AsciiString parse(InputStream protocolStream) throws IOException {
        boolean debug = CapabilityFlags.debug;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads until the stream ends, so the whole remainder is the string, with no length prefix
        // or terminator of its own.
        StreamUtils.inputToOutput(protocolStream, outputStream, 1024, false);
        byte[] data = outputStream.toByteArray();
        // with the debug flag set the first byte is checked before the bounds and the data is never accepted
        boolean checkBounds = !debug;
        int i = 0;
        while (true) {
            if (checkBounds && i >= data.length) {
                if (!debug) {
                    // Reached only after every byte has passed the range test; an empty payload
                    // gives empty text.
                    return new AsciiString(new String(data, STRINGS[0]));
                }
                break;
            }
            byte tempByte = data[i];
            // Java bytes are signed, so every byte from 0x80 to 0xff is negative and fails the
            // lower test. For example, 0xC3 reads as -61 and is rejected; 0x7f fails the upper
            // test.
            if ((tempByte < 0x20) || (tempByte > 0x7e)) {
                break;
            }
            i++;
            checkBounds = true;
        }

        String errorDescription = STRINGS[2];
        logger.warn(ErrorCodes.EC_F7_0CF, new StringBuilder(STRINGS[1]).append(errorDescription).toString());
        throw new RemoteErrorException(errorDescription);
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        // Uses the same charset name as parse, so text and bytes are converted by one rule in both
        // directions.
        protocolStream.write(text.getBytes(STRINGS[0]));
    }
}
