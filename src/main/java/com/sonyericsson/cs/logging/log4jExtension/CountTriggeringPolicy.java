package com.sonyericsson.cs.logging.log4jExtension;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Defines a policy that causes a rollover to occur once a given number of
 * events has been written to a file.
 * <p>
 * When starting to write to a new file, reset() should be called so as to reset
 * the internal counter appropriately. As long as the file is being written to,
 * an instance of this class must have its isTriggeringEvent() method called at
 * least once for every LoggingEvent received; more often is acceptable,
 * given that LoggingEvent identity is used to prevent double counting.
 */
class CountTriggeringPolicy implements TriggeringPolicy {

	/**
	 * The number of events written to the file without rollover.
	 */
	private int eventCount;

	/**
	 * Captured on {@link #isTriggeringEvent} to avoid double counting events if
	 * isTriggeringEvent is called more than once with the same event.
	 */
	private LoggingEvent lastEvent;

	/**
	 * The maximum number of events to write to the file.
	 */
	private final int maxCount;

	/**
	 * Creates a policy that rolls over once the given number of events has been
	 * counted.
	 * 
	 * @param maxCount
	 *            the number of events to write to a file before rolling over
	 */
	public CountTriggeringPolicy(final int maxCount) {
		this.maxCount = maxCount;
		lastEvent = null;
		eventCount = 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.rolling.TriggeringPolicy#isTriggeringEvent(org.apache.log4j.Appender,
	 * org.apache.log4j.spi.LoggingEvent, java.lang.String, long)
	 */
	@Override
	public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event, final String filename,
	        final long fileLength) {
		// Make sure the event was not already counted in this sequence
		if ((lastEvent == null) || (lastEvent != event)) {
			lastEvent = event;
			eventCount++;
		}
		// Now finally check the count to see if we're over
		if (eventCount >= maxCount) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.log4j.OptionHandler#activateOptions()
	 */
	@Override
	public void activateOptions() {
		// no-op
	}

	/**
	 * Resets the policy in order to be ready to start writing to a new file;
	 * see class description for more details.
	 */
	public void reset() {
		lastEvent = null;
		eventCount = 0;
	}
}
