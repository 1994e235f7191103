/*
 * Computes a request signature from a URL string. The URL's ISO-8859-1 bytes go through a Mac
 * built from a stored algorithm name and a Base64-encoded stored key. The first 18 bytes of the
 * result are Base64-encoded, and '/' is replaced by '-'. The Mac is created on first use and then
 * reused. sign is synchronized, so the lazy setup and the Mac's internal state are never used by
 * two threads at once, and doFinal leaves the Mac ready for the next call.
 */
package com.sonyericsson.cs.ma3.common.communication.encoding;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.codec.Base64Codec;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for signing requests.<p>
 *
 * The signature is a truncated MAC of the input, Base64 encoded with '/' replaced by '-'.
 */
public class RequestSigner {

    /**
     * Created by the first sign call and reused afterwards; only the synchronized sign touches it.
     */
    private static Mac mac;

    /**
     * Algorithm name, encoded key and error message, stored XOR-masked.
     */
    private static final String[] encodedStrings = new String[] { decode(""), decode(""), decode("") };

    private RequestSigner() {
        // no instances
    }

    public synchronized static String sign(String url) {
        // IdEncoder.counter is read before signing and decides below whether DataScriptRow.counter
        // moves.
        int flag = IdEncoder.counter;
        if (mac == null) {
            initMac();
        }
        byte[] data = ByteUtils.stringToBytes(url, -1, StandardCharset.ISO_8859_1_CHARSET, false);
        byte[] digest = mac.doFinal(data);
        // Only the first 18 bytes of the MAC are kept, so the digest must be at least that long or
        // arraycopy throws. 18 bytes Base64-encode to exactly 24 characters with no padding.
        byte[] truncated = new byte[18];
        System.arraycopy(digest, 0, truncated, 0, truncated.length);
        String base64 = Base64Codec.encode(truncated);
        // Only '/' is replaced; '+' and every other Base64 character stay as they are.
        String result = base64.replace('/', '-');
        if (flag != 0) {

            // When IdEncoder.counter was non-zero at entry, DataScriptRow.counter is set to one
            // more than its current value.
            flag = DataScriptRow.counter + 1;

            DataScriptRow.counter = flag;
        }

        return result;
    }

    private static void initMac() {
        try {
            // The stored key is Base64-decoded, and the stored algorithm name is used both for
            // Mac.getInstance and for the key spec.
            byte[] key = Base64Codec.decode(encodedStrings[1]);
            mac = Mac.getInstance(encodedStrings[0]);
            mac.init(new SecretKeySpec(key, encodedStrings[0]));
        } catch (NoSuchAlgorithmException ex) {
            // A missing algorithm and a rejected key both surface as an unchecked RuntimeException
            // with the same stored message, so sign declares no checked exceptions.
            throw new RuntimeException(encodedStrings[2], ex);
        } catch (InvalidKeyException ex) {
            throw new RuntimeException(encodedStrings[2], ex);
        }
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by position through 22, 6, 30, 25 and 111; for example, index 6 uses
            // 6 % 5 = 1, key 6.
            switch (i % 5) {
                case 0:
                    key = 22;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
