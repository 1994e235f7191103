/*
 * Implements LoggerInterface on top of a named log4j Logger, wrapping each message in a
 * LogEventObject that carries the current thread name, an optional tag and, for warn, error and
 * fatal, an ErrorCode. Constructing an adapter makes sure the shared BufferedRollingAppender is on
 * the root logger and sets the logger to ALL, so log4j passes every event on to that appender.
 * Tags come from one inheritable thread-local provider shared by all adapters. The error and fatal
 * calls also increment errorHandler for the given code after logging.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.ErrorCodeCounter;
import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.tag.Tag;
import com.sonyericsson.cs.logging.tag.TagProvider;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jLoggerAdapter implements LoggerInterface {

	private final Logger logger;

	private final ErrorCodeCounter errorHandler;

	private static final String prefix;

	/**
	 * The value is held per thread rather than per adapter, and child threads created after it is
	 * set inherit the provider.
	 */
	private static ThreadLocal<TagProvider> tagProvider;

	static {
		// Decode the obfuscated prefix
		final char[] workerArray = "".toCharArray();
		for (int i = 0; i < workerArray.length; ++i) {
			char keyChar;
			switch (i % 5) {
			case 0:  keyChar = '=';  break;
			case 1:  keyChar = 'x';  break;
			case 2:  keyChar = '\036';  break;
			case 3:  keyChar = 'm';  break;
			default:  keyChar = 'l';
			}
			workerArray[i] = (char) (workerArray[i] ^ keyChar);
		}
		// Used as the opening text of toString.
		prefix = new String(workerArray).intern();

        tagProvider = new InheritableThreadLocal<TagProvider>();
    }

	public Log4jLoggerAdapter(final String name, final ErrorCodeCounter errorHandler) {
		super();
		this.errorHandler = errorHandler;
		logger = Logger.getLogger(name);

		configure();
	}

	private void configure() {
		// Make sure the shared appender is registered on the root logger
		BufferedRollingAppender.getInstance();

		// Make sure all events are logged
		logger.setLevel(Level.ALL);
    }

	public String getName2() {
		return logger.getName();
	}

	@Override
    public boolean isTraceEnabled() {
		// True only when the appender's level is exactly TRACE.
		return BufferedRollingAppender.getInstance().getLevel() == LogLevel.TRACE;
    }

	/**
	 * The LogEventObject is built only when the level is TRACE, unlike debug and info, which
	 * always build and send one.
	 */
	@Override
    public void trace(final String message) {
		if (BufferedRollingAppender.getInstance().getLevel() == LogLevel.TRACE) {
			TagProvider tag = tagProvider.get();
			if(tag != null) {
				logger.trace(createTaggedEvent(message, tag.getTag()));
			} else {
				logger.trace(createEvent(message));
			}
		}
    }

	@Override
    public void debug(final String message) {
		TagProvider tag = tagProvider.get();
		if(tag != null) {
			logger.debug(createTaggedEvent(message, tag.getTag()));
		} else {
			logger.debug(createEvent(message));
		}
    }

	@Override
    public void info(final String message) {
		TagProvider tag = tagProvider.get();
		if(tag != null) {
			logger.info(createTaggedEvent(message, tag.getTag()));
		} else {
			logger.info(createEvent(message));
		}
    }

    private LogEventObject createEvent(final String message) {
	    final LogEventObject event = new LogEventObject(Thread.currentThread().getName(), null, message);
		return event;
    }

	private LogEventObject createTaggedEvent(final String message, final Tag tag) {
		final LogEventObject event = new LogEventObject(Thread.currentThread().getName(), tag, message);
		return event;
    }

	/**
	 * Uses the thread's tag when a provider is set and no tag otherwise.
	 */
	@Override
    public void warn(final ErrorCode code, final String message) {
		TagProvider tag = tagProvider.get();
		if(tag != null) {
			logWarn(code, message, tag.getTag());
		} else {
			logWarn(code, message, null);
		}
    }

	@Override
    public void warn(final ErrorCode code, final String message, final Throwable t) {
		// Passes a null tag, so the thread's tag provider is not consulted here; the same holds
		// for the other overloads that take a Throwable.
		logWarnThrowable(code, message, t, null);
    }

    private void logWarn(final ErrorCode code, final String message, final Tag tag) {
	    final LogEventObject event = createCodedEvent(code, tag, message);
		logger.warn(event);
    }

	private void logWarnThrowable(final ErrorCode code, final String message, final Throwable t, final Tag tag) {
		final LogEventObject event = createCodedEvent(code, tag, message);
		logger.warn(event, t);
    }

	@Override
    public void error(final ErrorCode code, final String message) {
		TagProvider tag = tagProvider.get();
		if(tag != null) {
			logError(code, message, tag.getTag());
		} else {
			logError(code, message, null);
		}
    }

	@Override
    public void error(final ErrorCode code, final String message, final Throwable t) {
		logErrorThrowable(code, message, t, null);
    }

    /**
     * The error counter is incremented on every call with this code; warn calls never touch the
     * counter.
     */
    private void logError(final ErrorCode code, final String message, final Tag tag) {
	    final LogEventObject event = createCodedEvent(code, tag, message);
		logger.error(event);
		errorHandler.increment(code);
    }

	private void logErrorThrowable(final ErrorCode code, final String message, final Throwable t, final Tag tag) {
		final LogEventObject event = createCodedEvent(code, tag, message);
		logger.error(event, t);
		errorHandler.increment(code);
    }

	@Override
    public void fatal(final ErrorCode code, final String message) {
		TagProvider tag = tagProvider.get();
		if(tag != null) {
			logFatal(code, message, tag.getTag());
		} else {
			logFatal(code, message, null);
		}
    }

	@Override
    public void fatal(final ErrorCode code, final String message, final Throwable t) {
		logFatalThrowable(code, message, t, null);
    }

	private void logFatal(final ErrorCode code, final String message, final Tag tag) {
		final LogEventObject event = createCodedEvent(code, tag, message);
		logger.fatal(event);
		errorHandler.increment(code);
	}

	private void logFatalThrowable(final ErrorCode code, final String message, final Throwable t, final Tag tag) {
		final LogEventObject event = createCodedEvent(code, tag, message);
		logger.fatal(event, t);
		errorHandler.increment(code);
	}

	/**
	 * The single message becomes a one-element varargs array.
	 */
	private LogEventObject createCodedEvent(final ErrorCode errorCode, final Tag tag, final String... messages) {
	    final LogEventObject event = new LogEventObject(errorCode, Thread.currentThread().getName(), tag, messages);
		return event;
    }

	/**
	 * The field is static, so this changes the provider for every adapter used on the calling
	 * thread.
	 */
	@Override
    public void setTagProvider(TagProvider tagProvider) {
		Log4jLoggerAdapter.tagProvider.set(tagProvider);
	}

	/**
	 * Returns prefix followed by the logger name.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(prefix);
		builder.append(logger.getName());
		builder.append("");
		return builder.toString();
	}

}
