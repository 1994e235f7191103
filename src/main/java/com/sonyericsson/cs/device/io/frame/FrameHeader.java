/*
 * Builds or wraps the four header bytes of a frame and reads its fields back. The building
 * constructor packs the flags, the frame number and a 16-bit body length. The reading methods
 * decode them from the stored bytes through ByteSequence.getByte.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

/**
 * The 4-byte header of a frame: flags (0x80 start, 0x40 acknowledge, the packet number in bits 3-4 and the channel
 * in bits 0-1), the frame number, and the body length, low byte first.
 */
public class FrameHeader extends ByteSequence {

    public FrameHeader(int frameNumber, boolean acknowledgeRequired, int dataLength, int channelId, int packetNumber) {
        // For example, acknowledge required with packet 2 and channel 1 gives 0x80|0x40|0x10|0x01
        // = 0xD1. Packet and channel are masked to two bits, so 5 becomes 1, and only the low 16
        // bits of dataLength are kept.
        super(new byte[] {
                (byte) (0x80 | (acknowledgeRequired ? 0x40 : 0) | (packetNumber & 3) << 3 | channelId & 3),
                (byte) frameNumber, (byte) dataLength, (byte) (dataLength >> 8) });
    }

    public FrameHeader(byte[] header) {
        super(header);
    }

    public byte getFrameNumber() throws IOException {
        return getByte(1);
    }

    /**
     * @return The frame number, which names the pair of a message frame.
     */
    public byte getPair() throws IOException {
        // Reads the same byte as getFrameNumber, under the name message frames use for it.
        return getByte(1);
    }

    public int getDataLength() throws IOException {
        // Masking each byte stops sign extension, so bytes 0x34 0xF2 give 0xF234 rather than a
        // negative number.
        return (getByte(2) & 0xff) | (getByte(3) & 0xff) << 8;
    }

    public int getBodyLength() throws IOException {
        return getDataLength();
    }
}
