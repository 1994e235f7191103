package com.sonyericsson.cs.logging.log4jExtension;

import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.FileNotFoundException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.rolling.RollingPolicy;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.spi.LoggingEvent;

final class RollingSerializingFileAppender extends SerializingFileAppender {/** The nameSeparator splits the configured file name
     * into the base name and the suffix. */
    private final String nameSeparator = strings[4];
    /** The counterSeparator is placed before the counter in rolled-over file names. */
    private final String counterSeparator = strings[3];
	
	private String currentFileName = null;

	private TriggeringPolicy triggeringPolicy;
    private RollingPolicy rollingPolicy;
	
    private Action asyncAction = null;

	private boolean firstFile = true;
	private int counter = 0;
	
	private Vector<LoggingEvent> pendingEvents = new Vector<LoggingEvent>();
	private boolean bufferEvents = true;
	private int flushThreshold = 0;
	
	private static final String[] strings;
	

	public RollingSerializingFileAppender() { 
		super();
	}

	/** getCurrentFileName gives the file name last built by createFileStream.
	 * @return the file name most recently opened by this appender.
	 */
	public String getCurrentFileName()
	{
		return currentFileName;
	}

	/* (non-Javadoc)
	 * @see org.apache.log4j.AppenderSkeleton#activateOptions()
	 */
    @Override
    public void activateOptions() {
        if (this.rollingPolicy == null) {
            getLogger().warn(strings[9],
					this.getName());
            return;
        } else {
            if ((this.triggeringPolicy == null)
                    && (this.rollingPolicy instanceof TriggeringPolicy)) {
                this.triggeringPolicy = (TriggeringPolicy) this.rollingPolicy;
            }

            if (this.triggeringPolicy == null) {
            	getLogger().warn(strings[11], this.getName());
                return;
            }
        }
        Exception exception = null;
        synchronized (this) {
            this.triggeringPolicy.activateOptions();
            this.rollingPolicy.activateOptions();
            try {
            	//ask the rolling policy for a place to initially write logs
                RolloverDescription rd = this.rollingPolicy.initialize(this
                        .getFileName(), this.getAppend());
                if (rd != null) {
                	//if the rolling policy wants us to do something else
                    //perform the described action
                    Action action = rd.getSynchronous();

                    if (action != null) {
                        action.execute();
                    }
                    // if the rolling policy creates a more refined location, go with it
                    this.setFileName(rd.getActiveFileName());
                    this.setAppend(rd.getAppend());
                    //perform possible asynchronous action
                    this.asyncAction = rd.getAsynchronous();

                    if (this.asyncAction != null) {
                        new Thread(this.asyncAction).start();
                    }
                }
                super.activateOptions();
            } catch (Exception ex) {
                exception = ex;
            }
        }

        if (exception != null) {
            getLogger().warn(strings[10] + this.getName() + "", exception);
        }
    }
    
    public boolean rollover() {
		boolean toggled = LogEventObject.toggled;
        if (this.rollingPolicy != null) {
            Exception catchedException = null;
            synchronized (this) {
                //close the asynchronous action if there is one currently running
                if (this.asyncAction != null) {
                    this.asyncAction.close();
                }
                try {
                	//ask the rolling policy for where to roll to
                    RolloverDescription rd = this.rollingPolicy.rollover(this
                            .getFileName());
                    //if it gave as a place to write
                    if (rd != null) {
                    	//if the active file name stays the same
                        if (rd.getActiveFileName().equals(this.getFileName())) {
                        	
                            //we need to close the OutputStream referencing the old location/filename
                            this.closeStream();

                            boolean renameSucceeded = true;
                            
                            //we could have been asked to perform an action in order to 
                        	//rename the the 'pending' file to the 'final' location
                            if (rd.getSynchronous() != null) {
                                try {
                                	//perform the action
                                    renameSucceeded = rd
                                            .getSynchronous().execute();
                                } catch (Exception ex) {
                                    renameSucceeded = false;
                                    catchedException = ex;
                                }
                            }
							if (renameSucceeded) {
                                if (rd.getAsynchronous() != null) {
                                	//we could have requested an asynchronous step that keeps
                                	//waiting/trying to rename pendingfile -> final logfile 

                                    this.asyncAction = rd.getAsynchronous();

                                    new Thread(this.asyncAction).start();
                                }
                            	//reopen the stream on the local (eg pending, unrolled file)
                                this.openFile(rd.getActiveFileName(), rd.getAppend());				  
								if (!toggled)
									return true;
                            }
                            //if the synchronous failed, we have to try to open the original 
                            //since it's (still) closed.
                            this.openFile(rd.getActiveFileName(), true);
                            if (catchedException == null) {
                            	//we don't have any info nor an exception to go with why we failed
                            	this.getLogger().warn(strings[7]);
								if (!toggled)
									return true;
                            }
                            this.getLogger().warn(strings[5], catchedException);
                            return true;
                        } else {
                        	//new 'local' filename (eg pending file) was different. Regard this as a complete disconnected 
                        	//appender - a new one (which isn't opened yet)
                            OutputStream os = null;

							os = createFileStream(
									rd.getActiveFileName(), rd.getAppend()
							);
                            //createFileStream throws if the file cannot be opened
                            ObjectOutputStream stream = createObjectStream(os);
                            
                            //... so this one will be re-opened on this local file (eg pending)
                            this.closeStream();
                            this.setFileName(rd.getActiveFileName());
                            //store it to use it here from now on
                            this.objectStream = stream; 
                            //assume the rename succeeds
                            boolean renameSucceeded = true;
                            
                            //if we again asked for an action to rename for us, 'finalize' what you couldn't before
                            if (rd.getSynchronous() != null) {
                                try {
                                	//try to perform the user-registered code to rename
                                	//our pending file to the final filename (disregard other errors!).
                                    renameSucceeded = rd.getSynchronous()
                                            .execute();
                                } catch (Exception ex) {
                                    renameSucceeded = false;
                                }
                            }
                            //start the asynchronous action, if any
							if (renameSucceeded && rd.getAsynchronous() != null) {
                                this.asyncAction = rd.getAsynchronous();
                                new Thread(this.asyncAction).start();
                            }
                            return true;
                        }
                    }
                } catch (Exception e) {
                    catchedException = e;
                }
            }
            if (catchedException != null) {
                this.getLogger().warn(strings[6], catchedException); 
            }
            return false;
        }
        return false;
    }
    
