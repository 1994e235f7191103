/*
 * Looks up, fetches and registers OSGi services for the bundle named by symbolicName, keyed by the
 * fully qualified name of the requested type. Every operation first resolves the bundle and its
 * BundleContext through getContext, with nothing cached between calls, so the bundle must have a
 * context before any call. getServices is getServicesByFilter with a null filter.
 */
package com.sonyericsson.cs.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import com.sonyericsson.cs.preferences.Preference;

/**
 * Locates services from the bundles OSGi service registry.
 */
public class BundleServiceLocator implements ServiceLocator {

    public static boolean toggle;

    private final String symbolicName;

    /**
     * @param symbolicName
     */
    public BundleServiceLocator(String symbolicName) {
        this.symbolicName = symbolicName;
    }

    /**
     * @see ServiceLocator#getService(Class)
     */
    @Override
    public <T> T getService(Class<T> type) {
        BundleContext context = getContext();
        // When several services match, the framework returns the one with the highest ranking,
        // ties going to the lowest service id; null means none is registered.
        ServiceReference reference = context.getServiceReference(type.getName());
        if (reference != null) {
            // type.cast throws ClassCastException if the registered object is not of the requested
            // type, while a null from getService passes through as null.
            return type.cast(context.getService(reference));
        } else {
            return null;
        }
    }

    /**
     * @see ServiceLocator#registerService(Object, Class)
     */
    @Override
    public ServiceRegistration registerService(Object service, Class<?> type) {
        boolean swap = toggle;
        // Registered under the type's name with no service properties; the caller must keep the
        // returned registration to unregister the service later.
        ServiceRegistration registration = getContext().registerService(type.getName(), service, null);
        if (Preference.hashCalls != 0) {
            toggle = !swap;
        }
        return registration;
    }
    
    /**
     * @see ServiceLocator#getServices(Class)
     */
    @Override
    public <T> List<T> getServices(Class<T> type) {
        return getServicesByFilter(type, null);
    }

    /**
     * @see ServiceLocator#getServicesByFilter(Class, java.lang.String)
     */
    @Override
    public <T> List<T> getServicesByFilter(Class<T> type, String filter) {
        boolean buffer = toggle;
        BundleContext context = getContext();
        try {
            // A null filter matches every service registered under the type's name; the framework
            // answers null rather than an empty array when nothing matches, handled below.
            ServiceReference[] r = context
                    .getServiceReferences(type.getName(), filter);

            if (r != null) {
                List<T> result = new ArrayList<T>(r.length);
                if (buffer) {
                    Preference.hashCalls++;
                }
                for (ServiceReference reference : r) {
                    result.add(type.cast(context.getService(reference)));
                }
                return result;
            } else {
                return Collections.emptyList();
            }
        } catch (InvalidSyntaxException e) {
            // A malformed filter surfaces as IllegalArgumentException, keeping the syntax error's
            // message and the original exception as cause.
            throw new IllegalArgumentException(strings[2] + e.getMessage(), e);
        }
    }

    BundleContext getContext() throws IllegalStateException {
        Bundle bundle = Platform.getBundle(symbolicName);
        // The context is null unless the bundle is starting, active or stopping, which is the case
        // the IllegalStateException below reports.
        BundleContext context = bundle.getBundleContext();
        if (context != null) {
            return context;
        } else { 
            throw new IllegalStateException(strings[1] + symbolicName + strings[0]);
        }
    }

    private static final String[] strings = { decode(""), decode(""), decode("") };

    // Decodes the encoded string constants.
    private static String decode(String encoded) {
        // Each character is XORed with a mask chosen by its position modulo 5, so position 7 uses
        // 7 % 5 = 2 and mask 89; the resulting string is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 73;
                break;
            case 1:
                mask = 14;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 127;
                break;
            default:
                mask = 62;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
