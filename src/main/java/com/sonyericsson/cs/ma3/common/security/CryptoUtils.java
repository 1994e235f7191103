/*
 * Static helpers for hashing, MAC computation, key building and block-cipher work, with algorithm
 * names taken from masked literals unmasked during class loading. Byte keys pass through
 * toTripleDesKey before use. The IV-based methods share the transformation in TEXTS[2], so
 * encryptWithRandomIv output (an 8-byte IV followed by ciphertext) is exactly what
 * decryptWithPrefixedIv splits apart again. decryptStream reads the same IV-first layout from a
 * stream using a transformation the caller chooses.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.codec.Base64Codec;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    // Literals are stored masked and unmasked once when the class is loaded
    public static final String secretKeyText = unscramble("");

    /**
     * When nonzero, each finished decryptStream call increments ByteArrayKey.guardFlag.
     */
    public static int enabledFlag = 0;
    public static int counter;

    private static final String[] TEXTS = {
        unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("")
    };

    private CryptoUtils() {

    }

    /**
     * Same positional XOR scheme as the other classes here, but with this class's own five masks.
     */
    private static String unscramble(String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 102;
                    break;
                default:
                    mask = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * A new SecureRandom fills the array on each call. A negative length fails with
     * NegativeArraySizeException, and zero gives an empty array.
     */
    public static byte[] randomBytes(int len) {
        final SecureRandom random = new SecureRandom();

        final byte[] result = new byte[len];
        random.nextBytes(result);
        return result;
    }

    /**
     * Hashes with the algorithm named by TEXTS[0], the same one digestString uses.
     */
    public static byte[] digestBytes(final byte[] data) throws NoSuchAlgorithmException {
        final MessageDigest digester = MessageDigest.getInstance(TEXTS[0]);
        digester.update(data);
        return digester.digest();
    }

    public static byte[] encryptWithIv(final byte[] data, final Key key, final byte[] initializationVector)
        throws NoSuchAlgorithmException,
            NoSuchPaddingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalStateException, IllegalBlockSizeException, BadPaddingException {

        byte[] result = null;

        // Cipher.init rejects an IV whose length does not suit the transformation; the callers in
        // this class always pass 8 bytes.
        final IvParameterSpec ivspec = new IvParameterSpec(initializationVector);

        // Create and initialize the encryption engine
        final Cipher cipher = Cipher.getInstance(TEXTS[2]);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivspec);

        result = cipher.doFinal(data);
        return result;
    }

    /**
     * Inverse of encryptWithIv. It needs the same key, IV and transformation used to encrypt, and
     * doFinal can throw when they differ or the data is damaged.
     */
    public static byte[] decryptWithIv(final byte[] data, final Key key, final byte[] ivbytes) throws BadPaddingException,
            IllegalBlockSizeException,
            BadPaddingException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {

        final IvParameterSpec ivspec = new IvParameterSpec(ivbytes);

        // Create and initialize the decryption engine
        final Cipher cipher = Cipher.getInstance(TEXTS[2]);
        cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

        return cipher.doFinal(data);
    }

    /**
     * DESedeKeySpec reads the first 24 bytes and throws InvalidKeyException when fewer are given.
     * The factory for TEXTS[5] then turns the spec into a usable key.
     */
    public static SecretKey toTripleDesKey(final byte[] secretKeyBytes) throws GeneralSecurityException {
        DESedeKeySpec keySpec;
        keySpec = new DESedeKeySpec(secretKeyBytes);

        final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(TEXTS[5]);
        final SecretKey key = keyFactory.generateSecret(keySpec);
        return key;
    }

    /**
     * Expects the stream to start with an 8-byte IV followed by ciphertext. It decrypts the rest
     * through a CipherInputStream with the given transformation and closes both streams before
     * returning exactly the plaintext bytes.
     */
    public static byte[] decryptStream(final InputStream stream,
                                       final SecretKey key,
                                       final String cipherTransformation) throws IOException,
            InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            NoSuchPaddingException {
        int numberOfBytesRead;
        final int BLOCK_SIZE = 8;
        final byte[] initializationVector = new byte[BLOCK_SIZE];
        byte[] inputBuffer;
        byte[] result;
        int outCounter = 0;

        inputBuffer = new byte[BLOCK_SIZE];
        stream.read(initializationVector);
        // available() gives only a first size guess; the loop below grows the buffer whenever the
        // decrypted output outruns it.
        result = new byte[stream.available()];
        final IvParameterSpec ivspec = new IvParameterSpec(initializationVector);

        // Create and initialize the decryption engine
        final Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(Cipher.DECRYPT_MODE, key, ivspec);

        // Create a new CipherInputStream that wraps the input stream
        final CipherInputStream cipherInputStream = new CipherInputStream(stream, cipher);

        // Copy the input to the output
        while (true) {
            numberOfBytesRead = cipherInputStream.read(inputBuffer);
            if (numberOfBytesRead >= 0) {
                if (outCounter + numberOfBytesRead > result.length) {
                    // Doubles the needed size. For example, with 16 bytes held, 8 more read and a
                    // capacity of 20, the new capacity is 48, so growth steps stay rare.
                    result = Arrays.copyOf(result, 2 * (outCounter + numberOfBytesRead));
                }
                System.arraycopy(inputBuffer, 0, result, outCounter, numberOfBytesRead);
                outCounter += numberOfBytesRead;
            } else {
                break;
            }
        }

        cipherInputStream.close();
        stream.close();
        if (enabledFlag != 0) {
            ByteArrayKey.guardFlag++;
        }
        // Trims the spare capacity so the caller sees only the bytes actually decrypted.
        return Arrays.copyOf(result, outCounter);
    }

    public static byte[] digestString(String inputText) {

        MessageDigest digester;

        try {
            digester = MessageDigest.getInstance(TEXTS[0]);
        }
        catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need not declare it; TEXTS[1] supplies the
            // message.
            throw new RuntimeException(TEXTS[1], e);
        }
        // Characters become bytes as ISO-8859-1, so the digest depends on that charset and not on
        // the platform default.
        digester.update(ByteUtils.stringToBytes(inputText, -1, StandardCharset.ISO_8859_1_CHARSET, false));

        final byte[] result = digester.digest();
        return result;

    }

    public static byte[] computeMac(final byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {

        final String macAlgorithm = TEXTS[4];
        final Mac mac = Mac.getInstance(macAlgorithm);

        // Rebuilds the key from secretKeyText on each call and wraps it in a SecretKeySpec for the
        // MAC algorithm in TEXTS[4].
        final ByteArrayKey key = new ByteArrayKey(Base64Codec.decode(CryptoUtils.secretKeyText));
        final SecretKeySpec macKeySpec = new SecretKeySpec(key.getEncoded(), macAlgorithm);

        mac.init(macKeySpec);
        mac.update(data);
        return mac.doFinal();
    }

    /**
     * Base64-decodes the text and builds a triple-DES key from it, so the decoded bytes must be at
     * least 24 long.
     */
    public static Key keyFromString(String keyString) throws GeneralSecurityException {
        ByteArrayKey byteArrayKey = new ByteArrayKey(Base64Codec.decode(keyString));
        return CryptoUtils.toTripleDesKey(byteArrayKey.getEncoded());
    }

    /**
     * Runs the cipher's final step on the whole input; doFinalBytesAlt below does exactly the
     * same.
     */
    public static byte[] doFinalBytes(final Cipher cipher, final byte[] inputData) throws IllegalStateException,
            IllegalBlockSizeException,
            BadPaddingException {

        return cipher.doFinal(inputData);
    }

    public static byte[] doFinalBytesAlt(final Cipher cipher, final byte[] inputData) throws IllegalStateException,
            IllegalBlockSizeException,
            BadPaddingException {

        return cipher.doFinal(inputData);
    }

    /**
     * Always uses a new zero-filled 8-byte IV, so data handled here only matches a cipher set up
     * the same way.
     */
    public static Cipher createCipher(final int cipherMode, final Key theKey) throws InvalidKeyException,
            InvalidAlgorithmParameterException,
            NoSuchAlgorithmException,
            NoSuchPaddingException,
            IllegalStateException {

        final int BLOCK_SIZE = 8;
        final byte[] initializationVector = new byte[BLOCK_SIZE];
        // Rejects any mode other than encrypt or decrypt before the cipher lookup; for example,
        // WRAP_MODE raises IllegalArgumentException.
        validateMode(cipherMode);
        final IvParameterSpec ivspec = new IvParameterSpec(initializationVector);

        // Create and initialize the cipher engine for the requested mode
        final Cipher cipher = Cipher.getInstance(TEXTS[2]);
        cipher.init(cipherMode, theKey, ivspec);
        return cipher;
    }

    private static void validateMode(final int cipherMode) {
        if ((cipherMode != Cipher.DECRYPT_MODE) && (cipherMode != Cipher.ENCRYPT_MODE)) {
            throw new IllegalArgumentException(TEXTS[3]);
        }
    }

    /**
     * Splits the input into the leading 8 bytes as IV and the rest as ciphertext, builds a
     * triple-DES key from the raw passwordStr bytes, and decrypts. Input shorter than 8 bytes
     * fails with NegativeArraySizeException, and exactly 8 bytes leaves an empty ciphertext.
     */
    public static byte[] decryptWithPrefixedIv(byte[] dataStr, byte[] passwordStr) throws
            GeneralSecurityException {

        byte[] resultDataStr;
        final Key key = CryptoUtils.toTripleDesKey(passwordStr);
        final byte[] initializationVector = new byte[8];

        final byte[] encryptedDataStr = new byte[dataStr.length - initializationVector.length];
        System.arraycopy(dataStr, 0, initializationVector, 0, initializationVector.length);
        System.arraycopy(dataStr, initializationVector.length, encryptedDataStr, 0, dataStr.length
                - initializationVector.length);
        resultDataStr = CryptoUtils.decryptWithIv(encryptedDataStr, key, initializationVector);
        return resultDataStr;
    }

    /**
     * Encrypts with a new random 8-byte IV and returns the IV followed by the ciphertext, the
     * layout that decryptWithPrefixedIv reads. A null key gives null rather than an exception.
     */
    public static byte[] encryptWithRandomIv(byte[] dataStr, ByteArrayKey key) throws
            GeneralSecurityException {
        byte[] resultDataStr = null;
        if (key != null) {

            final Key secretKey = CryptoUtils.toTripleDesKey(key.getEncoded());

            final byte[] randomIv = CryptoUtils.randomBytes(8);

            final byte[] encryptedBytedBase64DecodedPwd = CryptoUtils.encryptWithIv(dataStr, secretKey, randomIv);

            resultDataStr = new byte[randomIv.length + encryptedBytedBase64DecodedPwd.length];

            System.arraycopy(randomIv, 0, resultDataStr, 0, randomIv.length);

            System.arraycopy(encryptedBytedBase64DecodedPwd, 0, resultDataStr, randomIv.length,
                    encryptedBytedBase64DecodedPwd.length);

        }

        return resultDataStr;
    }
}
