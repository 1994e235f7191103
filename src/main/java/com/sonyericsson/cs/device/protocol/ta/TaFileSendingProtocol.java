package com.sonyericsson.cs.device.protocol.ta;

import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A protocol that a TA file is sent through: unit by unit, to the open TA partition.
 */
public interface TaFileSendingProtocol {

    void writeTaUnit(GenericCommunicationChannel channel, TAUnit unit) throws IOException;
}
