/*
 * Wraps an input stream and passes each byte it reads through an Rc4Cipher keyed from a Base64
 * text that is unmasked during class loading. Each instance owns one cipher, and that cipher sees
 * the bytes in the order they arrive from the source.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.codec.Base64Codec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DecryptingInputStream
    extends FilterInputStream {

    /**
     * Same object as the inherited in field, because the constructor also hands it to super.
     */
    private final InputStream source;
    private final Rc4Cipher cipher;

    // Stored masked and unmasked once when the class is loaded
    private static final String CIPHER_KEY_TEXT = unscramble("");

    public DecryptingInputStream(InputStream source) {
        super(source);
        this.source = source;
        cipher = new Rc4Cipher();
        // The key is set once per instance, so each new stream starts its cipher from the same
        // key.
        cipher.setKey(Base64Codec.decode(CIPHER_KEY_TEXT));
    }

    private static String unscramble(String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 44;
                    break;
                case 3:
                    mask = 58;
                    break;
                default:
                    mask = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * End of stream comes back as -1 without touching the cipher. Any other value is narrowed to a
     * byte, processed, and masked back to 0..255, so a result byte is never mistaken for end of
     * stream.
     */
    @Override
    public int read() throws IOException {
        final int data = source.read();

        if (data == -1) {
            return -1;
        }

        final byte input = (byte)(data & 0xFF);
        final int theEnd = cipher.processByte(input);
        return theEnd & 0xFF;
    }

    @Override
    public int read(byte[] buff, int start, int numberOfBytes) throws IOException {

        // Reads into a scratch array first, then writes only the bytesRead processed bytes into
        // buff at start, so a short read processes no extra bytes. FilterInputStream's
        // read(byte[]) also comes through here.
        final byte[] input = new byte[numberOfBytes];
        final int bytesRead = this.in.read(input, 0, numberOfBytes);

        if (bytesRead == -1) {
            return -1;
        }

        cipher.processBytes(input, 0, bytesRead, buff, start);
        return bytesRead;
    }
}
