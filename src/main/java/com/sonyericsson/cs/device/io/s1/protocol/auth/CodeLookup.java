/*
 * Answers by part name: the part's AID text, and whether the first or the second root certificate
 * signs it; CodeTable is one implementation.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * The AIDs and root certificates of the phone's software parts, by part name.
 */
public interface CodeLookup {

    String lookup(String name);

    boolean hasFirstRootCert(String name);

    boolean hasSecondRootCert(String name);
}
