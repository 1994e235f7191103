/*
 * Sends command 64, which writes one unit of the open TA partition: the unit number through
 * writeUnsignedInt, then the unit's bytes with no length field.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a unit of the open TA partition.
 */
public class WriteTaUnitRequest extends ProtocolMessage {

    private final TAUnit unit;

    public WriteTaUnitRequest(TAUnit unit) {
        super(64, false);
        this.unit = unit;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, unit.getUnitNumber());
        // The unit data must come last, because parse treats all remaining bytes as the data.
        protocolStream.write(unit.getUnitData());
    }

    public static WriteTaUnitRequest parse(InputStream protocolStream) throws IOException {
        long unitNumber = readUnsignedInt(protocolStream);
        // The unit number is read into its own variable first, so the data is read only after it.
        return new WriteTaUnitRequest(new TAUnit(unitNumber, readAll(protocolStream)));
    }
}
