/*
 * Contract for a pluggable device handshake: run the exchange over a communication channel, or
 * hand out a fresh instance of the same kind.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@a
public interface GenericHandshake {
    public abstract DeviceHandshakeResult performHandshake( GenericCommunicationChannel genericcommunicationchannel )
                    throws IOException;

    public abstract GenericHandshake getNewInstance();
}
