/*
 * Task like Runnable whose run may throw IOException; IdentificationDeviceRestarter.restart takes
 * one.
 */
package com.sonyericsson.cs.device.identification;

import java.io.IOException;

@com.sonyericsson.cs.generic.j.a
public interface ExceptionalRunnable{
	public void run() throws IOException;
}
