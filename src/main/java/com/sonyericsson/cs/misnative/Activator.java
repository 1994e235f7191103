package com.sonyericsson.cs.misnative;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * OSGI bundle activator for loading the native library.
 */
@a
public class Activator implements BundleActivator {

    private static BundleContext context;
    private final static String LIBRARY_NAME = "".intern();
    public static boolean loaded;

    /*
     * (non-Javadoc)
     * @see
     * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        Activator.context = bundleContext;
        System.loadLibrary(LIBRARY_NAME);
    }

    /*
     * (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
    }

    /**
     * Returns the bundle context.
     * @return returns the bundle context.
     */
    public static BundleContext getContext() {
        return Activator.context;
    }
}
