/*
 * Registers a new ServiceLogic as a customize-type service when the OSGi bundle starts, under a
 * name that the decode method rebuilds from its stored form while the class initializes; stopping
 * the bundle does nothing.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** Create ServiceLogic instance and registers the instance */
@com.sonyericsson.cs.generic.annotation.BundleEntry
public class Activator implements BundleActivator {

    public static boolean enabled;

    /** The name of the service logic */
    private static final String serviceName = decode("");

    /** Decodes a string that is stored XOR-encoded in the class file. */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through five values by position, so index 7 gives 7 % 5 = 2 and uses
            // key 65, and index 10 starts the cycle again with 91.
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the JVM's pooled instance for equal text.
        return new String(chars).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // Each start builds its own ServiceLogicUtility from the context and registers a fresh
        // ServiceLogic.
        new ServiceLogicUtility(context).addServiceLogic(serviceName, ServiceType.CUSTOMIZE, new ServiceLogic());
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
