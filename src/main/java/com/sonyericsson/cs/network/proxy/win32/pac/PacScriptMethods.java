/*
 * The PAC helper functions that a script can call; they are implemented in Java and reached
 * through the pac object that PacProxyResolver binds.
 */
package com.sonyericsson.cs.network.proxy.win32.pac;

/**
 * The functions that a proxy auto-config (PAC) script may call.
 */
public interface PacScriptMethods {

    boolean isPlainHostName(String host);

    boolean dnsDomainIs(String host, String domain);

    boolean localHostOrDomainIs(String host, String hostdom);

    boolean isResolvable(String host);

    boolean isInNet(String host, String pattern, String mask);

    String dnsResolve(String host);

    String myIpAddress();

    int dnsDomainLevels(String host);

    boolean shExpMatch(String str, String shexp);

    boolean weekdayRange(String wd1, String wd2, String gmt);

    /**
     * The parameters are Object so that the script can pass numbers, names or nothing. The
     * wrappers in PacProxyResolver always forward all seven positions.
     */
    boolean dateRange(Object day1, Object day2, Object month1, Object month2, Object year1, Object year2, Object gmt);

    boolean timeRange(Object hour1, Object min1, Object sec1, Object hour2, Object min2, Object sec2, Object gmt);
}