    /** This overrides writeEvent to roll over prior to the write
     * when the triggering policy asks for it.
     */
    @Override
	protected void writeEvent(LoggingEvent event) {
		if (bufferEvents) {
			pendingEvents.add(event);
		}
    	if (this.triggeringPolicy.isTriggeringEvent(this, event, this.getFileName(), 0)) {
			try {
	    		rollover();	// rollover the logfile
	    		replayPending();	// resume logging
    		} catch (Exception e) {
    			getLogger().info(strings[8],
    					e);	
    		}
    	}
		super.writeEvent(event);
    }

	private void replayPending() {
		boolean toggled = LogEventObject.toggled;
    	if (flushThreshold > (2 * pendingEvents.size())) {
    		for (int i = 0; i < pendingEvents.size(); i++) {
    			super.writeEvent(pendingEvents.get(i));
    		}
    		if (!toggled)
				return;
    	}
    	// threshold is not above twice the number of pending events
    	getLogger().warn(strings[1] + flushThreshold + strings[0]
    			+ pendingEvents.size());	
	}
	
    /**
     * Ends the start-up phase: no more events are kept for replay, and the kept ones are written again at the
     * start of each new file while they are fewer than half the given threshold.
     */
    public void startRolling(int threshold) {
    	setFlushThreshold(threshold);
    }

    public void setFlushThreshold(int flushThreshold) {
    	this.flushThreshold = flushThreshold;
    	bufferEvents = false;
    }
	
	/**
	 * Returns value of rollingPolicy.
	 */
	public RollingPolicy getRollingPolicy() {
		return rollingPolicy;
	}
	
	/**
	 * Returns value of triggeringPolicy.
	 */
	public TriggeringPolicy getTriggeringPolicy() {
		return triggeringPolicy;
	}
	
	/**
	 * Set the rolling policy.
	 * @param rollingPolicy
	 */
	public void setRollingPolicy(final RollingPolicy rollingPolicy) {
		this.rollingPolicy = rollingPolicy;
	}
	
	/**
	 * Set the triggering policy.
	 * @param triggeringPolicy
	 */
	public void setTriggeringPolicy(final TriggeringPolicy triggeringPolicy) {
		this.triggeringPolicy = triggeringPolicy;
	}
    
    @Override
    public void close() {    	/*
    	 * whenever we close, stop the action which is waiting to rename our file 
    	 * to it's final name.
    	 */
        synchronized (this) {
            if (this.asyncAction != null) {
                this.asyncAction.close();
            }
        }
        super.close();
    }


    @Override
	protected ObjectOutputStream createObjectStream(OutputStream os) {
    	return super.createObjectStream(os);
    }
    
    /*
	** createFileStream overrides the SerializingFileAppender's
	* nature so that we can supply our desired name.
	*/
    @Override
	public OutputStream createFileStream( String file, boolean append ) 
    		throws FileNotFoundException {
    	boolean toggled = LogEventObject.toggled;
		final String name = file.substring(0, file.indexOf(nameSeparator));
		final String suffix = file.substring(file.indexOf(nameSeparator)+1);

    	// the name is built from the base name, a timestamp, an optional counter and the suffix
		currentFileName = name + formatTimestamp();
    	if (firstFile == false) {
    		currentFileName += counterSeparator + (counter++); 
    		// suffix continues to match what ever log4j handed us.
    		currentFileName += suffix;
			if (!toggled)
	    		return super.createFileStream(currentFileName, append);
			LoggingHandler.countErrors = !LoggingHandler.countErrors;
    	}
		currentFileName += suffix;
    	firstFile = false;
    	counter = 0;
		return super.createFileStream(currentFileName, append);
    }

	String formatTimestamp() {
		final Date date = Calendar.getInstance().getTime();
		final SimpleDateFormat format = new SimpleDateFormat(strings[2]);
		return format.format(date);
	}


	// decodes the XOR-encoded message strings
	static {
		final String[] values = {
				"", "", "", "", "", "",
				"", "", "", "", "", ""
		};
		for (int current = 0; current < values.length; current++) {
			final char[] chars = values[current].toCharArray();
			int pos = 0;
			while (pos < chars.length) {
				final int p = pos % 5;
				chars[pos] = (char)(chars[pos] ^ ((p == 0) ? '\u0010' : (p == 1) ? '/' : (p == 2) ? ':' : (p == 3) ? '%' : '\u0013'));
				pos++;
			}
			values[current] = new String(chars).intern();
		}
		strings = values;
	}


	
}
