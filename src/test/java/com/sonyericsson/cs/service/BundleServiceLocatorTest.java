/*
 * Checks that the started program's bundle carries the launcher's symbolic name. It also checks
 * that BundleServiceLocator registers a service under an interface and finds it again singly, in
 * the list of all such services, and through a filter on the registering bundle's id.
 */
package com.sonyericsson.cs.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

import com.sonyericsson.cs.activator.Activator;
import com.sonyericsson.cs.launcher.Launcher;
import com.sonyericsson.cs.launcher.RunningProgram;

class BundleServiceLocatorTest {

    @Test
    void theStartedProgramRegistersAndFindsServices() {
        BundleContext context = RunningProgram.context();
        assertEquals(Launcher.BUNDLE, Activator.getSymbolicName());
        // The header key is a hidden empty text, so the default value comes back.
        assertEquals("", BundleHeaders.getBundleHeader(context.getBundle()));

        ServiceLocator locator = new BundleServiceLocator(Launcher.BUNDLE);
        Runnable service = () -> { };
        locator.registerService(service, Runnable.class);
        assertSame(service, locator.getService(Runnable.class));
        assertTrue(locator.getServices(Runnable.class).contains(service));
        // The filter on the context bundle's id matches, so the locator registers in that bundle;
        // no bundle has id -1, so that filter gives an empty list, not null.
        List<Runnable> filtered = locator.getServicesByFilter(Runnable.class, "(service.bundleid=" + context.getBundle().getBundleId() + ")");
        assertTrue(filtered.contains(service));
        assertTrue(locator.getServicesByFilter(Runnable.class, "(service.bundleid=-1)").isEmpty());
    }
}
