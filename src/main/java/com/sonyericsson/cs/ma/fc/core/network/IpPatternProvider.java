/*
 * Pairs a string address with a compiled regular expression; ServerInfo is one implementation.
 */
package com.sonyericsson.cs.ma.fc.core.network;

import java.util.regex.Pattern;

/**
 * An address and the pattern that it must match.
 */
public interface IpPatternProvider {

    Pattern getPattern();

    String getAddress();
}
