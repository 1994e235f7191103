/*
 * Registers a content-refresh service logic when the OSGi bundle starts, under the
 * SOFTWARE_UPDATE_CONTENT_REFRESH service type, using a name held in masked form. Stopping the
 * bundle does nothing.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.ClassMarker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@ClassMarker
public class Activator implements BundleActivator {
    public static boolean toggled;
    /**
     * This is the name under which the logic is registered in start, and it is unmasked once when
     * the class loads.
     */
    private static final String serviceLogicName = decode("");

    // The name is stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the character position and repeats every five characters;
            // for example, index 7 gives 7 % 5 = 2 and mask 13. Because it is an XOR, applying
            // decode twice returns the input.
            switch (i % 5) {
                case 0:
                    mask = 10;
                    break;
                case 1:
                    mask = 69;
                    break;
                case 2:
                    mask = 13;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void start(BundleContext context) throws Exception {
        boolean toggledAtStart = toggled;
        // Each start registers a new ContentRefreshLogic, whose constructor looks up the protocol
        // service through its own bundle context.
        new ServiceLogicUtility(context).addServiceLogic(serviceLogicName, ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new ContentRefreshLogic());
        if (ContentRefreshLogic.toggled) {
            toggled = !toggledAtStart;
        }
    }

    public void stop(BundleContext context) throws Exception {
    }
}
