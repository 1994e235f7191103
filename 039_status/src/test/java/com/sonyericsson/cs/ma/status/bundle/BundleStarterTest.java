package com.sonyericsson.cs.ma.status.bundle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.status.StatusException;

class BundleStarterTest {

    @Test
    void startsTheGivenResolvedBundlesInTheRunningFramework() throws Exception {
        BundleContext context = RunningProgram.context();
        List<Bundle> resolved = new ArrayList<Bundle>();
        for (Bundle bundle : context.getBundles()) {
            if ("org.osgi.service.prefs".equals(bundle.getSymbolicName())) {
                bundle.stop();
                resolved.add(bundle);
            }
        }
        assertEquals(Bundle.RESOLVED, resolved.get(0).getState());
        BundleStarter.startAll(resolved);
        assertEquals(Bundle.ACTIVE, resolved.get(0).getState());
        // Without the (hidden) start-level header no bundle has a start level.
        assertEquals(-1, BundleStarter.getStartLevel(context.getBundle()));
        // The project bundle is looked up under a hidden empty name, which is not there.
        assertThrows(NullPointerException.class, BundleStarter::startBundles);
    }

    @Test
    void statusExceptionCarriesItsStatusAndErrorCode() {
        IStatus status = new Status(IStatus.ERROR, "cs.test", "failed", new IllegalStateException());
        ErrorCode code = new ErrorCode() { };
        StatusException exception = new StatusException(status, code, "shown");
        assertSame(status, exception.getStatus());
        assertSame(code, exception.getErrorCode());
        assertEquals("shown", exception.getLocalizedMessage());
        assertEquals("failed", exception.getMessage());
        assertSame(status.getException(), exception.getCause());
        assertNull(new StatusException(status, "m").getErrorCode());
    }
}
