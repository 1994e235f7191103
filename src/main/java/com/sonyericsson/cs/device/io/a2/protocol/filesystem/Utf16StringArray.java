/*
 * Keeps the rest of a stream as bytes and splits them into UTF-16LE strings on request. parse
 * reads the stream in 4096-byte chunks, appending each one until a chunk comes back short, then
 * wraps the collected bytes. getStrings later walks that array, decoding one string at each offset
 * and then jumping past it plus a fixed gap of ten bytes. The private constructor passes 44 and
 * true to ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.StreamWritable;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Utf16StringArray extends ProtocolMessage implements StreamWritable {

    private byte[] data;

    private Utf16StringArray(byte[] data) throws ProtocolException {
        super(44, true);
        this.data = data;
    }

    public String[] getStrings() {
        // with the debug flag set the first string is read before the bounds check
        boolean skipCheck = CapabilityFlags.debug;
        int counter = 0;
        ArrayList<String> stringList = new ArrayList<String>();
        while (skipCheck || counter < data.length) {
            skipCheck = false;
            // The decoder is handed everything from counter to the end, so where one string stops
            // is decided by ByteUtils.bytesToString, and the offset step below must agree with it.
            String read = ByteUtils.bytesToString(ByteUtils.getSubByteArray(data, counter, data.length - counter), StandardCharset.UTF_16LE_CHARSET, true);
            stringList.add(read);
            // Each UTF-16 code unit takes two bytes, and ten more bytes follow every string, so
            // "abc" moves the offset 2*3 + 2*5 = 16. read.length() counts code units, so a
            // surrogate pair counts as four bytes.
            counter += DIVIDER * read.length() + DIVIDER * 5;
        }
        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Bytes per UTF-16 code unit, used to turn string lengths into byte offsets.
     */
    private static final int DIVIDER = 2;

    @Override
    public void writeTo(OutputStream protocolStream) {
    }

    public static Utf16StringArray parse(InputStream protocolStream) throws IOException {
        boolean debug = CapabilityFlags.debug;
        int chunksize = 4096;
        byte[] in = new byte[chunksize];
        byte[] result = new byte[0];
        int length;

        // fillArray returns how many bytes it placed in the chunk; a count below 4096 is taken as
        // the end of the payload.
        length = StreamUtils.fillArray(protocolStream, in);
        // with the debug flag set the first chunk is appended unchecked and no result is returned
        boolean checkLength = !debug;
        while (true) {
            // With 5000 bytes in the stream, the full first chunk goes through the else branch,
            // and the second read returns 904, which is trimmed so stale bytes are not appended,
            // giving 5000 in total. A payload that is an exact multiple of 4096 ends only when a
            // later read returns fewer bytes.
            if (checkLength && length != in.length) {
                in = ByteUtils.getSubByteArray(in, 0, length);
                result = ByteUtils.concatenateByteArrays(result, in);
                if (!debug) {
                    return new Utf16StringArray(result);
                }
            } else {
                result = ByteUtils.concatenateByteArrays(result, in);
            }
            length = StreamUtils.fillArray(protocolStream, in);
            checkLength = true;
        }
    }

}
