/*
 * Wraps the native layer for a drive so DriveWriter in this package can take it through the
 * package-private getter.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.memstick.api.NativeLayer;

/**
 * The native layer through which one drive is read and written.
 */
public class DriveAccess {
	private final NativeLayer nativeLayer;

	public DriveAccess(final NativeLayer nativeLayer) {
		this.nativeLayer = nativeLayer;
	}

	NativeLayer getNativeLayer() {
		return nativeLayer;
	}
}
