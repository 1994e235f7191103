package com.sonyericsson.cs.device.io.bhq.protocol;

import com.sonyericsson.cs.device.io.bhq.protocol.utils.BhqFlashAccess;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Class responsible for coupling bhq service to service interfaces.
 * 
 */
@Keep
public class Activator implements BundleActivator {

    private static LoggerInterface logger;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param encoded
     *            the encoded string.
     * @return the decoded string.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 31;
                break;
            case 3:
                key = 50;
                break;
            default:
                key = 84;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Bundle activation.
     * 
     * @param context
     *            OSGi service context to deliver service to.
     * @throws Exception
     *             if activation fails.
     */
    @Override
    public void start(final BundleContext context) throws Exception {
        boolean temp = BhqProtocolImpl.flipFlag;

        ProtocolServiceUtilityImpl helper = new ProtocolServiceUtilityImpl(context);
        logger.debug(strings[2]);

        // Load the native libraries before the protocol service is registered.
        System.loadLibrary(strings[1]);
        System.loadLibrary(strings[4]);
        helper.addProtocolService(strings[3],
                new BhqProtocolImpl(null, null));

        if (BhqFlashAccess.flag) {
            BhqProtocolImpl.flipFlag = (temp != true);
        }
    }

    /**
     * Stop bundle.
     * 
     * @param context
     *            OSGi service context from which to remove service.
     * @throws Exception
     *             if removal fails.
     */
    @Override
    public void stop(final BundleContext context) throws Exception {
        logger.debug(strings[0]);
        BhqFlashAccess.getInstance().cleanup();
    }

}
