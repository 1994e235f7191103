/*
 * Sends TA commands through its own S1Transport. Each call sends one request and then reads the
 * response with the same command number: 9 opens a partition, 10 resets the session, 11 lists all
 * units, 12 reads one unit and 13 writes one. Every method returns only after its response has
 * been read, so calls on one client run one after another.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.packet.payloads.EmptyPayload;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type11Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.UnitDataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.AddressedBlob;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.ProtocolMode;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.UnsignedInt32;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.List;

/**
 * The TA commands: open and close a partition, read one or all units, write a unit.
 */
public class UnitCommandClient {

    private final S1Transport transport = new S1Transport();

    public void activate(final GenericCommunicationChannel channel, final int partition, final long timeout)
            throws IOException {
        // The partition number travels as the payload of the command 9 request.
        transport.sendRequest(channel, new ProtocolMode(partition), timeout);
        transport.readResponse(channel, 9, timeout);
    }

    public void resetSession(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        transport.sendRequest(channel, new EmptyPayload(10), timeout);
        transport.readResponse(channel, 10, timeout);
    }

    public List<TAUnit> readAllUnits(final GenericCommunicationChannel channel, final long timeout)
            throws IOException {
        transport.sendRequest(channel, new EmptyPayload(11), timeout);
        // The cast relies on the transport parsing command 11 into a Type11Response, whose parser
        // splits the payload into units.
        return ((Type11Response) transport.readResponse(channel, 11, timeout)).getUnits();
    }

    public TAUnit readUnit(final GenericCommunicationChannel channel, final long unit, final long timeout)
            throws IOException {
        // The unit number is sent as an unsigned 32-bit payload; the answer's raw bytes become the
        // unit's data, paired with the requested number, since the answer carries no number of its
        // own.
        transport.sendRequest(channel, new UnsignedInt32(unit), timeout);
        return new TAUnit(unit, ((UnitDataResponse) transport.readResponse(channel, 12, timeout)).getUnitData());
    }

    public void writeUnit(final GenericCommunicationChannel channel, final TAUnit unit, final long timeout)
            throws IOException {
        // The request pairs the unit number with its data, the same record layout that
        // Type11Response reads back.
        transport.sendRequest(channel, new AddressedBlob(unit.getUnitNumber(), unit.getUnitData()), timeout);
        transport.readResponse(channel, 13, timeout);
    }
}
