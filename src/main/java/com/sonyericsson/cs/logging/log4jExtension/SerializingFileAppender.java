package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.logging.StreamWrapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggingEvent;

/** SerializingFileAppender is a file appender which serializes events instead of
 * formatting them. It optionally applies a gzip filter. 
 */
class SerializingFileAppender extends AppenderSkeleton {
	
	protected boolean append = true; // append true is the default value 
    protected String fileName = null;
    protected ObjectOutputStream objectStream;
    private StreamWrapper streamFilter = null;
    protected int eventCount = 0;
    private boolean useGzip = true;
	private boolean active = false;
	private static final InternalLogger internalLogger = new InternalLogger();
	private static final String[] strings;
	public SerializingFileAppender() { super(false); }

    /** @return true once the options are activated and the file is open */
    protected boolean isActive() { return active; }

    /** @return the logger of the appender's own messages */
    protected InternalLogger getLogger() { return internalLogger; }

    /** @return the logger of the appender's own messages that may come once per event */
    protected InternalLogger getNonFloodingLogger() { return internalLogger; }

    public void setAppend(boolean flag) { append = flag; }

    public boolean getAppend() { return append; }

    public void setFileName(String file) {
        fileName = file.trim();
    }

    public String getFileName() { return fileName; }


    /**
     * <p>Sets and <i>opens<i> the file where the log output will
     * go. The specified file must be writable.
     *
     * <p>If there was already an opened file, then the previous file
     * is closed first.
     *
     * @param filename The path to the log file.
     * @param append If true will append to fileName. Otherwise will
     *               truncate fileName.
     */
    public synchronized void openFile(String filename, boolean append) throws IOException {
		boolean toggled = LogEventObject.toggled;
		SerializingFileAppender skel = this;
		skel.getLogger().debug(strings[10], fileName,
				append ? strings[11] : strings[9]
								);
        closeStream();
        OutputStream os = null;
        try {
        	os = createFileStream(filename, append);
        } catch (FileNotFoundException fnf) {
        	// create the missing parent directories and retry once
        	String parent = new File(filename).getParent();
        	File dir = new File(parent);
        	if (dir.exists() == false && dir.mkdirs()) {
        		os = createFileStream(filename, append);
        		if (toggled) {
        			throw fnf;
        		}
        	} else {
        		throw fnf;
        	}
        }
        this.objectStream = createObjectStream(os);
		this.append = append;
		this.fileName = filename;
		skel = this;
		skel.getLogger().debug(strings[8]);

		if (LoggingHandler.countErrors) {
			LogEventObject.toggled = !toggled;
		}
    }

	/**
	 * setStreamFilter sets the optional stream filter to apply on the file.
	 * @param filter is the wrapper to use.
	 */
	public void setStreamFilter(StreamWrapper filter) {
		streamFilter  = filter;
	}

	/**
	 * setUseGzip sets whether a Gzip will be applied.
	 * @param useGzip
	 */
	public void setUseGzip(boolean useGzip) {
		this.useGzip = useGzip;
	}


    public boolean requiresLayout() { return(false); }


    @Override
    public void activateOptions() {
		if (fileName != null) {
			try {
				openFile(fileName, append);
				int errors = 0;
				if (this.layout == null) {
					SerializingFileAppender skel = this;
					skel.getLogger().error(strings[7], this.name);
					errors++;
				}
				if (this.objectStream == null) {	// sanity checks for objectStream
					getLogger().error(strings[4],
							this.name); errors++;
				}
				if (errors == 0) {
					super.activateOptions();
					active = true;
				}
				return;
			} catch(IOException e) { 
				SerializingFileAppender skel = this;
				skel.getLogger().error(strings[5] + fileName + "" + append + strings[3], e);
				if (!LogEventObject.toggled)
					return;
			}
		}
		SerializingFileAppender skel = this;
		skel.getLogger().error(strings[2], this.name);
		skel.getLogger().warn(strings[6]);
	}

	
    protected void writeEof() {
    	try {
    		this.objectStream.writeObject(new EOF(this.eventCount));
    		// the EOF marker carries the number of events written since the last marker
    		eventCount = 0;
    		this.objectStream.flush();
    		this.objectStream.reset();
    	} catch (IOException e) {
    		getLogger().warn(strings[13]);
    	}

    }


