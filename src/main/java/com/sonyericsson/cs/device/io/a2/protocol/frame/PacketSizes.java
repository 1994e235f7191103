/*
 * Holds one packet's code type, sub type, flag and data, and supplies the static arithmetic that
 * converts codes and sizes. Valid codes run from 0 to 81, with a type of at least 1 and a sub type
 * from 0 to 15. The size helpers subtract DataFrame's frame overhead and then this packet's header
 * from a frame size.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import com.sonyericsson.cs.device.io.a2.protocol.packets.Packet;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * An A2 packet: code type and sub type, a flag, and data; with the table of codes and the sizes of packets.
 * Code {@code c} has the type {@code c / 16 + 1} and the sub type {@code c % 16}.
 */
public abstract class PacketSizes implements Packet {

    /** Bytes of the packet header: code type, 0xFF marker, flag, code sub type, two tag bytes. */
    private static final int HEADER_LENGTH = 6;
    private static final int LAST_CODE = 81;

    private final byte codeType;
    private final byte codeSubType;
    private final boolean flag;
    private final byte[] data;

    protected PacketSizes(byte codeType, byte codeSubType, boolean flag, byte[] data) {
        this.codeType = codeType;
        this.codeSubType = codeSubType;
        this.flag = flag;
        this.data = data;
    }

    /**
     * Returns the code type, while getFlags returns the sub type, not the flag.
     */
    public byte getCommand() {
        return codeType;
    }

    public byte getFlags() {
        return codeSubType;
    }

    public byte getCodeType() {
        return codeType;
    }

    public byte getCodeSubType() {
        return codeSubType;
    }

    public byte[] getData() {
        return data;
    }

    /** @return whether more packets of the same message follow */
    public boolean hasMore() {
        return flag;
    }

    public boolean hasSequence() {
        return flag;
    }

    public abstract byte[] toBytes();

    protected void appendTitle(StringBuffer sb, String title) {
        sb.append(title).append(ByteUtils.byteToHexString(codeType)).append(ByteUtils.byteToHexString(codeSubType));
    }

    protected void appendHexDump(StringBuffer sb, int max) {
        sb.append(ByteUtils.bytesToHexString(data, max));
    }

    public static int getCode(byte codeType, byte codeSubType) {
        // Type 3 with sub type 4 gives (3-1)*16+4 = 36, while type 6 with sub type 2 gives 82,
        // which is past LAST_CODE and is rejected.
        int code = (codeType - 1) * 16 + codeSubType;
        if (codeType < 1 || codeSubType < 0 || codeSubType > 15 || code > LAST_CODE) {
            throw new IllegalArgumentException(codeType + " " + codeSubType);
        }
        return code;
    }

    public static byte codeType(int code) {
        // This is the inverse of getCode for codes 0 to 81: code 36 gives type 3, and codeSubType
        // gives sub type 4.
        return (byte) (code / 16 + 1);
    }

    public static byte codeSubType(int code) {
        return (byte) (code % 16);
    }

    public static void validateType(byte codeType, byte codeSubType) throws RemoteErrorException {
        try {
            getCode(codeType, codeSubType);
        } catch (IllegalArgumentException e) {
            // Turns an invalid pair into the protocol's remote error, keeping the "type subType"
            // message.
            throw new RemoteErrorException(e.getMessage());
        }
    }

    /** @return the data bytes that one packet carries in a transport frame of the given size */
    public static int maxPayloadSize(int frameSize) {
        // For a 512-byte frame, 512 minus 14 is 498, and subtracting the 6-byte header leaves 492
        // data bytes.
        return DataFrame.adjustLength(frameSize) - HEADER_LENGTH;
    }

    /** @return the data bytes of a packet of the given size */
    public static int getPayloadSize(int packetSize) {
        return packetSize - HEADER_LENGTH;
    }

    /** @return the bytes of a firmware block written at once; mode 0 is the loader's normal mode */
    public static int maxChunkSize(int mode) {
        // Gives 65536 bytes for mode 0 and 4096 for every other mode.
        return mode == 0 ? 0x10000 : 0x1000;
    }
}
