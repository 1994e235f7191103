/*
 * OSGi bundle activator whose start and stop callbacks do nothing, so starting or stopping the
 * bundle needs no setup or cleanup here.
 */
package com.sonyericsson.cs.device.identification;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.j.a
public class Activator implements BundleActivator
{
	@Override
	public void start(BundleContext context)
			throws Exception {
	}

	@Override
	public void stop(BundleContext context)
			throws Exception {
	}
}
