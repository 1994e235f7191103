/*
 * Keeps one FilteredChannel per channel, frame type and address, created on the first request and
 * returned again afterwards. It also routes each frame read off a channel to the session of the
 * frame's type and source. That routing is how one reading session fills the queues of the other
 * sessions on the same channel.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Frame;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds the sessions of each channel, one per frame type and address: types 1 (command) and 6 (data) to the
 * addresses 1 (accessory) and 2 (application), and the control type 0xFB to the protrom address 0xEE.
 */
public class SessionFactory {

    private static final SessionFactory INSTANCE = new SessionFactory();

    private final Map<GenericCommunicationChannel, Map<Integer, FilteredChannel>> sessions =
            new WeakHashMap<GenericCommunicationChannel, Map<Integer, FilteredChannel>>();

    public static SessionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the session of the channel for the type and address, the same each time
     * @throws IllegalArgumentException if there is no such session
     */
    public synchronized Session getSession(GenericCommunicationChannel channel, byte type, byte address) {
        // Only type 0xFB with address 0xEE, or type 1 or 6 with address 1 or 2, is allowed; for
        // example, type 1 with address 0xEE is rejected.
        boolean valid = type == ControlFrame.COMMAND ? address == (byte) 0xEE
                : (type == 1 || type == 6) && (address == 1 || address == 2);
        if (!valid) {
            throw new IllegalArgumentException(type + " " + address);
        }
        Map<Integer, FilteredChannel> channelSessions = sessions.get(channel);
        if (channelSessions == null) {
            channelSessions = new HashMap<Integer, FilteredChannel>();
            sessions.put(channel, channelSessions);
        }
        // Key example: type 6 with address 2 gives 0x0602. The masks keep 0xFB from widening to a
        // negative int, so type 0xFB with address 0xEE gives 0xFBEE.
        Integer key = Integer.valueOf((type & 0xFF) << 8 | address & 0xFF);
        FilteredChannel session = channelSessions.get(key);
        if (session == null) {
            session = new FilteredChannel(channel, type, address);
            channelSessions.put(key, session);
        }
        return session;
    }

    public Session openSession(GenericCommunicationChannel channel, byte type, byte address) {
        return getSession(channel, type, address);
    }

    /**
     * Hands a frame read from the channel to the session of its type and source; one that fits no session is dropped.
     */
    void deliver(GenericCommunicationChannel channel, Frame frame) {
        // Called from FilteredChannel.read under the channel's lock, so this factory's lock is
        // taken inside that lock. A session may be created here when its first frame arrives.
        try {
            ((FilteredChannel) getSession(channel, frame.getCommand(), frame.getSource())).deliver(frame);
        } catch (IllegalArgumentException e) {
            // no session of this type and address: a frame such as the zero padded one is not answered
        }
    }
}
