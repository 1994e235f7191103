/*
 * Runs against the live OSGi framework: it stops one known bundle, restarts it through
 * BundleStarter.startAll, and checks the start-level and project-bundle lookups.
 */
package com.sonyericsson.cs.ma.status.bundle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import com.sonyericsson.cs.launcher.RunningProgram;

class BundleStarterTest {

    @Test
    void startsTheGivenResolvedBundlesInTheRunningFramework() throws Exception {
        BundleContext context = RunningProgram.context();
        List<Bundle> resolved = new ArrayList<Bundle>();
        for (Bundle bundle : context.getBundles()) {
            if ("org.osgi.service.prefs".equals(bundle.getSymbolicName())) {
                // Stopping moves an active bundle back to RESOLVED, the state that startAll is
                // given to act on.
                bundle.stop();
                resolved.add(bundle);
            }
        }
        // If no bundle has that symbolic name, the list is empty and get(0) throws
        // IndexOutOfBoundsException before BundleStarter is reached.
        assertEquals(Bundle.RESOLVED, resolved.get(0).getState());
        BundleStarter.startAll(resolved);
        assertEquals(Bundle.ACTIVE, resolved.get(0).getState());
        // Without the (hidden) start-level header no bundle has a start level.
        assertEquals(-1, BundleStarter.getStartLevel(context.getBundle()));
        // The project bundle is looked up under a hidden empty name, which is not there.
        assertThrows(NullPointerException.class, BundleStarter::startBundles);
    }
}