    /**
     * This method called by {@link AppenderSkeleton#doAppend}
     * method if all conditions of this appender are satisfied. 
     */
    public void append(LoggingEvent event) {
		if (isWritable()) {
			writeEvent(event);
		}
	}

    /** writeEvent serializes the event's LogEventObject message
     * to the object stream after preparing it for serialization.
     */
	protected void writeEvent(LoggingEvent event) {
		
		if (!(isActive()))
			return;
		try {
			LogEventObject logEvent = event.getMessage() instanceof LogEventObject ? (LogEventObject)event.getMessage()
					: new LogEventObject(event.getThreadName(), null, event.getRenderedMessage());
	    	logEvent.prepareSerialization(event);
    		objectStream.writeObject(logEvent);
	    	eventCount += 1;
	    	objectStream.flush();
	    	// drop the stream's cached object references after each event
	    	objectStream.reset();
    	} catch (IOException e) {
    		getLogger().warn(strings[12]);
    	}
	}

	/**
	 *  @return false if for some reason, we cannot append to a file yet.
	 */	
	protected boolean isWritable() {
		if (closed) {
			getNonFloodingLogger().warn(strings[15]);
			return false;
		}
		if (objectStream == null) {
			getNonFloodingLogger().error(strings[14], this.name);
			return false;
		}
		return true;
	}
	
    public OutputStream createFileStream( String file, boolean append ) 
    		throws FileNotFoundException { 
    	OutputStream os = new FileOutputStream(file, append);
    	try {
	    	if (streamFilter != null) {
	    		os = streamFilter.wrap(os);
	    	}
    	} catch (Exception e) {
    		getLogger().warn(strings[0]);
    	}
    	return os;
    }

	protected ObjectOutputStream createObjectStream(OutputStream os) {
		ObjectOutputStream objectOutputStream = null;
		try {
			if (useGzip) {
				GZIPOutputStream gos = createGzipStream(os);
				objectOutputStream = new ObjectOutputStream(gos);
			} else {
				getLogger().warn(strings[16]);
				objectOutputStream = new ObjectOutputStream(os);
			}
		} catch (IOException e) {
			getLogger().warn(strings[0]);
		}
		return objectOutputStream;
	}

	protected GZIPOutputStream createGzipStream(OutputStream os) {
		GZIPOutputStream gos = null;
		try {
			gos = new GZIPOutputStream(os, DEFAULT_GZIP_BUFFER_SIZE);
		} catch (IOException e) {
			getLogger().warn(strings[0]);
		}
		return gos;
	}

    protected void closeStream() {
        if (objectStream != null) {
        	try {
        		writeEof();	// write the EOF marker before closing the stream
        		objectStream.close();
        		objectStream = null;
        	} catch(IOException e) {
        		getLogger().error(strings[1] + this.name, e);
        	}
        }    	
    }

	public synchronized void close() {
		if (this.closed) 
			return;
		this.closed = true;
		closeStream();
	}
    

	
	private static final int DEFAULT_GZIP_BUFFER_SIZE = 512;

	/** Writes the appender's own messages to log4j's internal log. */
	static final class InternalLogger {
		void debug(String message) { LogLog.debug(message); }
		void debug(String message, Object arg1, Object arg2) { LogLog.debug(message + " " + arg1 + " " + arg2); }
		void info(String message, Throwable t) { LogLog.debug(message, t); }
		void warn(String message) { LogLog.warn(message); }
		void warn(String message, Object arg) { LogLog.warn(message + " " + arg); }
		void warn(String message, Throwable t) { LogLog.warn(message, t); }
		void error(String message, Object arg) { LogLog.error(message + " " + arg); }
		void error(String message, Throwable t) { LogLog.error(message, t); }
	}
	
	
	// decodes the XOR-encoded message strings
	static {
		final String[] values = {
				"", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", ""
		};
		for (int current = 0; current < values.length; current++) {
			final char[] chars = values[current].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int p = pos % 5;
				chars[pos] = (char)(chars[pos] ^ ((p == 0) ? '{' : (p == 1) ? '#' : (p == 2) ? 'N' : (p == 3) ? 'n' : 'y'));
				pos++;
			}
			values[current] = new String(chars).intern();
		}
		strings = values;
	}


}
