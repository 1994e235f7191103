package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers service logics in the framework by name and service type, and finds them by these.
 */
public class ServiceLogicUtility {

    /** The property that holds the name of a service logic. */
    static final String NAME = ServiceLogic.class.getName() + ".name";

    /** The property that holds the {@link ServiceType} of a service logic. */
    static final String TYPE = ServiceLogic.class.getName() + ".type";

    private final BundleContext bundleContext;

    public ServiceLogicUtility(BundleContext bundleContext) {
        this.bundleContext = bundleContext;
    }

    /**
     * Registers a service logic.
     *
     * @param name The name of the logic.
     * @param type The service that the logic runs.
     * @param serviceLogic The logic.
     * @return The registration.
     */
    public ServiceRegistration<?> addServiceLogic(String name, ServiceType type, ServiceLogic serviceLogic) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        properties.put(NAME, name);
        properties.put(TYPE, type);
        return bundleContext.registerService(ServiceLogic.class.getName(), serviceLogic, properties);
    }

    /**
     * Finds a registered service logic.
     *
     * @param name The name of the logic.
     * @param type The service that the logic runs.
     * @return A new instance of the logic, or null if none is registered under the name and type.
     * @throws InvalidSyntaxException if the logic cannot look up a service that it uses.
     */
    public ServiceLogic getServiceLogic(String name, ServiceType type) throws InvalidSyntaxException {
        ServiceReference<?>[] references = bundleContext.getServiceReferences(ServiceLogic.class.getName(), null);
        if (references != null) {
            for (ServiceReference<?> reference : references) {
                if (name.equals(reference.getProperty(NAME)) && type.equals(reference.getProperty(TYPE))) {
                    return ((ServiceLogic) bundleContext.getService(reference)).createInstance();
                }
            }
        }
        return null;
    }
}
