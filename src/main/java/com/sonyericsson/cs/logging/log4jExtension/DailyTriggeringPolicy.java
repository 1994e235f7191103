/*
 * Decides whether an event's timestamp has reached the next local midnight after a reference time.
 * The constructor and setTimestamp compute that boundary, and isTriggeringEvent compares the
 * timestamp against it with >= and returns false for a null event. It keeps no per-event count, so
 * calling it repeatedly for the same event is harmless.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.util.Calendar;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Defines a policy that causes a rollover to occur once per day at 00:00:00.
 *
 */
class DailyTriggeringPolicy implements TriggeringPolicy {

	/**
	 * The time of the next rollover, in milliseconds.
	 */
	private long nextRollover;

	public DailyTriggeringPolicy(final long trigger) {
	    nextRollover = computeNextRollover(trigger);
    }

	@Override
	public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event, final String filename,
	        final long fileLength) {
		if(event == null) {
			return false;
		}

		if (event.getTimeStamp() >= nextRollover) {
			return true;
		}
		return false;
	}

	public void setTimestamp(final long timestamp) {
		nextRollover = computeNextRollover(timestamp);
	}

	@Override
	public void activateOptions() {
		// no-op
	}

	/**
	 * Sets the time to the start of the day in the default time zone and adds one day. A trigger
	 * at 14:30 gives 00:00 the next day, and a trigger exactly at midnight gives the following
	 * midnight, a full day later.
	 */
	private long computeNextRollover(final long trigger) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(trigger);
		final int millisecond = 0;
		cal.set(Calendar.MILLISECOND, millisecond);
		final int second = 0;
		cal.set(Calendar.SECOND, second);
		final int minute = 0;
		cal.set(Calendar.MINUTE, minute);
		final int hour = 0;
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.add(Calendar.DAY_OF_MONTH, 1);

		return cal.getTimeInMillis();
	}
}
