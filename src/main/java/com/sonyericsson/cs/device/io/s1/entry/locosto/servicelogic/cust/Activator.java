package com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.BundleMarker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * {@link BundleActivator} which adds the {@link CustomizationServiceLogic}
 */
@BundleMarker
public class Activator implements BundleActivator {

    private static final String serviceLogicName = decode("");

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Adds the {@link CustomizationServiceLogic}
     *
     * @param context
     *            The {@link BundleContext}.
     * @throws Exception
     *             if the service logic could not be added
     *
     * @see org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        ServiceLogicUtility serviceLogicUtility = new ServiceLogicUtility(context);
        serviceLogicUtility.addServiceLogic(serviceLogicName,
                ServiceType.CUSTOMIZE, new CustomizationServiceLogic());
    }

    /**
     * Just does nothing. Nothing to clean up here.
     *
     * @param context
     *            The {@link BundleContext}.
     * @throws Exception
     *             if anything goes wrong
     *
     * @see org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Nothing to clean up here.
    }
}
