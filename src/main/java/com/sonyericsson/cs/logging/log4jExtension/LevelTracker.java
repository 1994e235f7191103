/*
 * All state is static and every method synchronizes on the class, so the appender and the code
 * that changes levels share one view. setLevel records each change under the next event sequence
 * from LogEventObject. getLevelAt then finds the latest change at or before a sequence, so a
 * buffered event is written at the level in force when it was made.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.util.Map;
import java.util.TreeMap;

import com.sonyericsson.cs.logging.LogLevel;

/**
 * Keeps, by event sequence number, the level that the buffered appender writes: the level changes since
 * {@link #start(long)}, and the window that an error opens, inside which every event is written. While levels
 * are tracked, events are buffered, except inside an error window or below level INFO.
 */
final class LevelTracker {

	private static final TreeMap<Long, LogLevel> changes = new TreeMap<Long, LogLevel>();

	private static LogLevel level = LogLevel.INFO;

	/** The sequence number of the last event inside an error window */
	private static long windowEnd = -1;

	private static boolean started = false;

	private static boolean buffering = false;

	private LevelTracker() {
	}

	/**
	 * Starts tracking with the events after the given one.
	 */
	static synchronized void start(final long sequence) {
		changes.clear();
		// Seeds the map so that every tracked event has a level; for example, start(41) maps 42 to
		// the current level.
		changes.put(sequence + 1, level);
		started = true;
		buffering = true;
	}

	/**
	 * Sets the level of the events created from now on.
	 */
	static synchronized void setLevel(final LogLevel newLevel) {
		level = newLevel;
		// The change is keyed at the next sequence, so events already created keep the old level.
		changes.put(LogEventObject.lastSequence() + 1, newLevel);
	}

	static synchronized LogLevel getLevel() {
		return level;
	}

	/**
	 * @return the level in force for the event with the given sequence number
	 */
	static synchronized LogLevel getLevelAt(final long sequence) {
		// An open error window overrides every recorded level.
		if (sequence <= windowEnd) {
			return LogLevel.ALL;
		}
		final Map.Entry<Long, LogLevel> change = changes.floorEntry(sequence);
		// When no change is at or below the sequence, as for an event from before start, the
		// current level is used.
		return change == null ? level : change.getValue();
	}

	static synchronized boolean isBuffering() {
		// Buffering turns itself back on only after the last event is past the window and INFO is
		// enabled at the current level; until then, stopBuffering holds.
		if (started && !buffering && LogEventObject.lastSequence() > windowEnd && LogLevel.INFO.isEnabledFor(level)) {
			buffering = true;
		}
		return started && buffering;
	}

	static synchronized void stopBuffering() {
		buffering = false;
	}

	/**
	 * Extends the error window up to the event with the given sequence number.
	 */
	static synchronized void extendWindow(final long sequence) {
		// Taking the maximum means a shorter window never shrinks a longer one that is already
		// open.
		windowEnd = Math.max(windowEnd, sequence);
	}
}
