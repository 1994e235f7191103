/*
 * Checks VersionComparator and FieldValidator on a few inputs, and CryptoUtils.decryptStream on a
 * Triple DES CBC stream encrypted with the JDK Cipher. The stream is the 8-byte IV followed by the
 * ciphertext, and decryptStream splits the two itself. Rc4Cipher and Crc16 are checked against
 * fixed known outputs.
 */
package com.sonyericsson.cs.ma3.common.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.common.revision.RevisionLogicException;
import com.sonyericsson.cs.ma3.common.revision.VersionComparator;
import com.sonyericsson.cs.ma3.common.validation.FieldValidator;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class SecurityTest {

    @Test
    void comparesVersionsAndValidatesFields() throws Exception {
        VersionComparator comparator = new VersionComparator();
        assertEquals(0, comparator.compare("R1A033", "R1A033"));
        // Versions of unequal length are not ordered: compare throws RevisionLogicException
        // instead.
        assertThrows(RevisionLogicException.class, () -> comparator.compare("R1A033", "R1A0333"));

        FieldValidator validator = new FieldValidator();
        assertTrue(validator.matchesType(FieldValidator.TYPE_ID_2, "Lund"));
        assertFalse(validator.matchesType(FieldValidator.TYPE_ID_2, "  "));
        assertFalse(validator.matchesType(FieldValidator.TYPE_ID_3, "Lund"));
        assertFalse(validator.matchesType(FieldValidator.TYPE_ID_1, null));
        assertFalse(validator.isValidUnlessPrefixed("short", "x"));
        assertFalse(validator.isValidUnlessPrefixed("xlongpassword", "x"));
    }

    @Test
    void decryptsTripleDesStream() throws Exception {
        // The 24 ASCII bytes make the three 8-byte keys DESede needs, and the IV is one 8-byte DES
        // block.
        SecretKey key = new SecretKeySpec("0123456789abcdefghijklmn".getBytes(StandardCharsets.US_ASCII), "DESede");
        byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] plain = "a registration field".getBytes(StandardCharsets.US_ASCII);
        // PKCS5 pads the 20-byte text to 24 bytes, so the stream below is 8 + 24 = 32 bytes.
        byte[] encrypted = cipher.doFinal(plain);
        byte[] stream = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, stream, 0, iv.length);
        System.arraycopy(encrypted, 0, stream, iv.length, encrypted.length);

        // decryptStream reads the IV from the first 8 bytes and decrypts the rest with the named
        // transformation.
        assertArrayEquals(plain, CryptoUtils.decryptStream(new ByteArrayInputStream(stream), key,
                "DESede/CBC/PKCS5Padding"));
        // a stream that tells of none of its bytes as available, as one from the network can
        assertArrayEquals(plain, CryptoUtils.decryptStream(new SequenceInputStream(new ByteArrayInputStream(iv),
                new ByteArrayInputStream(encrypted)), key, "DESede/CBC/PKCS5Padding"));
    }

    @Test
    void rc4AndCrc16OnKnownData() {
        Rc4Cipher rc4 = new Rc4Cipher();
        rc4.setKey("Key".getBytes(StandardCharsets.US_ASCII));
        byte[] plain = "Plaintext".getBytes(StandardCharsets.US_ASCII);
        byte[] encrypted = new byte[plain.length];
        rc4.processBytes(plain, 0, plain.length, encrypted, 0);
        // BigInteger(1, ...) reads the 9 bytes as a positive number, and %018x keeps any leading
        // zero digits, giving 18 hex digits.
        assertEquals("bbf316e8d940af0ad3", String.format("%018x", new BigInteger(1, encrypted)));
        // reset() restarts the keystream from the key, so the first encrypted byte decrypts back
        // to 'P'.
        rc4.reset();
        assertEquals(plain[0], rc4.processByte(encrypted[0]));

        Crc16 crc = new Crc16();
        crc.updateCrc("123456789".getBytes(StandardCharsets.US_ASCII));
        // 0xBB3D is the CRC-16/ARC check value for the input 123456789.
        assertEquals(0xBB3D, crc.getCrc());
    }
}
