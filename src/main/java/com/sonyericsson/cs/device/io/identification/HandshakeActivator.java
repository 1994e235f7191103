/*
 * Registers two HandshakeByteService instances through HandshakeServiceUtility when the OSGi
 * bundle starts, each under a key from a static table built once at class load. The keys come from
 * a helper that XORs every character with a five-value repeating key. stop does nothing, since
 * start keeps no reference to the utility or the services.
 */
package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.handshake.HandshakeServiceUtility;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class HandshakeActivator implements BundleActivator {

    private static final String[] strings = { deobfuscate(""), deobfuscate("") };

    @Override
    public void start(BundleContext context) throws Exception {
        HandshakeServiceUtility handshakeServiceUtility = new HandshakeServiceUtility(context);
        handshakeServiceUtility.addHandshakeByteService(strings[0], new HandshakeByteService());
        handshakeServiceUtility.addHandshakeByteService(strings[1], new HandshakeByteService());
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }

    private static String deobfuscate(String encoded) {
        char[] chars = encoded.toCharArray();
        int charCount = chars.length;
        for (int i = 0; i < charCount; i++) {
            // i % 5 picks the key, so positions 0, 5 and 10 use 87, positions 1 and 6 use 17, and
            // so on; intern() makes equal results share one String instance.
            int keyLength = i % 5;
            int xorKey = 0;
            if (keyLength == 0) {
                xorKey = 87;
            } else if (keyLength == 1) {
                xorKey = 17;
            } else if (keyLength == 2) {
                xorKey = 96;
            } else if (keyLength == 3) {
                xorKey = 114;
            } else {
                xorKey = 113;
            }
            chars[i] = (char)(chars[i] ^ xorKey);
        }
        return new String(chars).intern();
    }

}
