/*
 * Defines what a session offers: sending a packet or message, taking the next A2 packet or protrom
 * message for it, and reporting its size limits and mode.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;
import com.sonyericsson.cs.device.io.a2.protocol.packets.Packet;

import java.io.IOException;

/**
 * A logical link to one address of the phone over a channel, for one type of transport frame.
 */
public interface Session {

    /**
     * Sends an A2 packet or a protrom message.
     */
    void send(Packet packet, long timeout) throws IOException;

    /**
     * @return the next A2 packet the phone sent on this session
     */
    Packet nextFrame(long timeout) throws IOException;

    /**
     * @return the next protrom message the phone sent on this session
     */
    Message receive(long timeout) throws IOException;

    /**
     * FilteredChannel returns the packet size plus 14 bytes of transport overhead.
     */
    int getMaxFrameSize();

    int getMaxPacketSize();

    /**
     * The transfer classes pass this to PacketSizes.maxChunkSize to size their chunks;
     * FilteredChannel returns 0.
     */
    int getMode();
}
