/*
 * Registers this bundle's service logic helper when the OSGi framework starts the bundle. start
 * creates a GFIServiceLogicUtilsImpl and adds it through ServiceLogicUtilsUtility under the name
 * held in serviceLogicName. stop releases nothing and does nothing.
 */
package com.sonyericsson.cs.device.io.gfi.servicelogic;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtilsUtility;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.j.a
public class Activator implements BundleActivator {
    /**
     * This is the key the helper is registered under in start.
     */
    private static final String serviceLogicName = decode("");

    public static boolean flag;

    /**
     * Reverses the XOR obfuscation of a string literal.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through 109, 104, 100, 26 and 51 by index
        // mod 5, so applying it twice returns the input. An empty input returns an empty string.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext bundleContext) throws Exception {
        // A fresh ServiceLogicUtilsUtility is built on each start from the given context and is
        // not kept.
        new ServiceLogicUtilsUtility(bundleContext).addServiceLogicUtils(serviceLogicName, new GFIServiceLogicUtilsImpl());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext bundleContext) throws Exception {
    }

}
