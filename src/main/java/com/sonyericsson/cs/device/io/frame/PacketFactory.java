/*
 * Builds MessageFrame packets between a source and a target. Control packets carry the control
 * command and one operation byte, and data packets carry the data command. split cuts a byte array
 * into data packets of at most CHUNK_SIZE bytes, and can flag the last one. The describe methods
 * format codes as hex text for messages.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

/**
 * Builds the message frames of the device control exchanges. Control packets are of the control pair with the
 * control command and an operation byte; data packets are of the data pair with the data command, then the data.
 */
public final class PacketFactory {

    /**
     * Operation bytes that follow the control command in a control packet.
     */
    public static final byte QUERY = 1;
    public static final byte LINK = 2;
    public static final byte PING = 3;
    public static final byte RESET = 4;

    /** The largest data in one data packet. */
    public static final int CHUNK_SIZE = 1024;

    private PacketFactory() {
    }

    public static MessageFrame newQueryPacket(byte source, byte target) throws IOException {
        return control(QUERY, source, target);
    }

    public static MessageFrame newLinkPacket(byte source, byte target) throws IOException {
        return control(LINK, source, target);
    }

    public static MessageFrame newPingPacket(byte source, byte target) throws IOException {
        return control(PING, source, target);
    }

    public static MessageFrame newResetPacket(byte source, byte target) throws IOException {
        return control(RESET, source, target);
    }

    public static MessageFrame newDataPacket(byte source, byte target) throws IOException {
        // The body holds only the data command code, with no data after it.
        return new MessageFrame(Command.DATA_PAIR.getCode(), new byte[] { Command.DATA_COMMAND.getCode() }, false,
                source, target);
    }

    /**
     * @return The data packets carrying the data, at most {@link #CHUNK_SIZE} bytes each.
     */
    public static MessageFrame[] splitChunks(byte[] data, byte source, byte target) throws IOException {
        return split(data, source, target, false);
    }

    /**
     * @return As {@link #splitChunks}, each packet's data led by a flag byte: 1 on the last packet, else 0.
     */
    public static MessageFrame[] splitChunksFlagged(byte[] data, byte source, byte target) throws IOException {
        return split(data, source, target, true);
    }

    /**
     * Joins the two codes as hex text; for example, pair 0x30 and command 0x32 give "0x30 0x32".
     */
    public static String describeError(byte pair, byte command) {
        return describeCommand(pair) + " " + describeResponse(command);
    }

    public static String describeCommand(byte code) {
        // The 0xff mask keeps codes above 0x7f positive, so (byte) 0x85 prints as 0x85 rather than
        // 0xffffff85.
        return "0x" + Integer.toHexString(code & 0xff);
    }

    public static String describeResponse(byte code) {
        return "0x" + Integer.toHexString(code & 0xff);
    }

    private static MessageFrame control(byte operation, byte source, byte target) throws IOException {
        return new MessageFrame(Command.CONTROL_PAIR.getCode(), new byte[] { Command.CONTROL_COMMAND.getCode(),
                operation }, false, source, target);
    }

    private static MessageFrame[] split(byte[] data, byte source, byte target, boolean flagged) throws IOException {
        // Rounds up and never goes below one packet. For example, 2500 bytes give 3 packets, and
        // empty data still gives one packet that holds only the lead bytes.
        int count = Math.max(1, (data.length + CHUNK_SIZE - 1) / CHUNK_SIZE);
        // Every body starts with the data command code. When flagged is true, the last-packet flag
        // follows it.
        int lead = flagged ? 2 : 1;
        MessageFrame[] packets = new MessageFrame[count];
        for (int i = 0; i < count; i++) {
            int offset = i * CHUNK_SIZE;
            // Only the last packet can be short; for 2500 bytes the lengths are 1024, 1024 and
            // 452.
            int length = Math.min(CHUNK_SIZE, data.length - offset);
            byte[] body = new byte[lead + length];
            body[0] = Command.DATA_COMMAND.getCode();
            if (flagged) {
                // The flag is 1 only on packet count - 1, so a lone packet is flagged as the last.
                body[1] = (byte) (i == count - 1 ? 1 : 0);
            }
            // The data is copied in after the lead bytes, at index 1 or 2.
            System.arraycopy(data, offset, body, lead, length);
            packets[i] = new MessageFrame(Command.DATA_PAIR.getCode(), body, false, source, target);
        }
        return packets;
    }
}
