/*
 * Base class for A2 requests and responses: each instance keeps a command code and whether it is a
 * response. Subclasses parse their data with the static read helpers and send it with the write
 * helpers. readAll drains the stream, readUnsignedInt takes exactly four bytes, and readText stops
 * at a two-byte zero.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A request or response of the A2 protocol: its code, and its data as written to and read from a packet stream.
 * Numbers are four bytes, least significant first; texts are UTF-16LE with a terminating zero character.
 */
public abstract class ProtocolMessage {

    /**
     * DataFrame.readFrame reads this flag.
     */
    public static boolean flag;
    public static boolean flowToggle;
    public static boolean toggleFlag;
    public static boolean toggled;

    private final int code;
    private final boolean response;

    protected ProtocolMessage(int code, boolean response) {
        this.code = code;
        this.response = response;
    }

    public int getCommand() {
        return code;
    }

    /**
     * Writes the data of the message; a request without data writes nothing.
     */
    public void writeTo(OutputStream protocolStream) throws IOException {
    }

    public static long readUnsignedInt(InputStream stream) throws IOException {
        byte[] data = new byte[4];
        if (StreamUtils.fillArray(stream, data) != data.length) {
            throw new EOFException();
        }
        // Masking keeps the value unsigned, so the four bytes FF FF FF FF give 4294967295 rather
        // than -1.
        return ByteUtils.bytesToInt(data, true) & 0xFFFFFFFFL;
    }

    protected static void writeUnsignedInt(OutputStream stream, long value) throws IOException {
        // Only the low 32 bits are written, so 4294967296 goes out as zero.
        stream.write(ByteUtils.intToBytes((int) value, 4, true));
    }

    protected static byte[] readAll(InputStream stream) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        StreamUtils.inputToOutput(stream, data, 1024, false);
        return data.toByteArray();
    }

    protected static void writeText(OutputStream stream, String text) throws IOException {
        stream.write(text.getBytes(StandardCharset.UTF_16LE_CHARSET));
        // The two zero bytes end the text, so "AB" is written as 41 00 42 00 00 00.
        stream.write(new byte[2]);
    }

    protected static String readText(InputStream stream) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] character = new byte[2];
        // Stops at a zero pair or when fewer than two bytes remain, so an unterminated text ends
        // with the stream and an odd last byte is dropped.
        while (StreamUtils.fillArray(stream, character) == 2 && (character[0] != 0 || character[1] != 0)) {
            data.write(character);
        }
        return new String(data.toByteArray(), StandardCharset.UTF_16LE_CHARSET);
    }

    @Override
    public String toString() {
        // For example, a code-70 response prints as "AuthMethodsResponse < 70".
        return getClass().getSimpleName() + (response ? " < " : " > ") + code;
    }
}
