/*
 * Supplies an OSGi bundle activator whose start and stop callbacks do nothing, so the bundle needs
 * no setup or teardown work.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@Exported
public class Activator implements BundleActivator
{
    public void start(BundleContext context)
        throws Exception
    {
    }

    public void stop(BundleContext context)
        throws Exception
    {
    }
}
