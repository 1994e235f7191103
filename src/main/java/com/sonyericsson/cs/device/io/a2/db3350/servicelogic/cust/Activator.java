/*
 * Registers one FlashServiceLogic under a name decoded at class load as a CUSTOMIZE service when
 * the OSGi bundle starts; stop does nothing.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.BundleEntry;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@BundleEntry
public class Activator implements BundleActivator {
    /**
     * Set once in the static block, before start can run.
     */
    private final static String serviceLogicName;

    public static boolean debugFlag = false;

    static {
        serviceLogicName = decode("");
    }

    public Activator() {

    }

    /**
     * Decodes a string with a rotating XOR key.
     */
    private static String decode(String text) {
        // Keys for index % 5 = 0 to 4 are 113, 123, 20, 57 and 45. The length check keeps the
        // do-while from touching an empty array.
        char[] chars = text.toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 57;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        // The helper is built from this bundle's context and given a single new FlashServiceLogic.
        serviceLogicUtility.addServiceLogic(serviceLogicName, ServiceType.CUSTOMIZE, new FlashServiceLogic());
    }

    @Override
    public void stop(BundleContext context) throws Exception {

    }
}
