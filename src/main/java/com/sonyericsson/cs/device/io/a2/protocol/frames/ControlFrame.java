/*
 * Encodes and decodes the control frames that carry protrom messages. getPayload lays out the
 * message type, then a two byte little endian length, then the data. readControlFrame reads the
 * same layout back from the channel and picks the message class by the type byte.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A transport frame of command 0xFB carrying a protrom message: its type, its length (two bytes, least significant
 * first) and its data. Types: 1 info request, 2 info response, 3 error, 4 ready, 5 confirm.
 */
public class ControlFrame extends Frame {

    public static final byte COMMAND = (byte) 0xFB;

    private final Message message;

    public ControlFrame(byte source, byte destination, byte flags, Message message) {
        super(source, destination, COMMAND, flags);
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    @Override
    public byte[] getPayload() {
        // Example: an InfoRequest for 1 has one data byte, so the payload is 1, 1, 0, 1, which is
        // the type, the length's low byte, the length's high byte and then the data.
        byte[] data = message.getData();
        byte[] payload = new byte[3 + data.length];
        payload[0] = message.getType();
        System.arraycopy(ByteUtils.shortToBytes((short) data.length, true), 0, payload, 1, 2);
        System.arraycopy(data, 0, payload, 3, data.length);
        return payload;
    }

    /**
     * Reads a control frame after its command byte, without the checksum.
     */
    public static Frame readControlFrame(GenericCommunicationChannel channel) throws IOException {
        // The three header bytes are source, destination and flags, in the order the constructor
        // takes them.
        byte[] header = channel.readBytes(3);
        byte[] typeAndLength = channel.readBytes(3);
        // The whole data is read whatever the type, so the channel is left at the checksum. The
        // mask turns lengths above 32767 back into positive counts: bytes FF 00 give 255 and bytes
        // 00 80 give 32768.
        byte[] data = channel.readBytes(ByteUtils.bytesToShort(ByteUtils.getSubByteArray(typeAndLength, 1, 2), true)
                & 0xFFFF);
        Message message;
        switch (typeAndLength[0]) {
        case 1:
            // Types 1 and 5 use only the first data byte, so they need at least one.
            message = new InfoRequest(data[0]);
            break;
        case 2:
            message = new InfoResponse(data);
            break;
        case 3:
            message = new ErrorMessage(data);
            break;
        case 4:
            message = new ReadyMessage();
            break;
        case 5:
            message = new ConfirmMessage(data[0] != 0);
            break;
        default:
            // An unknown type ends the read, and its number becomes the exception message.
            throw new RemoteErrorException(String.valueOf(typeAndLength[0]));
        }
        return new ControlFrame(header[0], header[1], header[2], message);
    }
}
