/*
 * Starts the bundle by loading a native library and stops as a no-op; a failed load aborts startup
 * with a MemStickException.
 */
package com.sonyericsson.cs.memstick;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.memstick.api.MemStickException;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** Generic bundle activator. */
@Keep
public class Activator implements BundleActivator {
	public static int counter;

	/** No-op. */
	@Override
	public void stop(final BundleContext context) throws Exception {
		// do nothing!
	}

	/** Load native library. */
	@Override
	public void start(final BundleContext context) throws Exception {
		try {
			System.loadLibrary("");
		} catch (final UnsatisfiedLinkError e) {
			// UnsatisfiedLinkError is an Error, not an Exception, so it is rethrown as a checked
			// MemStickException.
			throw new MemStickException("");
		}
	}
}
