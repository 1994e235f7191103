package com.sonyericsson.cs.memstick.factory;

import com.sonyericsson.cs.generic.nativelayer.NativeLayers;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.MemStickReader;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.impl.MemStickWriter;
import com.sonyericsson.cs.memstick.impl.NativeLayerImpl;

/**
 * Creates a MemStickReader implementation.
 */
public class MemStickFactory {
	private static LoggerInterface logger = LoggingHandler.createLogger();
	private static final String DEBUG_MESSAGE = "";
	private static MemStickReader instance = null;
	public static boolean loaded = false;

	private MemStickFactory() {
	}

	/**
	 * Returns the shared MemStickReader instance, creating it on the first call.
	 * 
	 * @return instance a MemStickWriter on top of the native layer.
	 */
	public static MemStickReader getInstance() {
		if (instance == null) {

			logger.debug(DEBUG_MESSAGE);
			instance = new MemStickWriter(NativeLayers.choose(NativeLayer.class, NativeLayerImpl::new));

		}
		return instance;
	}
}
