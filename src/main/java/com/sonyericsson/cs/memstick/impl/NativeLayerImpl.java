/*
 * Implements NativeLayer entirely through native methods, which resolve only once their library is
 * loaded and otherwise throw UnsatisfiedLinkError.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/** Native implementation of {@link NativeLayer}. */
@Keep
public class NativeLayerImpl implements NativeLayer {

	/**
	 * These four methods are synchronized, so they never overlap on one instance.
	 */
	@Override
	public native synchronized void open(final String deviceNodePath) throws IOException;

	@Override
	public native synchronized boolean close(final String deviceNodePath);

	@Override
	public native synchronized boolean sendData(String deviceNodePath, final byte[] resultEvent,
	        final long length);

	@Override
	public native synchronized byte[] readBuffer(final String deviceNodePath,
	        final int bufferNumber, final int bufferSize) throws IOException;

	/**
	 * Not synchronized, so it can run during another call.
	 */
	@Override
	public native String[] getInsertedRemovebleDiskList();

}
