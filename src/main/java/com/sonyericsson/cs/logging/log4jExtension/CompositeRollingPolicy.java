/*
 * Rolls a log file over when any one of three triggers fires: a message count, a daily time
 * boundary or an accumulated size. isTriggeringEvent polls the triggers in turn, sets the shared
 * triggered flag and restarts all three together. The later rollover call consumes that flag and
 * builds a fresh name from the date pattern. When the active file differs from the remembered
 * target name, rollover renames the active file to that target. activateOptions must run first so
 * the date pattern is checked, and currentFileName carries the target name from one rollover to
 * the next.
 */
package com.sonyericsson.cs.logging.log4jExtension;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Appender;
import org.apache.log4j.rolling.RollingPolicyBase;
import org.apache.log4j.rolling.RolloverDescription;
import org.apache.log4j.rolling.RolloverDescriptionImpl;
import org.apache.log4j.rolling.TriggeringPolicy;
import org.apache.log4j.rolling.helper.Action;
import org.apache.log4j.rolling.helper.FileRenameAction;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 组合策略
 */
class CompositeRollingPolicy extends RollingPolicyBase implements
        TriggeringPolicy {
    /**
     * Set by isTriggeringEvent and cleared only by rollover; while it is true, further events skip
     * polling the triggers.
     */
    private boolean triggered = false;
    /**
     * Pattern-built name that the active file is renamed to at the next rollover; rollover
     * replaces it with the fresh name each time it runs.
     */
    private String currentFileName = null;
    
    private final CountTriggeringPolicy countTrigger;
    private final DailyTriggeringPolicy timeTrigger;
    private final MessageSizeTriggeringPolicy sizeTrigger;
    
    /**
     * maxCount and maxSizeInBytes go to the count and size triggers, and the daily trigger starts
     * its window at the current clock time.
     */
    public CompositeRollingPolicy(int maxCount, long maxSizeInBytes) {
        super();
        countTrigger = new CountTriggeringPolicy(maxCount);
        timeTrigger = new DailyTriggeringPolicy(System.currentTimeMillis());
        sizeTrigger = new MessageSizeTriggeringPolicy(maxSizeInBytes);
    }
    
    
    @Override
    public void activateOptions() {
        super.activateOptions();
        // A file name pattern without a date conversion cannot give a new name per rollover, so
        // activation fails with a message built around the pattern.
        if (getDatePatternConverter() == null) {
            throw new IllegalStateException(stringTable[1] + getFileNamePattern() + stringTable[0]);
        }
        currentFileName = buildFileName();
    }
    
    @Override
    public RolloverDescription initialize(String fileName, boolean append) {
        // The first file to write is chosen in order: the inherited active file name, then the
        // name passed in, then the pattern name for the current time.
        currentFileName = buildFileName();
        if (this.activeFileName != null) {
            return new RolloverDescriptionImpl(this.activeFileName, append, null, null);
        }
        if (fileName != null) {
            return new RolloverDescriptionImpl(fileName, append, null, null);
        }
        return new RolloverDescriptionImpl(currentFileName, append, null, null);
    }
    
    /**
     * Formats the current clock time through the file name pattern, so calls within the same
     * period of the pattern's date field give the same name.
     */
    private String buildFileName() {
        String result;
        long now = System.currentTimeMillis();
        StringBuffer buf = new StringBuffer();
        formatFileName(new Date(now), buf);
        result = buf.toString();
        
        return result;
    }
    
    @Override
    public RolloverDescription rollover(String currActiveFile) {
        // Without a prior trigger this returns null, which tells the caller that no rollover is
        // needed.
        if (triggered) {
            String newFileName = buildFileName();
            Action renAction = null;
            Action compressionAction = null;
            String currentTargetFileName = currentFileName;
            String destinationFileName = newFileName;
            // If the active file is not the stored target, it stays the destination and its
            // contents are renamed to the target; if they match, writing moves on to the new
            // pattern name.
            if (!currActiveFile.equals(currentTargetFileName)) {
                destinationFileName = currActiveFile;
                renAction = new FileRenameAction(new File(destinationFileName), new File(currentTargetFileName), true);
            }
            
            // make sure that filename of currently active file is not
            // roll over
            // during the next rollover
            currentFileName = newFileName;
            // reset triggered state so that future requests are ignored
            // until the isTriggeringEvent is called again
            triggered = false;
            
            // append is false, so the destination starts empty after any rename; no compression
            // step is ever requested.
            return new RolloverDescriptionImpl(destinationFileName, false, renAction, compressionAction);
        }
        return null;
    }
    
    @Override
    public boolean isTriggeringEvent(final Appender appender, final LoggingEvent event,
        final String filename, final long fileLength) {
        if (!triggered) {
            // The || short-circuits, so once one trigger has fired in this call the later ones are
            // not consulted.
            triggered = countTrigger.isTriggeringEvent(appender, event, filename, fileLength);
            triggered = triggered || timeTrigger.isTriggeringEvent(appender, event, filename, fileLength);
            triggered = triggered || sizeTrigger.isTriggeringEvent(appender, event, filename, fileLength);
            
            // All three triggers restart together, so the next period counts from this rollover
            // whichever one fired.
            if (triggered) {
                // 重置计数
                countTrigger.reset();
                
                if (event != null) {
                    // 重置时间
                    timeTrigger.setTimestamp(event.timeStamp);
                    
                    if (LogEventObject.useSystemTime) {
                        timeTrigger.setTimestamp(System.currentTimeMillis());
                    }
                } else {
                    timeTrigger.setTimestamp(System.currentTimeMillis());
                }
                
                // 重置文件大小
                sizeTrigger.reset();
            }
            
        }// end of if !triggered
        return triggered;
    }
    
    /**
     * Holds the two pieces of text that activateOptions places before and after the file name
     * pattern in its exception message.
     */
    private static final String[] stringTable;
    static {
        String[] tmp = new String[2];
        
        // each entry is XOR-decoded with a repeating five-value key
        String s = "";
        {
            char[] chars = s.toCharArray();
            int length = chars.length;
            for (int k = 0; k < length; k++) {
                int n ;
                switch (k % 5) {
                default: n = 60; break;
                case 0: n = 48; break;
                case 1: n = 47; break;
                case 2: n = 16; break;
                case 3: n = 4; break;
                }//end switch
                chars [ k] = (char)(n ^ chars [ k]);
            }
            
            s = new String(chars).intern();
            tmp[0] = s;
        }
        
        s = "";
        {
            char[] chars = s.toCharArray();
            int length = chars.length;
            for (int k = 0; k < length; k++) {
                int n ;
                switch (k % 5) {
                default: n = 60; break;
                case 0: n = 48; break;
                case 1: n = 47; break;
                case 2: n = 16; break;
                case 3: n = 4; break;
                }//end switch
                chars [ k] = (char)(n ^ chars [ k]);
            }
            
            s = new String(chars).intern();
            tmp[1] = s;
        }
        
        stringTable = tmp;
    }
}
