/*
 * Wraps an output stream and passes each written byte through an Rc4Cipher keyed from a Base64
 * text unmasked during class loading, then forwards the result to the target. Both write paths
 * share the one cipher of the instance, so bytes are processed in the order they are written.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.codec.Base64Codec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EncryptingOutputStream
    extends FilterOutputStream {

    /**
     * Same object as the inherited out field.
     */
    private final OutputStream target;
    private final Rc4Cipher cipher;

    // Stored masked and unmasked once when the class is loaded
    private static final String CIPHER_KEY_TEXT = unscramble("");

    public EncryptingOutputStream(OutputStream target) {
        super(target);
        this.target = target;
        cipher = new Rc4Cipher();
        cipher.setKey(Base64Codec.decode(CIPHER_KEY_TEXT));
    }

    private static String unscramble(String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 39;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 116;
                    break;
                case 3:
                    mask = 64;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void write(int inputData) throws IOException {
        // Keeps only the low 8 bits, as OutputStream.write(int) defines.
        byte inputByte = (byte)(inputData & 0xFF);
        target.write(cipher.processByte(inputByte));
    }

    @Override
    public void write(byte[] data, int start, int numberOfBytes) throws IOException {
        // Processes the slice into a new array and forwards it in one call. FilterOutputStream's
        // write(byte[]) lands here too, so whole arrays are not split into single-byte writes.
        byte[] output = new byte[numberOfBytes];
        cipher.processBytes(data, start, numberOfBytes, output, 0);
        target.write(output);
    }

}
