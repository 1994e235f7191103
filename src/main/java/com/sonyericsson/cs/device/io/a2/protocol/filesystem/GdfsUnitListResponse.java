/*
 * Parses a stream of back-to-back unit records into GdfsUnit objects and tags the result with code
 * 24 for part 0, or 31 for any other part. Each record is a four-byte block number, a four-byte
 * unit number, a four-byte data length and then that many data bytes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All units of a GDFS partition: per unit its block number, unit number, data length and data.
 */
public class GdfsUnitListResponse extends ProtocolMessage {

    private final List<GdfsUnit> units;

    private GdfsUnitListResponse(int part, List<GdfsUnit> units) {
        super(part == 0 ? 24 : 31, true);
        this.units = units;
    }

    public List<GdfsUnit> getUnits() {
        return units;
    }

    public static GdfsUnitListResponse parse(InputStream protocolStream, int part) throws IOException {
        List<GdfsUnit> units = new ArrayList<GdfsUnit>();
        byte[] block = new byte[4];
        int read;
        // The loop stops once fewer than four bytes remain: a zero leftover ends cleanly, while 1
        // to 3 stray bytes throw with that count.
        while ((read = StreamUtils.fillArray(protocolStream, block)) == block.length) {
            long blockNumber = ByteUtils.bytesToInt(block, true) & 0xFFFFFFFFL;
            long unitNumber = readUnsignedInt(protocolStream);
            byte[] data = new byte[(int) readUnsignedInt(protocolStream)];
            // A record with block 5, unit 2 and three data bytes spans 4+4+4+3 = 15 bytes; if
            // fewer data bytes arrive, the exception carries the unit number.
            if (StreamUtils.fillArray(protocolStream, data) != data.length) {
                throw new RemoteErrorException(String.valueOf(unitNumber));
            }
            units.add(new GdfsUnit(blockNumber, unitNumber, data));
        }
        if (read != 0) {
            throw new RemoteErrorException(String.valueOf(read));
        }
        return new GdfsUnitListResponse(part, units);
    }
}
