/*
 * Collects log4j events in a bounded queue and forwards them to the appenders attached to it,
 * using one shared instance that is registered on the root logger. Before activate, append keeps
 * every event and doubles the queue whenever it fills. Activate builds the rolling file appender
 * and a console appender, forwards queued events beyond bufferSize, and starts rolling unless gzip
 * is requested; in that case ensureRolling starts it later. While active, events are queued only
 * while LevelTracker reports buffering, and an event at ERROR or above extends LevelTracker's
 * window, flushes the queue and stops buffering. Most state changes run under the static lock,
 * while appender-list calls synchronize on attachedAppenders.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;

import com.sonyericsson.cs.logging.LogLevel;
import com.sonyericsson.cs.logging.StreamWrapper;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.helpers.AppenderAttachableImpl;
import org.apache.log4j.helpers.BoundedFIFO;
import org.apache.log4j.rolling.RollingPolicy;
import org.apache.log4j.spi.AppenderAttachable;
import org.apache.log4j.spi.LoggingEvent;

public class BufferedRollingAppender extends AppenderSkeleton implements AppenderAttachable {

	/**
	 * Created on the first getInstance call and added to the root logger then, so every logger's
	 * events reach it.
	 */
	private static BufferedRollingAppender instance;

	/**
	 * Monitor that guards the queue, the flags and the level state, because append can be entered
	 * from many logging threads at once.
	 */
	private static final Object lock = new Object();


	/** The appenders which are dispatched to */
	private final AppenderAttachableImpl attachedAppenders;

	/** The number of events in the buffer */
	private int bufferSize;

	/** The number of days to retain log files */
	private int retentionDays;

	/** The number of events to retain before dispatching */
	private int cacheSize;

	/** The length of the sequence window opened by an error event */
	private int sequenceWindow;

	/** The minimum number of events to process on drain */
	private final int minBatch = 10;


	/** Queue for events */
	private final BoundedFIFO buffer;

	/** The sequence number of the last received event */
	private long lastSequence = 0;

	/** Whether the appender has been activated */
	private boolean active = false;

	/**
	 * Set by beginRolling; from then on setLevel and setMaxLevel act on LevelTracker and the queue
	 * instead of storing values.
	 */
	private boolean started = false;

	/**
	 * Level stored until rolling starts; beginRolling then hands it to LevelTracker.
	 */
	private LogLevel level;

	/**
	 * A queue size rather than a log level: it is stored until rolling starts, after which
	 * setMaxLevel applies it through resize. It starts equal to cacheSize, so by default the
	 * capacity stays at 500 plus the batch margin.
	 */
	private int maxLevel;

	private ConsoleAppender consoleAppender;

	private RollingSerializingFileAppender rollingAppender;

	/**
	 * Copied from maxFileSize when the rolling appender is built and passed to startRolling.
	 */
	private int maxFileIndex = 0;

	/**
	 * The class-level lock means only the first caller creates the instance and attaches it to the
	 * root logger; every later call returns the same object.
	 */
	public static synchronized BufferedRollingAppender getInstance() {
		if (instance == null) {
			instance = new BufferedRollingAppender();
			Logger.getRootLogger().addAppender(instance);
		}

		return instance;
	}

	/**
	 * Initializes the appender.
	 */
	private BufferedRollingAppender() {
		super(true);

		bufferSize = 500;
		retentionDays = 0;

		cacheSize = bufferSize;
		sequenceWindow = 100;

		lastSequence = 0;
		active = started = false;

		level = LogLevel.INFO;
		maxLevel = cacheSize;

		attachedAppenders = new AppenderAttachableImpl();
		// Initial capacity is 500; every later capacity is set by resize to cacheSize plus a batch
		// margin.
		buffer = new BoundedFIFO(bufferSize);
	}

	/**
	 * Has an effect only before activate. Values that are zero or negative leave retention at its
	 * current value (0 by default) and the window at its current value (100 by default). The queue
	 * is resized and bufferSize replaced only while the number of queued events is below the
	 * requested size.
	 */
	public void configure(final LogLevel level, final int bufferSize, final int sequenceWindow, final int retentionDays) {
		synchronized (BufferedRollingAppender.lock) {
			if (!active) {
				this.level = level;

                if (buffer.length() < bufferSize) {
                    resize(bufferSize);
                    this.bufferSize = bufferSize;
                }

				if (retentionDays > 0) {
					this.retentionDays = retentionDays;
				}

				if (sequenceWindow > 0) {
					this.sequenceWindow = sequenceWindow;
				}
            }
        }
    }

	/**
	 * Activates the appender.
	 */
	public void activate(final String directory, final String baseName, final String extension, final boolean useGzip,
	        final StreamWrapper wrapper, final int maxFileSize, final long jitter, final boolean countDown) {
	    synchronized (BufferedRollingAppender.lock) {
            if (!active) {
                final String outputFile = buildFileName(directory, baseName, extension);
                createRollingAppender(outputFile, wrapper, maxFileSize, jitter, countDown);
                createConsoleAppender();

                // Events queued beyond bufferSize before activation are dispatched oldest first.
                // For example, 700 queued events with a bufferSize of 500 dispatch 200 events and
                // keep 500.
                while (buffer.length() > bufferSize) {
                    final LoggingEvent event = buffer.get();
                    dispatchEvent(event);
                    onEventReceived(event);
                }
                // Capacity becomes bufferSize plus the batch margin, for example 500 + 50 = 550.
                resize(bufferSize);

                active = true;

                // With gzip, rolling and the LevelTracker start are deferred until ensureRolling
                // is called.
                if (!useGzip) {
                    beginRolling();
                }

                // Failures while removing old files are swallowed, so activation still completes
                // with active already set.
                try {
                    deleteOldFiles(directory, baseName);
                } catch (final Exception e) {
                    // Ignored
                }
            }
        }
	}

	/**
	 * Starts rolling at most once, and only after activate has run.
	 */
	public void ensureRolling() {
	    synchronized (BufferedRollingAppender.lock) {
	        if (active && !started) {
	            beginRolling();
	        }
	    }
	}

	/**
	 * started is set first, so the setLevel and setMaxLevel calls below reach LevelTracker and
	 * resize instead of storing values again. LevelTracker must be started with lastSequence
	 * before a level is set on it.
	 */
	private void beginRolling() {
		started = true;

		LevelTracker.start(lastSequence);
		setLevel(level);
		setMaxLevel(maxLevel);

		rollingAppender.startRolling(maxFileIndex);
	}

	/**
	 * Does nothing unless retentionDays is positive. It creates the directory if it is missing and
	 * skips the loop when listFiles returns null.
	 */
	private void deleteOldFiles(final String directory, final String baseName) {
		if (retentionDays > 0) {
			final File dir = new File(directory);
			if (!dir.exists()) {
				dir.mkdir();
			}

			final File[] filesToDelete = dir.listFiles();
			if (filesToDelete != null) {
				for (final File file : filesToDelete) {
					deleteIfOld(baseName, file);
				}
        	}
    	}
	}

	/**
	 * Deletes the file when its name starts with baseName or strings[7] and it was last modified
	 * before the current time minus retentionDays. With a retention of 7, a matching file modified
	 * 8 days ago is deleted and one modified 6 days ago is kept.
	 */
	void deleteIfOld(final String baseName, final File file) {
		final String filename = file.getName();
		final long fileModified = file.lastModified();

		Calendar fileDate = Calendar.getInstance();
		fileDate.setTimeInMillis(fileModified);

		if (filename.startsWith(baseName) || filename.startsWith(BufferedRollingAppender.strings[7])) {
		    final Calendar daysAgo = Calendar.getInstance();
		    daysAgo.add(Calendar.DAY_OF_MONTH, -retentionDays);

		    if (fileDate.before(daysAgo)) {
		    	file.delete();
		    }
		}
	}

	/**
	 * Before rolling, only the stored level changes. Afterwards LevelTracker gets the new level,
	 * and if it is still buffering while INFO is not enabled for that level, the queue is flushed
	 * and buffering stops.
	 */
	public void setLevel(final LogLevel logLevel) {
	    synchronized (BufferedRollingAppender.lock) {
	        if (started) {
	            LevelTracker.setLevel(logLevel);
	            if (LevelTracker.isBuffering() && !LogLevel.INFO.isEnabledFor(logLevel)) {
	            flushBuffer();
	            LevelTracker.stopBuffering();
	            }
	        } else {
	        	level = logLevel;
            }
        }
    }

	public LogLevel getLevel() {
		return started ? LevelTracker.getLevel() : level;
	}

	/**
	 * The argument is a queue size: it is stored before rolling and applied through resize
	 * afterwards.
	 */
	public void setMaxLevel(final int maxLogLevel) {
		synchronized (BufferedRollingAppender.lock) {
			if (started) {
				resize(maxLogLevel);
			} else {
	        	maxLevel = maxLogLevel;
	        }
        }
	}

    /**
     * A negative size makes cacheSize 0. The oldest events are dispatched until at most newSize
     * remain, and the capacity then becomes cacheSize plus the batch margin. For example, newSize
     * 300 with 450 queued dispatches 150 events and sets the capacity to 300 + 30 = 330.
     */
    private void resize(final int newSize) {
    	if (newSize < 0) {
    		cacheSize = 0;
    	} else {
    		cacheSize = newSize;
    	}

        for (int i = 0, n = buffer.length() - newSize; i < n; ++i) {
            dispatchEvent(buffer.get());
        }

        buffer.resize(cacheSize + computeBatchSize());
    }

	/**
	 * Returns one tenth of cacheSize, clamped to between 10 and 100. For example, 50 gives 10, 500
	 * gives 50 and 5000 gives 100.
	 */
	private int computeBatchSize() {
	    final int batchSize = cacheSize / 10;
	    if (batchSize < minBatch) {
	        return minBatch;
	    } else if (batchSize > 100) {
	    	return 100;
	    }
	    return batchSize;
    }

	/**
	 * Uses the layout pattern from strings[6] and takes its name from strings[5].
	 */
	private void createConsoleAppender() {
		final PatternLayout layout = new PatternLayout(BufferedRollingAppender.strings[6]);
	    consoleAppender = new ConsoleAppender(layout);
	    consoleAppender.setName(BufferedRollingAppender.strings[5]);
	}

	private void onEventReceived(final LoggingEvent event) {
	}

	/**
	 * Joins the directory, separator and baseName, then appends the extension directly with no
	 * separator and finally the suffix strings[0].
	 */
	String buildFileName(final String directory, final String baseName, final String extension) {
	    String outputFile = directory + File.separator + baseName;

		if (extension != null) {
			outputFile += "" + extension;
	    }

		outputFile += BufferedRollingAppender.strings[0];
		return outputFile;
	}

	/**
	 * Both paths set the file pattern, activate the policy, activate the appender and attach it
	 * here. They differ only in the stream filter and in whether strings[1] or strings[4] is
	 * appended to the pattern.
	 */
	private void createRollingAppender(final String outputFile, final StreamWrapper wrapper, final int maxFileSize,
	        final long jitter, final boolean countDown) {
		final CompositeRollingPolicy rollingPolicy = new CompositeRollingPolicy(maxFileSize, jitter);

		rollingAppender = new RollingSerializingFileAppender();
		maxFileIndex = maxFileSize;
	    rollingAppender.setName(BufferedRollingAppender.strings[3]);

	    final PatternLayout layout = new PatternLayout(BufferedRollingAppender.strings[2]);
	    rollingAppender.setLayout(layout);
	    rollingAppender.setUseGzip(countDown);

	    String fileNamePattern = outputFile;
	    if (wrapper != null) {
	    	rollingAppender.setStreamFilter(wrapper);

	    	fileNamePattern += BufferedRollingAppender.strings[1];

	    	rollingPolicy.setFileNamePattern(fileNamePattern);
	    	rollingPolicy.activateOptions();
	    	rollingAppender.setRollingPolicy((RollingPolicy) rollingPolicy);
			rollingAppender.activateOptions();
			addAppender(rollingAppender);

			return;
	    }

    	fileNamePattern += BufferedRollingAppender.strings[4];

    	rollingPolicy.setFileNamePattern(fileNamePattern);
    	rollingPolicy.activateOptions();
    	rollingAppender.setRollingPolicy((RollingPolicy) rollingPolicy);
		rollingAppender.activateOptions();
		addAppender(rollingAppender);
	}

	/**
	 * Dispatches queued events oldest first until the queue is empty.
	 */
	private void flushBuffer() {
	    while (buffer.length() > 0) {
	        dispatchEvent(buffer.get());
	    }
	}

	/**
	 * Called only when the queue is full, and its capacity is cacheSize plus this same batch size,
	 * so it always has at least one batch to take.
	 */
	private void drainBuffer() {
	    for (int i = 0, n = computeBatchSize(); i < n; ++i) {
            dispatchEvent(buffer.get());
        }
	}

	/**
	 * Looks up the level LevelTracker held at the event's sequence number and forwards the event
	 * only if the event's level reaches it. The LogLevel is converted to a log4j Level through its
	 * int value.
	 */
	private void dispatchEvent(final LoggingEvent event) {
		final LogLevel level = LevelTracker.getLevelAt(sequenceOf(event));

		if (event.getLevel().isGreaterOrEqual(Level.toLevel(level.getValue()))) {
			attachedAppenders.appendLoopOnAppenders(event);
		}
	}

	/**
	 * Until activate runs, every event goes to the growing queue and nothing is dispatched.
	 */
	@Override
	protected void append(final LoggingEvent event) {
	    synchronized (BufferedRollingAppender.lock) {
            onEventReceived(event);
            if (active) {
                appendRolling(event);
            } else {
                appendBuffered(event);
            }
        }
	}

	/**
	 * An ERROR-or-above event first flushes everything queued before it, so earlier context is
	 * written ahead of it. A full queue is drained by one batch before put, so put never overflows
	 * the queue.
	 */
	private void appendRolling(final LoggingEvent event) {
		if (checkRollover(event)) {
	        flushBuffer();
	        LevelTracker.stopBuffering();
	    }

		if (LevelTracker.isBuffering()) {
			if (buffer.isFull()) {
	            drainBuffer();
	        }

	        buffer.put(event);

	        return;
		}

	    dispatchEvent(event);
    }

	/**
	 * A full queue doubles cacheSize; for example, capacity 550 with cacheSize 500 becomes 1000 +
	 * 100 = 1100. checkRollover still runs so the sequence and window are tracked, but its result
	 * is not used here.
	 */
	private void appendBuffered(final LoggingEvent event) {
	    if (buffer.isFull()) {
	        resize(2 * cacheSize);
	    }

	    buffer.put(event);
	    checkRollover(event);
    }

	/**
	 * Returns true for ERROR or above and always records the event's sequence. An error at
	 * sequence 1200 with a window of 100 extends LevelTracker's window to 1300.
	 */
	private boolean checkRollover(final LoggingEvent event) {
	    boolean rollover = false;

	    rollover = event.getLevel().isGreaterOrEqual(Level.toLevel(LogLevel.ERROR.getValue()));
	    lastSequence = sequenceOf(event);

	    if (rollover) {
	        LevelTracker.extendWindow(lastSequence + sequenceWindow);
	    }

	    return rollover;
    }

	/**
	 * Messages that are not LogEventObject reuse the previous event's sequence number.
	 */
	private long sequenceOf(final LoggingEvent event) {
		final Object message = event.getMessage();
		return message instanceof LogEventObject ? ((LogEventObject) message).getSequenceNumber() : lastSequence;
	}

	/**
	 * Makes up to 10 attempts, 100 ms apart, to flush under the lock. Any exception, including an
	 * interrupt, ends the waiting early, and the attached appenders are removed afterwards either
	 * way.
	 */
	public void close() {
	    try {
	        int i = 10;
	        while (buffer.length() > 0 && i > 0) {
	            Thread.sleep(100);
	            synchronized (BufferedRollingAppender.lock) {
	                flushBuffer();
																	--i;
	            }
	        }
	    } catch (final Exception e) {
	    }

		attachedAppenders.removeAllAppenders();
		active = false;
	}

	/**
	 * Formatting is left to the attached appenders, which carry their own layouts.
	 */
	@Override
	public boolean requiresLayout() {
		return false;
	}

	@Override
	public void addAppender(final Appender appender) {
		synchronized (this.attachedAppenders) {
			this.attachedAppenders.addAppender(appender);
		}
	}

	@Override
	public Enumeration<?> getAllAppenders() {
		synchronized (this.attachedAppenders) {
			return this.attachedAppenders.getAllAppenders();
		}
	}

	@Override
	public Appender getAppender(final String name) {
		synchronized (this.attachedAppenders) {
			return this.attachedAppenders.getAppender(name);
		}
	}

	@Override
	public boolean isAttached(final Appender appender) {
		return this.attachedAppenders.isAttached(appender);
	}

	@Override
	public void removeAllAppenders() {
		synchronized (this.attachedAppenders) {
			this.attachedAppenders.removeAllAppenders();
		}
	}

	@Override
	public void removeAppender(final Appender appender) {
		synchronized (this.attachedAppenders) {
			this.attachedAppenders.removeAppender(appender);
		}
	}

	@Override
	public void removeAppender(final String name) {
		synchronized (this.attachedAppenders) {
			this.attachedAppenders.removeAppender(name);
		}
	}

	public void reset() {
		synchronized (BufferedRollingAppender.lock) {
			flushBuffer();
			attachedAppenders.removeAllAppenders();
		}
	}

	/**
	 * Eight-entry table filled by the static block below and used for the file-name suffixes,
	 * layout patterns, appender names and the second name prefix in deleteIfOld.
	 */
	private static final String[] strings;
	static
	{
        // Each entry is built by XOR-ing every character with one of five key characters, chosen
        // by the character's position modulo 5; entry 7 ends the loop.
        final String[] decoded = new String[8];
        int stringsCount = 0;
        String currentString = "";
        int decodedCharCount;
        char[] workerArray;
        int i;
        char[] currentStringChars;
        int c;
        int n;
        char keyChar;
        decode:
        while (true)
        {
            decodedCharCount = 0;
            currentStringChars = currentString.toCharArray();
            n = (workerArray = currentStringChars).length;
            i = 0;
            while (i < n)
            {
                c = workerArray[i];

                switch (decodedCharCount % 5)
                {
                case 0:  keyChar = 'S';  break;
                case 1:  keyChar = 'K';  break;
                case 2:  keyChar = 'V';  break;
                case 3:  keyChar = '\023';  break;
                default:  keyChar = 'j';
                }
                workerArray[i] = (char)(c ^ keyChar);
                ++decodedCharCount;
                ++i;
            }
            switch (stringsCount)
            {
            case 0: 
                decoded[0] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 1;
                break;
            case 1: 
                decoded[1] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 2;
                break;
            case 2: 
                decoded[2] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 3;
                break;
            case 3: 
                decoded[3] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 4;
                break;
            case 4: 
                decoded[4] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 5;
                break;
            case 5: 
                decoded[5] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 6;
                break;
            case 6: 
                decoded[6] = new String(workerArray).intern();
                currentString = "";
                stringsCount = 7;
                break;
            case 7: 
                decoded[7] = new String(workerArray).intern();
                break decode;
            }
        }
        strings = decoded;
    }
}
