/*
 * Binds a Win32DriverService, built on a new Win32DriverInstaller, to the bundle's life. start
 * registers it as the DriverService, and stop removes it through the kept registration.
 */
package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.api.DriverService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the {@link DriverService} built on the {@link Win32DriverInstaller}.
 */
public class Activator implements BundleActivator {

    /**
     * Null until start runs, so stop needs start to have run first.
     */
    private ServiceRegistration<DriverService> registration;

    public void start(BundleContext context) throws Exception {
        registration = context.registerService(DriverService.class,
                new Win32DriverService(new Win32DriverInstaller()), null);
    }

    public void stop(BundleContext context) throws Exception {
        registration.unregister();
    }
}
