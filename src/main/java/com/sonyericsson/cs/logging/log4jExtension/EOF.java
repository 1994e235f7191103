/*
 * An immutable holder of one int, set by the constructor and read through getEventCount.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.Serializable;

/**
 * The marker that ends each segment of a serialized log file. It carries the number of events written since the
 * previous marker.
 */
public class EOF implements Serializable {

	/**
	 * The value is fixed, so files already written still read back after the class is recompiled,
	 * as long as its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private final int eventCount;

	public EOF(final int eventCount) {
		this.eventCount = eventCount;
	}

	/**
	 * @return the number of events in the segment
	 */
	public int getEventCount() {
		return eventCount;
	}
}
