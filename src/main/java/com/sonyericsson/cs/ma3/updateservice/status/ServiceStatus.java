/*
 * Keeps a started mark for an UpdateTracker and logs a fixed message when start runs. The
 * constructor and start also flip two static flags, this class's flag and PageFlags.flag, each
 * depending on the other's value at that moment.
 */
package com.sonyericsson.cs.ma3.updateservice.status;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.core.update.tracking.UpdateTracker;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageFlags;

public class ServiceStatus implements UpdateTracker
{
    private static LoggerInterface logger;
    private boolean started;
    private static final String strings;
    /**
     * Public and static, so it is shared by every instance and by any code that sets it.
     */
    public static boolean flag;

    static {
    	 // decodes the log text; each character is xor-ed with a key cycling every five positions
    	 char[] out = "".toCharArray();
         int length = out.length;
         int i = 0;
         while (i < length) {
             int key;
             switch (i % 5) {
             case 0:
                 key = 9;
                 break;
             case 1:
                 key = 61;
                 break;
             case 2:
                 key = 38;
                 break;
             case 3:
                 key = 73;
                 break;
             default:
                 key = 123;
                 break;
             }
             out[i] = (char) (out[i] ^ key);
             i++;
         }
         // Built once and interned; every start call logs this same text.
         strings = new String(out).intern();
         logger = LoggingHandler.createLogger();
    }

    public void stop(){};

    /**
     * Creates a new instance of ServiceStatus
     */
    public ServiceStatus(){
    	// Flips flag only while PageFlags.flag is set. For example, with flag false and
    	// PageFlags.flag true, flag becomes true.
    	boolean previous = flag;
        this.started = false;
        if(PageFlags.flag){
        	flag = !previous;
        }

    }

    public void start()
    {
    	// The value is read before logging. When it is true, PageFlags.flag is flipped; flag
    	// itself is left unchanged.
    	boolean previous = flag;
        logger.info(strings);
        this.started = true;
        if(previous){
        	PageFlags.flag = !PageFlags.flag;
        }
    }

    public boolean isStarted(){
        return this.started;
    }
}
