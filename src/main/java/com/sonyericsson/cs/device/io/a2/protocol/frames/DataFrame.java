/*
 * Holds an A2 packet with no sequence number and encodes it with the sequence flag off and tag 0.
 * FilteredChannel.nextFrame builds one for each received packet that carries no sequence.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;

/**
 * An A2 packet without sequence number: a request or a part of one.
 */
public class DataFrame extends PacketSizes {

    public DataFrame(byte codeType, byte codeSubType, boolean hasMore, byte[] data) {
        super(codeType, codeSubType, hasMore, data);
    }

    @Override
    public byte[] toBytes() {
        return new Frame(getCodeType(), getCodeSubType(), false, 0, getData()).toBytes();
    }
}
