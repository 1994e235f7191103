/*
 * Operations for the boot ROM stage over a channel: sending a protrom file, reading identity
 * values as text, and switching the channel's protocol to protrom.
 */
package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The protocol of the boot ROM stage of an A2 phone.
 */
public interface ProtromProtocol extends GenericProtocol {

    void sendProtromFile(GenericCommunicationChannel channel, InputStream fileStream) throws IOException;

    /**
     * Each getter returns the phone's answer as a String and declares IOException for a failed
     * exchange.
     */
    String getCid(GenericCommunicationChannel channel) throws IOException;

    String getImei(GenericCommunicationChannel channel) throws IOException;

    String getOtpLockedStatus(GenericCommunicationChannel channel) throws IOException;

    String getPaf(GenericCommunicationChannel channel) throws IOException;

    String getMeDomain(GenericCommunicationChannel channel) throws IOException;

    void changeProtocolToProtrom(GenericCommunicationChannel channel) throws IOException;
}
