package com.sonyericsson.cs.device.servicelogic;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the shared steps of service logics in the framework by name.
 */
public class ServiceLogicUtilsUtility {

    private final BundleContext bundleContext;

    public ServiceLogicUtilsUtility(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Registers service logic utilities.
     *
     * @param name The name of the utilities.
     * @param utils The utilities.
     * @return The registration.
     */
    public ServiceRegistration<?> addServiceLogicUtils(String name, GenericServiceLogicUtils utils) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(ServiceLogicUtility.NAME, name);
        return bundleContext.registerService(GenericServiceLogicUtils.class.getName(), utils, properties);
    }
}
