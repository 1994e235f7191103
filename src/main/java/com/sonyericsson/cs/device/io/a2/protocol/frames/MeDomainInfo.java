/*
 * Reads the ME domain from the first byte of the answer, masked to the range 0 to 255. Later bytes
 * are ignored, and empty data throws.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

/**
 * The ME domain the boot ROM answers, in its first byte.
 */
public class MeDomainInfo {

    private final int domain;

    private MeDomainInfo(int domain) {
        this.domain = domain;
    }

    public static MeDomainInfo parse(byte[] data) {
        return new MeDomainInfo(data[0] & 0xFF);
    }

    public int getDomain() {
        return domain;
    }
}
