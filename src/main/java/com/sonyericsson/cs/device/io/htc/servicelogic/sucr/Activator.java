/*
 * Registers a SoftwareRefreshService with the service logic utility when the OSGi bundle starts.
 * It is registered under a name decoded from a string constant and under the software-update
 * content-refresh service type. Stop does nothing, so nothing here removes the registration.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.annotation.Keep
public class Activator implements BundleActivator {

    private static final String serviceLogicName = decode("");
    public	static boolean toggleFlag = false;

    /*
     * Reverses the XOR obfuscation applied to string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by index modulo 5. For example, index 7 gives 7 %
            // 5 = 2 and so key 29. Because XOR is its own inverse, applying the same keys to the
            // result gives back the input.
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * {@inheritDoc}
     */
    public void start(BundleContext context) throws Exception {
    	boolean _toggleFlag;

        _toggleFlag=toggleFlag;
        // The SoftwareRefreshService constructor runs before registration and looks up the HTC
        // protocol service through the bundle that loaded that class. An InvalidSyntaxException
        // from that lookup propagates out of start.
        new ServiceLogicUtility(context).addServiceLogic(serviceLogicName, ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new SoftwareRefreshService());
        if (SoftwareRefreshService.flipFlag) {
            toggleFlag = ! _toggleFlag;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void stop(BundleContext context) throws Exception {
    }
}
