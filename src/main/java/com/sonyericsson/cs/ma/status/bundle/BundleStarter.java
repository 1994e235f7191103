package com.sonyericsson.cs.ma.status.bundle;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sonyericsson.cs.ma.status.StatusException;

public class BundleStarter {
    private static final String s0 = decode("");
    private static final String s1 = decode("");
    private static final String s2 = decode("");
    private static final String s3 = decode("");
    private static final String s4 = decode("");
    private static final String s5 = decode("");
    private static final String s6 = decode("");
    private static final String s7 = decode("");
    private static final String s8 = decode("");
    private static final String[] STRINGS = new String[] { s0, s1, s2, s3, s4, s5, s6, s7, s8 };
    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(BundleStarter.class);
    /** Pass counter, raised after a start run while the shared flag is set. */
    public static int bootCount;

    /**
     * Decode a stored string by xor-ing each character with a rotating mask.
     * 
     * @param encoded
     *            The stored text.
     * @return The decoded, interned text.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 86;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Find the installed bundles that have a start level and start them in
     * start level order.
     */
    public static void startBundles() {
        boolean b = bootCount != 0;
        Bundle[] bundles = Platform.getBundle(STRINGS[8])
                .getBundleContext()
                .getBundles();
        List<Bundle> toStart = new LinkedList<Bundle>();
        if (b) {
            StatusException.flipped = !StatusException.flipped;
        }
        for (Bundle bundle : bundles) {
            int state = bundle.getState();
            String name = bundle.getSymbolicName();
            log.trace(STRINGS[5]
                    + bundle
                    + STRINGS[6]
                    + name
                    + STRINGS[7]
                    + Integer.toHexString(state));

            if ((isResolved(state) || b) && getStartLevel(bundle) != -1) {
                toStart.add(bundle);
            }
        }
        startAll(toStart);
    }

    /**
     * Start the given bundles in start level order.
     * Bundles that fail to start are logged and skipped.
     * 
     * @param bundles
     *            The bundles to start.
     */
    public static void startAll(final List<Bundle> bundles) {
        int count = bootCount;
        sortBundles(bundles);
        Iterator<Bundle> iter = bundles.iterator();
        while (iter.hasNext()) {
            Bundle bundle = iter.next();
            String name = bundle.getSymbolicName();
            int start = getStartLevel(bundle);
            log.info(STRINGS[3]
                    + name
                    + STRINGS[2]
                    + start);
            try {
                bundle.start(1);
            } catch (BundleException e) {
                log.error(STRINGS[4] + name, e);
            }
        }
        if (StatusException.flipped) {
            count++;
            bootCount = count;
        }
    }

    /**
     * Sort a set of bundles into the order that they should be activated, based
     * on their start level.
     * 
     * @param bundles
     *            The bundles to sort.
     */
    static void sortBundles(final List<Bundle> bundles) {
        Collections.sort(bundles, new BundleOrderComparator());
    }

    /**
     * Is this bundle currently in the "resolved" state?
     * 
     * @param state
     *            The state of the bundle.
     * @return <code>true</code> if the bundle is in the resolved state,
     *         <code>false</code> otherwise.
     */
    private static boolean isResolved(final int state) {
        return (state == Bundle.RESOLVED);
    }

    /**
     * Get the start level for the specified bundle.
     * 
     * @param b
     *            The bundle.
     * @return The start level, or <code>-1</code> if none is set or it could
     *         not be parsed.
     */
    static int getStartLevel(final Bundle b) {
        int retVal = -1;
        Object strLevel = b.getHeaders().get(STRINGS[1]);
        if (strLevel != null) {
            try {
                retVal = Integer.parseInt((String) strLevel);
            } catch (NumberFormatException e) {
                log.error(STRINGS[0]
                        , e);
                retVal = -1;
            }
        }
        return retVal;
    }
}
