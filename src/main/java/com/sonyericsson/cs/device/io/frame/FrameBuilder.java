/*
 * Creates the Frame objects of a transfer: a product info request, a header that announces a
 * length, data or chunk frames that carry bytes, and an end frame. None of them asks for an
 * acknowledge, and the caller supplies the channel id and packet number for each.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

/**
 * Builds the frames of the transfer exchanges. The last two arguments are the channel id and the packet number.
 */
public final class FrameBuilder {

    /** The frame number of the product info request, answered by a 0x58 record frame. */
    public static final int INFO_REQUEST = 0x01;
    /**
     * Frame numbers of the transfer frames, passed as the first Frame argument.
     */
    public static final int CHUNK = 14;
    public static final int HEADER = 16;
    public static final int END = 17;
    public static final int DATA = 18;

    private FrameBuilder() {
    }

    public static Frame createFrame(byte channelId, byte packetNumber) throws IOException {
        // The request carries an empty body.
        return new Frame(INFO_REQUEST, new byte[0], false, channelId, packetNumber);
    }

    /**
     * @return The frame announcing <code>length</code> bytes of kind <code>code</code>.
     */
    public static Frame buildHeader(int code, int length, byte channelId, byte packetNumber) throws IOException {
        // The body is the code byte followed by the length in four bytes, low byte first. For
        // example, 70000 (0x11170) gives 0x70 0x11 0x01 0x00.
        return new Frame(HEADER, new byte[] { (byte) code, (byte) length, (byte) (length >> 8), (byte) (length >> 16),
                (byte) (length >> 24) }, false, channelId, packetNumber);
    }

    public static Frame buildData(byte[] data, byte channelId, byte packetNumber) throws IOException {
        return new Frame(DATA, data, false, channelId, packetNumber);
    }

    public static Frame buildChunk(byte[] data, byte channelId, byte packetNumber) throws IOException {
        // Builds the same frame as buildData except for the frame number: CHUNK (14) instead of
        // DATA (18).
        return new Frame(CHUNK, data, false, channelId, packetNumber);
    }

    public static Frame buildEnd(byte channelId, byte packetNumber) throws IOException {
        // The END frame carries an empty body.
        return new Frame(END, new byte[0], false, channelId, packetNumber);
    }
}
