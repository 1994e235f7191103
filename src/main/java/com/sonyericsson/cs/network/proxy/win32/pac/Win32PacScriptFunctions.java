/*
 * Implements the helper functions a proxy auto-config script calls, answering host-name, DNS,
 * subnet and pattern tests with string operations and InetAddress lookups. Failures are logged
 * through one shared logger, using error codes and message prefixes from a static table, and are
 * not thrown. isResolvable builds on dnsResolve and its empty-string result for unknown hosts. The
 * weekday, date and time range tests log an error and always return true.
 */
package com.sonyericsson.cs.network.proxy.win32.pac;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.proxy.win32.errors.ErrorCodes;

import java.net.InetAddress;
import java.net.UnknownHostException;

class Win32PacScriptFunctions implements PacScriptMethods {

	/**
	 * Log-message prefixes, decoded once at class load and picked by index in the methods below.
	 */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("") };

	private static final LoggerInterface logger = LoggingHandler.createLogger();

	/**
	 * Reverses the XOR encoding of a stored string with a repeating
	 * five-value key.
	 */
	private static String decode(final String encoded) {
		// toCharArray returns a fresh array, so the loop alters it in place without touching the
		// argument.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// The key depends on the position modulo 5; for example, index 7 gives case 2 and key
			// 123.
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 123;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPlainHostName(final String host) {
		return !host.contains("");
	}

	/** {@inheritDoc} */
	@Override
	public boolean dnsDomainIs(final String host, final String domain) {
		// Case-sensitive suffix test on the raw strings.
		return host.endsWith(domain);
	}

	/** {@inheritDoc} */
	@Override
	public boolean localHostOrDomainIs(final String host, final String hostdom) {
		return hostdom.startsWith(host);
	}

	/** {@inheritDoc} */
	@Override
	public boolean isResolvable(final String host) {
		// Works because dnsResolve returns an empty string instead of throwing when the name is
		// unknown.
		return !dnsResolve(host).isEmpty();
	}

	/** {@inheritDoc} */
	@Override
	public boolean isInNet(final String host, final String pattern,
			final String mask) {
		try {
			// Any null argument yields false without a lookup.
			if (host == null || pattern == null || mask == null) {
				return false;
			}

			final InetAddress hostAddress = InetAddress.getByName(host);
			final InetAddress patternAddress = InetAddress.getByName(pattern);
			final InetAddress maskAddress = InetAddress.getByName(mask);

			final byte[] hostAddressInBytes = hostAddress.getAddress();
			final byte[] patternAddressInBytes = patternAddress.getAddress();
			final byte[] maskAddressInBytes = maskAddress.getAddress();

			// IPv4 addresses have 4 bytes and IPv6 addresses 16, so mixing families yields false.
			if (hostAddressInBytes.length != patternAddressInBytes.length
					|| hostAddressInBytes.length != maskAddressInBytes.length
					|| patternAddressInBytes.length != maskAddressInBytes.length) {
				return false;
			}
			for (int x = 0; x < hostAddressInBytes.length; x++) {
				if ((hostAddressInBytes[x] & maskAddressInBytes[x])
						!= patternAddressInBytes[x]) {
					return false;
				}
			}
		} catch (final Exception e) {
			// Every exception, including failed lookups, is logged and turned into false.
			logger.error(ErrorCodes.EC_C2_F17, STRINGS[3] + e.getMessage(), e);
			return false;
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public String dnsResolve(final String host) {
		try {
			// Returns the textual form of the first address the lookup yields.
			return InetAddress.getByName(host).getHostAddress();
		} catch (final UnknownHostException e) {
			logger.error(ErrorCodes.EC_C2_F18, STRINGS[0] + e.getMessage());
			return "";
		}
	}

	/** {@inheritDoc} */
	@Override
	public String myIpAddress() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (final UnknownHostException e) {
			logger.error(ErrorCodes.EC_C2_F19, STRINGS[1], e);
		}
		return "";
	}

	/** {@inheritDoc} */
	@Override
	public int dnsDomainLevels(final String host) {
		int count = 0;
		int lastIndexOf = host.indexOf("");
		// Counts each position where the search text occurs, resuming one character past the
		// previous match.
		while (lastIndexOf > -1) {
			++count;
			lastIndexOf = host.indexOf("", lastIndexOf + 1);
		}
		return count;
	}

	/** {@inheritDoc} */
	@Override
	public boolean shExpMatch(final String str, final String shexp) {
		// The rewritten expression is applied with String.matches, so it must match the whole
		// string.
		return str.matches(shexp.replace("", STRINGS[5])
				.replace("", STRINGS[6]).replace("", ""));
	}

	/** {@inheritDoc} */
	@Override
	public boolean weekdayRange(final String wd1, final String wd2,
			final String gmt) {
		// Ignores all arguments.
		logger.error(ErrorCodes.EC_C2_F1A, STRINGS[4]);
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean dateRange(final Object day1, final Object day2,
			final Object month1, final Object month2, final Object year1,
			final Object year2, final Object gmt) {
		// Ignores all arguments.
		logger.error(ErrorCodes.EC_C2_F1B, STRINGS[7]);
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean timeRange(final Object hour1, final Object min1,
			final Object sec1, final Object hour2, final Object min2,
			final Object sec2, final Object gmt) {
		// Ignores all arguments.
		logger.error(ErrorCodes.EC_C2_F1C, STRINGS[2]);
		return true;
	}

}
