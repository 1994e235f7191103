package com.sonyericsson.cs.logging.log4jExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Defines a policy that causes a rollover to occur once a given file has
 * exceeded a certain size, measured in bytes.
 * <p>
 * When starting to write to a new file, reset() should be called so as to reset
 * the internal counter appropriately. As long as the file is being written to,
 * an instance of this class must have its isTriggeringEvent() method called at
 * least once for every LoggingEvent received; more often is acceptable,
 * given that LoggingEvent identity is used to prevent double counting.
 */
class MessageSizeTriggeringPolicy implements TriggeringPolicy {

	/**
	 * The number of bytes written to the file without rollover.
	 */
	private long bytesCounted;

	/**
	 * Captured on {@link #isTriggeringEvent} to avoid double counting events if
	 * isTriggeringEvent is called more than once with the same event.
	 */
	private LoggingEvent lastEvent;

	/**
	 * The maximum number of bytes to write to the file.
	 */
	private final long maxBytes;

	/**
	 * Creates a policy that rolls over once the given number of bytes has been
	 * counted.
	 * 
	 * @param maxBytes
	 *            the number of bytes to write to a file before rolling over
	 */
	public MessageSizeTriggeringPolicy(final long maxBytes) {
		this.maxBytes = maxBytes;
		lastEvent = null;
		bytesCounted = 0;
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
		// Make sure the byte measurement was not already done in this sequence
		if ((lastEvent == null) || (lastEvent != event)) {
			lastEvent = event;
			bytesCounted += measureEvent(event);
		}
		// Now finally check the measurement to see if we're over
		if (bytesCounted >= maxBytes) {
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
		bytesCounted = 0;
	}

	/**
	 * Measures the number of bytes a given LoggingEvent amounts to when
	 * serialized to disk.
	 * 
	 * @param event
	 *            the LoggingEvent to measure
	 * @return the number of bytes that the given event's message amounts to when
	 *         serialized, or zero if the event or its message is null or not
	 *         serializable.
	 */
	private static long measureEvent(final LoggingEvent event) {
		if ((event != null) && (event.getMessage() != null)) {
			if (event.getMessage() instanceof LogEventObject) {
				LogEventObject m = (LogEventObject) event.getMessage();
				m.prepareSerialization(event);
				return measureSerialized(m);
			} else if (event.getMessage() instanceof Serializable) {
				return measureSerialized((Serializable) event.getMessage());
			}
		}
		return 0;
	}

	private static long measureSerialized(final Serializable message) {
		if (message == null) {
			return 0;
		}
		final ByteArrayOutputStream os = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(os);
			oos.writeObject(message);
			oos.flush();
		} catch (final IOException e) {
			// Return zero if there's an issue
			return 0;
		} finally {
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (final IOException e) {
				// Already flushed, don't actually need to clean up
			}
		}
		return os.size();
	}

}
