/*
 * Holds an A2 packet with its sequence number in tag and encodes it with the sequence flag set.
 * FilteredChannel.nextFrame builds one when the parsed packet has a sequence.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;

/**
 * An A2 packet with a sequence number: a response of the phone, the number 0 when the request was done.
 */
public class SequencedFrame extends PacketSizes {

    private final int tag;

    public SequencedFrame(byte codeType, byte codeSubType, boolean hasMore, int sequenceNumber, byte[] data) {
        super(codeType, codeSubType, hasMore, data);
        this.tag = sequenceNumber;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public byte[] toBytes() {
        return new Frame(getCodeType(), getCodeSubType(), true, tag, getData()).toBytes();
    }
}
