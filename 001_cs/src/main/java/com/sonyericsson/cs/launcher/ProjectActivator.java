package com.sonyericsson.cs.launcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The project bundle's activator: starts the logging, then each part's activator that is in the build on this
 * bundle's context, as each part did as a bundle of its own, then registers the services that no part registers.
 */
public class ProjectActivator implements BundleActivator {

    /** The activators of the parts, started in this order; one whose class is not in the build is skipped. */
    private static final String[] PARTS = {
            "com.sonyericsson.cs.activator.Activator",
            "com.sonyericsson.cs.driverinstaller.win32.x86.internal.Activator",
            "com.sonyericsson.cs.network.proxy.win32.Activator",
            "com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.bhq.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.gfi.servicelogic.Activator",
            "com.sonyericsson.cs.device.io.htc.servicelogic.sucr.Activator",
            "com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust.Activator",
            "com.sonyericsson.cs.device.io.sfi.servicelogic.sucr.Activator",
    };

    private final List<BundleActivator> started = new ArrayList<BundleActivator>();

    @Override
    public void start(BundleContext context) throws Exception {
        ProgramLogging.start(context);
        for (String name : PARTS) {
            Class<?> type;
            try {
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            BundleActivator part = (BundleActivator) type.getDeclaredConstructor().newInstance();
            part.start(context);
            started.add(part);
        }
        registerServices(context);
    }

    /**
     * Registers the services that the program itself creates.
     */
    private static void registerServices(BundleContext context) {
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        Collections.reverse(started);
        for (BundleActivator part : started) {
            part.stop(context);
        }
        started.clear();
        ProgramLogging.stop();
    }
}
