/*
 * Models a frame whose body starts with a command-code byte followed by the payload, on top of the
 * header, body and trailer storage in Config. transmit builds an outgoing frame: a 4-byte header
 * whose second byte is the checksum field's value, a body of the code plus data, and a 1-byte
 * trailer computed by XOR over header and body. getName, getDescription and getTypeName render the
 * header, the body without its code byte, and the trailer as text lines. verify and readResult
 * check the received command code against the table entry for 0xff and then read the status byte.
 * A static label table, unmasked once at class load, supplies the text for messages.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.io.a1.frame.Config;

import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public abstract class ChecksummedFrame extends Config {

    private static LoggerInterface logger;

    private static String logTag;

    /**
     * Looked up by fixed index throughout the class, so the order of entries in the masked array
     * must not change.
     */
    private static final String[] labels;

    static {
        // label texts are stored masked and unmasked once at class load
        String[] masked = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            // Each entry passes through both unmask helpers in turn; a one-character entry is
            // therefore XORed twice at index 0.
            decoded[index] = unmaskToString(unmaskToChars(masked[index]));
        }
        labels = decoded;
        logger = LoggingHandler.createLogger();
        // Prefix for the exception messages built in verify, readResult and getCommandFrom.
        logTag = unmaskToString(unmaskToChars(""));
    }

    /**
     * Every constructor overwrites this default; transmit writes it to header byte 1 and passes it
     * to KeyCodeTable.lookup.
     */
    private byte checksum = (byte) 0xff;

    public ChecksummedFrame(int type, int version, byte checksum2) {
        super(type, version);
        checksum = checksum2;
    }

    public ChecksummedFrame(int type, int version, byte[] header, byte[] body, byte[] trailer, byte checksum2) {
        super(type, version, header, body, trailer);
        checksum = checksum2;
    }

    public ChecksummedFrame(int type, int version, byte[] encoded, byte checksum2) throws FrameException {
        // Parsing of the encoded bytes happens in Config and may throw before the checksum field
        // is set.
        super(type, version, encoded);
        checksum = checksum2;
    }

    @Override
    public byte[] getEncodedHeader() {
        return super.getHeader();
    }

    @Override
    public byte[] getEncodedBody() {
        new StringBuilder(logTag).append(labels[2]).toString();
        byte[] decoded;
        if (super.getBody() == null) {
            decoded = Config.EMPTY_BYTES;
        } else {
            if (super.getBody().length < 1) {
                decoded = Config.EMPTY_BYTES;
            } else {
                // the first body byte holds the command code
                decoded = new byte[super.getBody().length - 1];
                // Returns a new array one byte shorter than the raw body, so a 1-byte body yields
                // an empty array; null or empty bodies map to the shared EMPTY_BYTES.
                System.arraycopy(super.getBody(), 1, decoded, 0, super.getBody().length - 1);
            }
        }
        return decoded;
    }

    @Override
    public byte[] getEncodedTrailer() {
        return super.getTrailer();
    }

    @Override
    public String getName() {
        StringBuffer line = new StringBuffer();
        line.append(new StringBuilder(labels[5]).append(NumberFormatter.toHex(this.getEncodedHeader()[0], 2)).append(" ").append(NumberFormatter.toBinary(this.getEncodedHeader()[0], 8)).append("\n").toString());
        line.append(new StringBuilder(labels[4]).append(NumberFormatter.toHex(this.getEncodedHeader()[1], 2)).append("\n").toString());
        // Header bytes 2 and 3 form a little-endian 16-bit value: byte 2 = 0x34 and byte 3 = 0x12
        // give 0x1234, printed as decimal 4660 padded to 4 digits.
        final int channel = ((this.getEncodedHeader()[3] & 0xff) << 8) + (this.getEncodedHeader()[2] & 0xff);
        line.append(new StringBuilder(labels[3]).append(NumberFormatter.toPadded(channel, 4)).append("\n").toString());
        return line.toString();
    }

    public abstract String getFrameName();

    @Override
    public String getDescription() {
        // The index 0 and later elements used here come from getEncodedBody, so they are raw body
        // bytes 1 onward, not the command code.
        if (this.getEncodedBody().length < 1) {
            return labels[15];
        }
        StringBuffer line = new StringBuffer();
        line.append(new StringBuilder(labels[14]).append(NumberFormatter.toHex(this.getEncodedBody()[0], 2)).append("\n").toString());
        line.append(new StringBuilder(labels[16]).append(this.getEncodedBody().length - 1).append(labels[7]).toString());
        // Bytes are listed one by one only while the stripped body has at most 32 bytes; longer
        // bodies get a fixed label instead.
        if (this.getEncodedBody().length < 33) {
            for (int i = 1; i < this.getEncodedBody().length; i++) {
                line.append(NumberFormatter.toHex(this.getEncodedBody()[i], 2) + " ");
            }
        } else {
            line.append(labels[13]);
        }
        return line.toString();
    }

    @Override
    public String getTypeName() {
        StringBuffer line = new StringBuffer();
        // Writes one line per trailer byte with its index; with the 1-byte trailer from transmit
        // that is a single line.
        for (int i = 0; i < this.getEncodedTrailer().length; i++) {
            line.append(new StringBuilder(labels[6]).append(i).append(labels[7]).append(NumberFormatter.toHex(this.getEncodedTrailer()[i], 2)).append("\n").toString());
        }
        return line.toString();
    }

    @Override
    public void transmit(int command, byte[] data, boolean isFRSEnabled, int payloadType, int protocolId) throws FrameException {
        int code;
        // The header has to exist before bytes 0 and 1 are written just below.
        super.allocateHeader(4);
        super.getHeader()[0] = (byte) 0x80;
        // a negative command is sent as its absolute value without table lookup
        if (command < 0) {
            // For example, -5 becomes code 5 with no table lookup.
            code = command * -1;
        } else {
            // The result is later cast to byte, so only its low 8 bits survive: 0x1FF is sent as
            // 0xFF.
            code = KeyCodeTable.lookup(command, super.getType(), super.getId(), checksum);
        }
        super.getHeader()[1] = checksum;
        byte[] body = null;
        // Null and empty data both give a 1-byte body holding only the code; otherwise the data is
        // copied after the code.
        if (data == null || data.length == 0) {
            body = new byte[1];
            body[0] = (byte) code;
        } else {
            body = new byte[data.length + 1];
            body[0] = (byte) code;
            System.arraycopy(data, 0, body, 1, data.length);
        }
        super.setBody(body);
        super.setAckRequired(isFRSEnabled);
        // The length given is the full body including the code byte, e.g. 3 data bytes give 4.
        super.setLength(body.length);
        super.setSequence(payloadType);
        super.setChannel(protocolId);
        super.allocateTrailer(1);
        // The checksum is reset, then XORed over the header and the body, then stored; this runs
        // after all the setters so it covers the final header and body contents.
        super.resetChecksum();
        super.xorWithTrailer(super.getHeader());
        super.xorWithTrailer(super.getBody());
        super.updateChecksum();
    }

    @Override
    public int getCommandCode() {
        // Masking gives 0..255, so byte 0xFF reads as 255 and not -1; the body must be non-empty.
        return super.getBody()[0] & 0xff;
    }

    private static char[] unmaskToChars(String str) {
        char[] arr = str.toCharArray();
        // Only strings of exactly one character get this extra XOR.
        if (arr.length == 1) {
            arr[0] ^= 0x6b;
        }
        return arr;
    }

    private static String unmaskToString(char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // index 0 and index 5 share a key.
            switch(i % 5) {
                case 0:
                    arr[i] ^= 0x7c;
                    break;
                case 1:
                    arr[i] ^= 0x76;
                    break;
                case 2:
                    arr[i] ^= 0x3c;
                    break;
                case 3:
                    arr[i] ^= 0x5d;
                    break;
                default:
                    arr[i] ^= 0x6b;
            }
        }
        // Interning makes equal decoded labels share one String instance.
        return new String(arr).intern();
    }

    public boolean verify(String prefix) throws FrameException {
        String line = new StringBuilder(logTag).append(labels[12]).toString();
        try {
            // The status is read only when the command code matches the table entry for 0xff; any
            // other code throws.
            if (getCommandCode() == KeyCodeTable.lookup(0xff, super.getType(), super.getId(), checksum)) {
                // Status 0 means success and returns true; any other value throws, with the status
                // appended as a signed number.
                final byte status = this.getEncodedBody()[0];
                if (status != 0x00) {
                    throw new FrameException(new StringBuilder(line).append(labels[11]).append(status).toString());
                } else {
                    return true;
                }
            } else {
                throw new FrameException(new StringBuilder(line).append(labels[0]).toString());
            }
        } catch (FrameException fe) {
            throw fe;
        }
    }

    public int readResult() throws FrameException {
        String line = new StringBuilder(logTag).append(labels[1]).toString();
        try {
            final int expected = KeyCodeTable.lookup(0xff, super.getType(), super.getId(), checksum);
            if (getCommandCode() == expected) {
                // Unlike getCommandCode, the byte is returned signed, so 0xFE yields -2.
                return this.getEncodedBody()[0];
            } else {
                throw new FrameException(new StringBuilder(line).append(labels[0]).toString());
            }
        } catch (FrameException fe) {
            throw fe;
        }
    }

    public static int getCommandFrom(byte[] frame) throws FrameException {
        String prefix = new StringBuilder(logTag).append(labels[8]).toString();
        if (frame == null) {
            throw new FrameException(new StringBuilder(prefix).append(labels[10]).toString());
        } else if (frame.length < 5) {
            throw new FrameException(new StringBuilder(prefix).append(labels[9]).toString());
        }
        // Byte 1 is returned unsigned, in the range 0..255.
        return frame[1] & 0xff;
    }
}
