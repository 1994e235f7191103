package com.sonyericsson.cs.device.io.a2.protocol.packets;

/**
 * Something a session sends or receives: an A2 packet or a protrom message.
 */
public interface Packet {
}
