/*
 * Registers GenericProtocol objects as OSGi services and finds them again through the
 * BundleContext given to the constructor. Registration stores the protocol name as a service
 * property, and lookup filters on that name and hands back a new instance made by the first match.
 */
package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.Exported;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

@Exported
public class ProtocolServiceUtilityImpl implements ProtocolService
{

    private BundleContext bundleContext;

    // String constants, decoded at class load
    private static final String[] strings = { decode(""), decode("") };

    /**
     * Each char is XORed with one of five keys chosen by its index mod 5, so index 6 uses the same
     * key as index 1; applying the routine twice gives back the input.
     */
    private static String decode(final String text)
    {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public ServiceRegistration addProtocolService(final String protocolName, final GenericProtocol protocol)
    {
        final boolean flag = RemoteErrorException.flag;
        final Hashtable<String, Object> props = new Hashtable<String, Object>();
        // The name goes into the service properties so getProtocolService can select this service
        // by filter.
        props.put(strings[1], protocolName);
        final ServiceRegistration registration =
            bundleContext.registerService(GenericProtocol.class.getName(), protocol, props);
        if (GenericCommunicationException.counter != 0)
        {
            RemoteErrorException.flag = !flag;
        }
        return registration;
    }

    @Override
    public GenericProtocol getProtocolService(final String protocolImplName)
    {
        final boolean flag = RemoteErrorException.flag;
        ServiceReference[] services = null;
        try
        {
            // The filter is strings[0] followed by the name; a name that makes it malformed ends
            // in an unchecked RuntimeException.
            services = bundleContext.getServiceReferences(GenericProtocol.class.getName(), strings[0] + protocolImplName
                + "");
        }
        catch (final InvalidSyntaxException e)
        {
            throw new RuntimeException(e);
        }

        if (null != services && services.length > 0)
        {
            // With several matches only the first reference is used, and the caller gets its
            // getNewInstance() result, not the registered object.
            return ((GenericProtocol) bundleContext.getService(services[0])).getNewInstance();
        }

        if (flag)
        {
            GenericCommunicationException.counter++;
        }
        // Null means no registered service matched the name.
        return null;
    }

    public ProtocolServiceUtilityImpl(final BundleContext ctx)
    {
        this.bundleContext = ctx;
    }
}
