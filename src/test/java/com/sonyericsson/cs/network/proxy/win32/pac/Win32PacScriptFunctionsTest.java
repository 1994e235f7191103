/*
 * Calls each PAC script helper once through the PacScriptMethods interface with fixed inputs:
 * domain suffix and host name matching, net-mask membership, resolving a literal address and a
 * name that cannot exist, the local address, and day and time ranges.
 */
package com.sonyericsson.cs.network.proxy.win32.pac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Win32PacScriptFunctionsTest {

    private final PacScriptMethods pac = new Win32PacScriptFunctions();

    @Test
    void answerAsAProxyScriptExpects() {
        assertTrue(pac.dnsDomainIs("www.example.com", ".example.com"));
        assertFalse(pac.dnsDomainIs("www.example.org", ".example.com"));
        assertTrue(pac.localHostOrDomainIs("www", "www.example.com"));
        assertFalse(pac.localHostOrDomainIs("mail", "www.example.com"));
        assertTrue(pac.isInNet("127.0.0.1", "127.0.0.0", "255.0.0.0"));
        assertFalse(pac.isInNet("10.1.2.3", "127.0.0.0", "255.0.0.0"));
        // A pattern in IPv6 form with an IPv4 mask gives false, not an exception.
        assertFalse(pac.isInNet("127.0.0.1", "::1", "255.0.0.0"));
        assertEquals("127.0.0.1", pac.dnsResolve("127.0.0.1"));
        assertTrue(pac.isResolvable("127.0.0.1"));
        // .invalid is a reserved top-level domain, so this name never resolves.
        assertFalse(pac.isResolvable("no-such-host.invalid"));
        assertFalse(pac.myIpAddress().isEmpty());
        assertTrue(pac.weekdayRange("MON", "FRI", null));
        assertTrue(pac.timeRange(8, null, null, 18, null, null, null));
    }
}
