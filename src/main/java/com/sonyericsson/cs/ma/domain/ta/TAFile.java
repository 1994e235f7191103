/*
 * Streams units from a hex TA file: the constructor reads the partition header, each getNextUnit
 * reads one unit's tokens across line breaks, and getUnitData returns that unit's bytes. pending
 * and pendingPos carry the current line's unread tokens between calls, so units are read strictly
 * in file order.
 */
package com.sonyericsson.cs.ma.domain.ta;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Parses a TA file as {@link TaUtils#formatTaData(int, java.util.List)} writes it: the partition as two hex digits
 * on the first line, then per unit its number (8 hex digits), its length (4 hex digits) and its data as hex bytes,
 * continued on following lines.
 */
@com.sonyericsson.cs.generic.j.a
public class TAFile implements TAFileParser {

    private final BufferedReader reader;
    private final int partition;
    private String[] pending = new String[0];
    private int pendingPos;
    private byte[] unitData;

    public TAFile(final InputStream in) throws IOException {
        reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
        int value = -1;
        String line = reader.readLine();
        // Blank lines before the header are skipped; reaching the end of input leaves the
        // partition at -1.
        while (line != null && line.trim().length() == 0) {
            line = reader.readLine();
        }
        try {
            value = line == null ? -1 : Integer.parseInt(line.trim(), 16);
        } catch (final NumberFormatException ex) {
            // left as -1, reported by getNextUnit
        }
        partition = value;
    }

    @Override
    public int getPartition() {
        return partition;
    }

    @Override
    public long getNextUnit() throws TaParseException, IOException {
        if (partition < 0) {
            throw new TaParseException(String.valueOf(partition));
        }
        // Cleared first so a unit that fails to parse leaves getUnitData returning null rather
        // than the previous unit's bytes.
        unitData = null;
        final String id = nextToken();
        if (id == null) {
            // End of input between units is the normal finish; -1 cannot be a unit, whose 8 hex
            // digits give at most 0xFFFFFFFF.
            return -1;
        }
        final long unit = parseHex(id, 8);
        // Every token needs exactly its digit count, and a truncated unit makes parseHex throw on
        // null: 000008B2 0002 01 FF gives unit 2226 and bytes 1 and -1.
        final byte[] data = new byte[(int) parseHex(nextToken(), 4)];
        for (int n = 0; n < data.length; n++) {
            data[n] = (byte) parseHex(nextToken(), 2);
        }
        unitData = data;
        return unit;
    }

    @Override
    public byte[] getUnitData() {
        return unitData;
    }

    private String nextToken() throws IOException {
        while (pendingPos >= pending.length) {
            final String line = reader.readLine();
            if (line == null) {
                return null;
            }
            // Blank lines give empty arrays, so the loop keeps reading until it reaches tokens or
            // the end.
            pending = line.trim().length() == 0 ? new String[0] : line.trim().split("\\s+");
            pendingPos = 0;
        }
        return pending[pendingPos++];
    }

    private static long parseHex(final String token, final int digits) throws TaParseException {
        if (token == null || token.length() != digits) {
            throw new TaParseException(String.valueOf(token));
        }
        try {
            return Long.parseLong(token, 16);
        } catch (final NumberFormatException ex) {
            throw new TaParseException(token);
        }
    }
}
