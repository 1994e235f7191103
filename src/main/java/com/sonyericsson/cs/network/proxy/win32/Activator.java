/*
 * Registers three ProxyFinder services when the bundle starts and unregisters them when it stops;
 * the WPAD and PAC-file finders share one PacProxyResolver.
 */
package com.sonyericsson.cs.network.proxy.win32;

import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.network.proxy.win32.pac.PacProxyResolver;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the Windows proxy finders: the Internet settings of the registry, WPAD through DHCP and the local
 * PAC file.
 */
public class Activator implements BundleActivator {

    /**
     * Slot order follows the registration order in start; stop walks all three slots.
     */
    private final ServiceRegistration<?>[] registrations = new ServiceRegistration<?>[3];

    public void start(BundleContext context) throws Exception {
        // One resolver instance serves both the WPAD and the PAC-file finder.
        PacProxyResolver resolver = new PacProxyResolver();
        registrations[0] = context.registerService(ProxyFinder.class, new RegistryProxySelector(), null);
        registrations[1] = context.registerService(ProxyFinder.class, new WpadProxySelector(resolver), null);
        registrations[2] = context.registerService(ProxyFinder.class, new PacFileProxySelector(resolver), null);
    }

    public void stop(BundleContext context) throws Exception {
        for (ServiceRegistration<?> registration : registrations) {
            registration.unregister();
        }
    }
}
