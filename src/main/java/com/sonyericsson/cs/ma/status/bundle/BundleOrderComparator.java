/*
 * Sorts bundles in ascending order of BundleStarter.getStartLevel. Integer.compare avoids the
 * overflow that subtracting the levels could cause, and equal levels compare as 0.
 */
package com.sonyericsson.cs.ma.status.bundle;

import java.util.Comparator;

import org.osgi.framework.Bundle;

/**
 * Orders bundles by their start level header, lowest first.
 */
class BundleOrderComparator implements Comparator<Bundle> {

    @Override
    public int compare(final Bundle first, final Bundle second) {
        return Integer.compare(BundleStarter.getStartLevel(first), BundleStarter.getStartLevel(second));
    }
}
