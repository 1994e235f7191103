/*
 * Wraps an OSGi BundleContext to register GenericHandshake services tagged with a vid/pid or
 * initial-byte property, and to find them again through a filter built from a prefix string plus
 * the key. Lookups return the service behind the first matching reference, or null. It also keeps
 * lookupMisses, a static counter raised on failed byte lookups while
 * DeviceHandshakeResult.handshakeMisses is nonzero.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;

import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

@a
public class HandshakeServiceUtility {
    private BundleContext bundleContext;
    /**
     * HandshakeFactory reads it at the start of getHandshaker and in supportsAT.
     */
    public static int lookupMisses;
    private static final String[] strings;

    static {
        strings = new String[] {
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ) };
    }

    // Reverses the XOR obfuscation of a string constant.
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while ( index < chars.length ) {
            int key;
            switch ( index % 5 ) {
                case 0 :
                    key = 126;
                    break;

                case 1 :
                    key = 17;
                    break;

                case 2 :
                    key = 7;
                    break;

                case 3 :
                    key = 11;
                    break;

                default :
                    key = 116;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
            index++;
        }
        return ( new String( chars ) ).intern();
    }

    public HandshakeServiceUtility( BundleContext bundleContext1 ) {
        bundleContext = bundleContext1;
    }

    public GenericHandshake getHandshakeVidPidService( String vidPid ) {
        ServiceReference serviceReferences[] = null;
        try {
            // The key is appended to the filter text as is; if that produces bad filter syntax,
            // the InvalidSyntaxException is rethrown as a RuntimeException.
            serviceReferences = bundleContext.getServiceReferences( GenericHandshake.class.getName(),
                                                                    strings[ 1 ] + vidPid + "" );

            // OSGi returns null rather than an empty array when nothing matches, hence both
            // checks; when several services match, the first reference in the array is used.
            if ( serviceReferences != null && serviceReferences.length > 0 ) {
                return ( GenericHandshake ) bundleContext.getService( serviceReferences[ 0 ] );
            }
        }
        catch ( InvalidSyntaxException invalidsyntaxexception ) {
            throw new RuntimeException( invalidsyntaxexception );
        }
        return null;
    }

    public GenericHandshake getHandshakeByteService( String singleBytes ) {
        // Snapshot taken before the lookup; the counter is later set to this value plus one rather
        // than incremented in place.
        int i = lookupMisses;
        ServiceReference serviceReferences[] = null;
        try {
            serviceReferences = bundleContext.getServiceReferences( GenericHandshake.class.getName(),
                                                                    strings[ 3 ] + singleBytes + "" );

            if ( serviceReferences != null && serviceReferences.length > 0 ) {
                return ( GenericHandshake ) bundleContext.getService( serviceReferences[ 0 ] );
            }
        }
        catch ( InvalidSyntaxException invalidsyntaxexception ) {
            throw new RuntimeException( invalidsyntaxexception );
        }
        // Only failed lookups reach this point, and they count only while handshakeMisses is
        // nonzero.
        if ( DeviceHandshakeResult.handshakeMisses != 0 ) {
            lookupMisses = i + 1;
        }
        return null;
    }

    public ServiceRegistration addHandshakeVidPidService( String vidPid, GenericHandshake handshake ) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        // The returned ServiceRegistration is the caller's handle for unregistering this service
        // later.
        properties.put( strings[ 0 ], vidPid );
        ServiceRegistration serviceregistration = bundleContext.registerService( GenericHandshake.class.getName(),
                                                                                 handshake, properties );
        return serviceregistration;
    }

    public ServiceRegistration addHandshakeByteService( String singleBytes, GenericHandshake handshake ) {
        Hashtable<String, Object> properties = new Hashtable<String, Object>();
        // Byte keys are stored under strings[2], which getHandshakeByteService queries through
        // strings[3]; HandshakeFactory passes String.valueOf of a signed Byte, for example "-1"
        // for 0xFF.
        properties.put( strings[ 2 ], singleBytes );
        ServiceRegistration serviceregistration = bundleContext.registerService( GenericHandshake.class.getName(),
                                                                                 handshake, properties );
        return serviceregistration;
    }
}
