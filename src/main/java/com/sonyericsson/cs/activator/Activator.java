package com.sonyericsson.cs.activator;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Remembers the symbolic name of the bundle when it is started.
 */
public class Activator implements BundleActivator {
    
    private static String symbolicName;
    public static int counter;
    
    /**
     * The constructor
     */
    public Activator() {
        // do nothing
    }
    
    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        symbolicName  = context.getBundle().getSymbolicName();
    }
    
    /* (non-Javadoc)
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        // do nothing
    }
    
    /**
     * @return The symbolic name of the started bundle or <code>null</code> before it was started.
     */
    public static String getSymbolicName() {
        return symbolicName;
    }
}
