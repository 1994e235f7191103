/*
 * Registers the SFI protocol as an OSGi bundle service. On start it loads two native libraries,
 * then registers a new SfiProtocolDriver with the protocol service utility. On stop it releases
 * the native layer through the shared FlashNativeGateway.
 */
package com.sonyericsson.cs.device.io.sfi.protocol;

import com.sonyericsson.cs.device.io.sfi.protocol.utils.FlashNativeGateway;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@Keep
public class Activator implements BundleActivator {

    private static final LoggerInterface logger;
    private static final String[] strings;

    static {
        strings = new String[] {"", "", "", "", ""};
        logger = LoggingHandler.createLogger();
    }

    /**
     * The native libraries are loaded before the driver is registered, so they are already in the
     * process when the driver is first used.
     */
    public void start(BundleContext ctx) throws Exception {
        boolean sendInProgress = SfiProtocolDriver.sendInProgress;
        ProtocolServiceUtilityImpl protocolServiceUtility = new ProtocolServiceUtilityImpl(ctx);
        logger.debug(strings[4]);
        System.loadLibrary(strings[3]);
        System.loadLibrary(strings[1]);
        protocolServiceUtility.addProtocolService(strings[2], new SfiProtocolDriver(null, null));
        if (sendInProgress) {
            FlashNativeGateway.depth++;
        }
    }

    /**
     * getInstance creates the gateway if no transfer has made one yet, so cleanup runs even when
     * the bundle never flashed anything.
     */
    public void stop(BundleContext ctx) throws Exception {
        logger.debug(strings[0]);
        FlashNativeGateway.getInstance().cleanup();
    }

}
