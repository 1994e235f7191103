/*
 * Each instance takes a unique, increasing sequence number when it is created, from a counter
 * shared by all instances. LevelTracker reads that counter to key level changes and error windows.
 * The constructor stores what the caller knows, and prepareSerialization fills the other record
 * fields from the log4j event just before the object is written.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.tag.Tag;

import org.apache.log4j.spi.LoggingEvent;

/**
 * The message of every logged event. Before it is written it takes over the event's level, time, logger name and
 * throwable, so that the object alone is the record in the serialized log file.
 */
public class LogEventObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public static boolean useSystemTime;

	public static boolean toggled;

	/** The sequence number of the last created event */
	private static final AtomicLong lastSequence = new AtomicLong();

	/**
	 * Set at construction from the shared counter, so the first event gets 1 and numbers follow
	 * creation order across all threads.
	 */
	private final long sequenceNumber = lastSequence.incrementAndGet();

	private final String errorCode;

	private final String thread;

	private final Tag tag;

	private final String[] messages;

	private String level;

	private long timeStamp;

	private String loggerName;

	private String[] throwable;

	public LogEventObject(final String thread, final Tag tag, final String message) {
		this(null, thread, tag, message);
	}

	public LogEventObject(final ErrorCode errorCode, final String thread, final Tag tag, final String... messages) {
		// The error code is kept as its string form, or null when none is given.
		this.errorCode = errorCode == null ? null : errorCode.toString();
		this.thread = thread;
		this.tag = tag;
		// The array is stored as passed, so later changes to the caller's array show up in the
		// record.
		this.messages = messages;
	}

	/**
	 * Copies what the log record needs from the event that carries this object.
	 */
	public void prepareSerialization(final LoggingEvent event) {
		// This must be called before the object is serialized; until then, the level, time stamp,
		// logger name and throwable are unset.
		level = event.getLevel().toString();
		timeStamp = event.getTimeStamp();
		loggerName = event.getLoggerName();
		throwable = event.getThrowableStrRep();
	}

	/**
	 * @return the sequence number of the last created event
	 */
	static long lastSequence() {
		return lastSequence.get();
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String[] getMessages() {
		return messages;
	}

	public String getLevel() {
		return level;
	}

	public String getLoggerName() {
		return loggerName;
	}
}
