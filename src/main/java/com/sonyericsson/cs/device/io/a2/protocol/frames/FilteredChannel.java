/*
 * Implements one session on a channel that several sessions share. send wraps A2 packets in
 * transport data frames and protrom messages in control frames addressed from the host. Reading
 * goes through read, which holds the channel's lock and pulls frames off the wire. SessionFactory
 * queues each frame on the session of its type and source, and read keeps going until this
 * session's own queue has a frame. nextFrame and receive then check that the frame is the kind
 * they expect.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Frame;
import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.packets.Packet;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.LinkedList;

/**
 * A session that takes A2 packets on the command and data types only, and counts the frames it sends and receives.
 * A2 packets go in transport data frames whose flags tell whether more packets of the message follow; protrom
 * messages go in control frames.
 */
public class FilteredChannel implements Session {

    private static final byte HOST = 0;
    /**
     * Added to the packet size to give the frame size: with the default 0x800 the frame size is
     * 2062.
     */
    private static final int TRANSPORT_OVERHEAD = 14;

    private final GenericCommunicationChannel channel;
    private final byte type;
    private final byte address;
    /**
     * Filled by deliver and emptied in read. The channel's lock is held in both cases, since
     * deliver is reached from read.
     */
    private final LinkedList<Frame> received = new LinkedList<Frame>();
    /**
     * Byte counters wrap from 127 to -128; setCounters and resetCounters overwrite them.
     */
    private byte inCounter;
    private byte outCounter;
    private int maxPacketSize = 0x800;

    FilteredChannel(GenericCommunicationChannel channel, byte type, byte address) {
        this.channel = channel;
        this.type = type;
        this.address = address;
    }

    /**
     * @return whether packets of the code type may be sent on this session
     */
    public boolean accepts(byte codeType) {
        // The answer comes from the session's type alone: false on the control session, true on
        // the command and data sessions.
        return type != ControlFrame.COMMAND;
    }

    public byte getInCounter() {
        return inCounter;
    }

    public byte getOutCounter() {
        return outCounter;
    }

    public void setCounters(byte inCounter, byte outCounter) {
        this.inCounter = inCounter;
        this.outCounter = outCounter;
    }

    public void resetCounters() {
        setCounters((byte) 0, (byte) 0);
    }

    @Override
    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public void setMaxPacketSize(int maxPacketSize) {
        this.maxPacketSize = maxPacketSize;
    }

    @Override
    public int getMaxFrameSize() {
        return maxPacketSize + TRANSPORT_OVERHEAD;
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public synchronized void send(Packet packet, long timeout) throws IOException {
        Frame frame;
        if (packet instanceof Message) {
            // A Message goes in a control frame with flags 0. Any other packet must be a
            // PacketSizes, or the cast fails.
            frame = new ControlFrame(HOST, address, (byte) 0, (Message) packet);
        } else {
            PacketSizes data = (PacketSizes) packet;
            // Flags 1 marks that more packets of the same message follow.
            frame = new com.sonyericsson.cs.device.io.a2.protocol.frame.DataFrame(data.toBytes(), HOST, address, type,
                    (byte) (data.hasMore() ? 1 : 0));
        }
        if (!channel.writeBytes(frame.toBytes())) {
            throw new ChannelException(String.valueOf(address));
        }
        // Counted only after a successful write; a failed write throws first and leaves the
        // counter unchanged.
        outCounter++;
    }

    @Override
    public Packet nextFrame(long timeout) throws IOException {
        Frame frame = read(timeout);
        if (!(frame instanceof com.sonyericsson.cs.device.io.a2.protocol.frame.DataFrame)) {
            throw new RemoteErrorException(String.valueOf(frame));
        }
        com.sonyericsson.cs.device.io.a2.protocol.frames.Frame packet = com.sonyericsson.cs.device.io.a2.protocol.frames.Frame
                .parse(((com.sonyericsson.cs.device.io.a2.protocol.frame.DataFrame) frame).getData());
        // Whether more follows comes from the transport flags, not from the parsed packet.
        boolean more = frame.getFlags() != 0;
        // A packet with a sequence becomes a SequencedFrame that keeps its tag; any other packet
        // becomes a DataFrame.
        if (packet.hasSequence()) {
            return new SequencedFrame(packet.getCodeType(), packet.getCodeSubType(), more, packet.getTag(),
                    packet.getData());
        }
        return new DataFrame(packet.getCodeType(), packet.getCodeSubType(), more, packet.getData());
    }

    @Override
    public Message receive(long timeout) throws IOException {
        Frame frame = read(timeout);
        if (!(frame instanceof ControlFrame)) {
            throw new RemoteErrorException(String.valueOf(frame));
        }
        return ((ControlFrame) frame).getMessage();
    }

    void deliver(Frame frame) {
        received.add(frame);
    }

    private Frame read(long timeout) throws IOException {
        // Locking the channel lets only one session read from it at a time. Frames meant for other
        // sessions are queued on those sessions while this one waits for its own.
        synchronized (channel) {
            while (received.isEmpty()) {
                // The timeout is set before every frame read. A wait that passes several frames
                // for other sessions can therefore last longer than one timeout.
                channel.setReadTimeout(timeout);
                while (channel.readBytes(1)[0] != Frame.START_BYTE) {
                    // bytes outside a frame are skipped
                }
                Frame frame = FrameReader.readFrame(channel);
                if (frame == null) {
                    // the checksum did not match (logged by the reader)
                    throw new RemoteErrorException(String.valueOf(address));
                }
                // The frame may land on this session's queue, on another session's queue, or be
                // dropped; the loop runs until this queue has one.
                SessionFactory.getInstance().deliver(channel, frame);
            }
            // Counts frames taken by this session, not every frame read from the channel.
            inCounter++;
            return received.removeFirst();
        }
    }
}
