/*
 * Holds a type byte and data for a protrom message; toString names the concrete class and adds a
 * hex dump of the data, with 40 passed as the limit.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import com.sonyericsson.cs.device.io.a2.protocol.packets.Packet;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * A message of the protrom stage, carried in a control frame: its type and its data.
 */
public abstract class Message implements Packet {

    /**
     * DataFrame.readFrame reads this flag and may rewrite it.
     */
    public static boolean flag;

    private final byte type;
    private final byte[] data;

    protected Message(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + ByteUtils.bytesToHexString(data, 40);
    }
}
