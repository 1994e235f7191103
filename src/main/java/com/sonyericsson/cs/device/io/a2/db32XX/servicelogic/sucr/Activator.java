/*
 * Registers SoftwareUpdateServiceLogic twice with the service-logic registry when the OSGi bundle
 * starts. Both registrations use the software-update content-refresh service type, and their names
 * come from a static table built when the class loads. stop does nothing, so nothing here removes
 * the registrations. counter is public static state shared with SoftwareUpdateServiceLogic, which
 * reads it and may advance it.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.annotation.Keep
public class Activator implements BundleActivator {
    private static final String[] strings;

    public static int counter;


    static {
        // Holds two names. Each one is built by XOR-ing every character with key[i % 5], so the
        // key repeats: character 7 uses key[2] = 105.
        String[] stringArray = new String[2];
        // each string is XOR-ed with a repeating five character key
        char[] key = {55, 86, 105, 64, 98};
        
        char[] tempStringArray = "".toCharArray();
        
        for (int i = 0, l = tempStringArray.length; i < l; i++) {
            tempStringArray[i] ^= key[i % 5];
        }
        
        stringArray[0] = new String(tempStringArray).intern();
        
        tempStringArray = "".toCharArray();
        
        for (int i = 0, l = tempStringArray.length; i < l; i++) {
            tempStringArray[i] ^= key[i % 5];
        }
        
        stringArray[1] = new String(tempStringArray).intern();
        strings = stringArray;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        // strings[1] is registered before strings[0], and each registration gets its own new logic
        // object.
        String name = strings[1];
        serviceLogicUtility.addServiceLogic(name, ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new SoftwareUpdateServiceLogic());
        serviceLogicUtility.addServiceLogic(strings[0], ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new SoftwareUpdateServiceLogic());
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
}
