/*
 * Models a frame whose command code sits in header byte 1 and whose body is the payload as given,
 * using the storage and checksum helpers in Config. transmit fills a 4-byte header, stores the
 * data as the body and sets a 1-byte XOR trailer over header and body. The describe methods render
 * the header (with a table name for the code), the body bytes and the trailer as text from a
 * static label table unmasked at class load.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.io.a1.frame.Config;
import com.sonyericsson.cs.generic.format.NumberFormatter;

public class SimpleFrame extends Config {

    /**
     * Entries are used by fixed index, so their order in the masked array matters.
     */
    private static final String[] labels;

    static {
        // label texts are stored masked and unmasked once at class load
        String[] masked = {"", "", "", "", "", "", "", ""};
        String[] decoded = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            // The unmask below XORs each character with one of five keys cycled by position.
            decoded[index] = unmask(masked[index]);
        }
        labels = decoded;
    }

    public SimpleFrame(int type, int version) {
        super(type, version);
    }

    @Override
    public byte[] getEncodedHeader() {
        return super.getHeader();
    }

    @Override
    public byte[] getEncodedBody() {
        return super.getBody();
    }

    @Override
    public byte[] getEncodedTrailer() {
        return super.getTrailer();
    }

    @Override
    public int getCommandCode() {
        // The code comes from the header, not the body, and is masked to 0..255.
        return this.getEncodedHeader()[1] & 0xff;
    }

    @Override
    public String getName() {
        StringBuilder line = new StringBuilder();
        line.append(new StringBuilder(labels[4]).append(NumberFormatter.toHex(this.getEncodedHeader()[0], 2)).append(" ").append(NumberFormatter.toBinary(this.getEncodedHeader()[0], 8)).append("\n").toString());
        line.append(new StringBuilder(labels[6]).append(NumberFormatter.toHex(this.getEncodedHeader()[1], 2)).append("\n").toString());
        // The header byte is passed as a signed byte, so 0xFF reaches lookupSingle as -1.
        line.append(new StringBuilder(labels[3]).append(KeyCodeTable.lookupSingle(this.getEncodedHeader()[1], super.getType(), 1)).append("\n").toString());
        // Little-endian, as in ChecksummedFrame, but printed here as 4 hex digits: bytes 0x34,
        // 0x12 give 1234.
        final int channel = ((this.getEncodedHeader()[3] & 0xff) << 8) + (this.getEncodedHeader()[2] & 0xff);
        line.append(new StringBuilder(labels[5]).append(NumberFormatter.toHex(channel, 4)).append("\n").toString());
        return line.toString();
    }

    @Override
    public String getDescription() {
        // The body must be non-null; the count printed is its length minus one, while the loop
        // below lists every byte.
        StringBuilder line = new StringBuilder(new StringBuilder(labels[0]).append(this.getEncodedBody().length - 1).append(labels[1]).toString());
        // A full listing happens only for bodies under 32 bytes; others get a fixed label.
        if (this.getEncodedBody().length < 32) {
            for (int i = 0; i < this.getEncodedBody().length; i++) {
                line.append(NumberFormatter.toHex(this.getEncodedBody()[i], 2) + " ");
            }
        } else {
            line.append(labels[2]);
        }
        return line.toString();
    }

    @Override
    public String getTypeName() {
        StringBuilder line = new StringBuilder();
        // Writes one line per trailer byte, prefixed with its index.
        for (int i = 0; i < this.getEncodedTrailer().length; i++) {
            line.append(new StringBuilder(labels[7]).append(i).append(labels[1]).append(NumberFormatter.toHex(this.getEncodedTrailer()[i], 2)).append("\n").toString());
        }
        return line.toString();
    }

    @Override
    public void transmit(int command, byte[] data, boolean isFRSEnabled, int payloadType, int protocolId) throws FrameException {
        super.allocateHeader(4);
        // Byte 0 is fixed at 0x80 and byte 1 gets the low 8 bits of the table code on the next
        // lines.
        this.getEncodedHeader()[0] = (byte) 0x80;
        final int code = KeyCodeTable.lookupSingle(command, super.getType(), 1);
        this.getEncodedHeader()[1] = (byte) code;
        super.setAckRequired(isFRSEnabled);
        // Data must be non-null here, and the length counts the payload only, since no code byte
        // is added to the body.
        super.setLength(data.length);
        super.setSequence(payloadType);
        super.setChannel(protocolId);
        super.setBody(data);
        super.allocateTrailer(1);
        // Reset, XOR over header and body, then store: the same order as in ChecksummedFrame, run
        // after the body is set so the payload is covered.
        super.resetChecksum();
        super.xorWithTrailer(this.getEncodedHeader());
        super.xorWithTrailer(this.getEncodedBody());
        super.updateChecksum();
    }

    private static String unmask(String str) {
        char[] arr = str.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            switch (i % 5) {
                case 0:
                    arr[i] ^= 0x08;
                    break;
                case 1:
                    arr[i] ^= 0x6d;
                    break;
                case 2:
                    arr[i] ^= 0x2a;
                    break;
                case 3:
                    arr[i] ^= 0x36;
                    break;
                default:
                    arr[i] ^= 0x79;
            }
        }
        // Interned so that equal labels share one instance.
        return new String(arr).intern();
    }
}
