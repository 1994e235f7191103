/*
 * Picks a GenericHandshake for an open device channel by querying OSGi services in a fixed order:
 * first by the channel's vid/pid, then by the first byte the device sends, then, if the device is
 * judged to accept AT commands, by a fixed fallback key. supportsAT rejects two known vid/pids
 * outright and probes a third with a command whose reply readATResponse collects byte by byte.
 * Each call builds its own HandshakeServiceUtility from this bundle's context.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.IOException;
import java.util.Locale;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

@a
public class HandshakeFactory {
    private static LoggerInterface log;
    private static final String[] strings;

    static {
        // Entries are used by position: 0 is the failure message, 1 the AT fallback key, 2 and 3
        // the probe command and its expected reply, 4 to 6 log prefixes, 7 the error marker and 8
        // the text trimmed from reply ends.
        strings = new String[] {
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ),
                        decode( "" ) };
        log = LoggingHandler.createLogger();
    }

    // Reverses the XOR obfuscation of a string constant.
    private static String decode( String encoded ) {
        // Same five-key XOR pass as in the sibling classes, with its own keys; index 5 wraps back
        // to key 42.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while ( index < chars.length ) {
            int key;
            switch ( index % 5 ) {
                case 0 :
                    key = 42;
                    break;

                case 1 :
                    key = 30;
                    break;

                case 2 :
                    key = 56;
                    break;

                case 3 :
                    key = 122;
                    break;

                default :
                    key = 119;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
            index++;
        }
        return ( new String( chars ) ).intern();
    }

    public static final VidPid VIDPID_SEMUTS = new VidPid( 4046, 61698 );
    public static final VidPid VIDPID_SEPI = new VidPid( 1027, 64643 );
    public static final VidPid VIDPID_MIS = new VidPid( 4046, 53345 );


    public HandshakeFactory() {
    }

    public GenericHandshake getHandshaker( GenericCommunicationChannel genericcommunicationchannel )
                    throws IOException {
        // The snapshot is taken before any lookup, so a lookupMisses change made during this
        // call's byte lookup does not affect the check at the end.
        int i = HandshakeServiceUtility.lookupMisses;
        BundleContext bundlecontext = FrameworkUtil.getBundle( getClass() ).getBundleContext();
        HandshakeServiceUtility handshakeserviceutility = new HandshakeServiceUtility( bundlecontext );
        GenericHandshake generichandshake = getHandshakerFromVidPid( genericcommunicationchannel,
                                                                     handshakeserviceutility );
        if ( generichandshake == null ) {
            // Reached only when no vid/pid service matched, and it consumes up to one byte from
            // the channel before any handshake runs.
            Byte byte0 = getInitialHandshakeByte( genericcommunicationchannel );
            // A null Byte goes through String.valueOf(Object) and becomes "null"; Byte is signed,
            // so a received 0xFF gives the key "-1".
            generichandshake = handshakeserviceutility.getHandshakeByteService( String.valueOf( byte0 ) );
        }
        // The AT probe runs only after both earlier lookups fail, because it writes to the device.
        if ( generichandshake == null && supportsAT( genericcommunicationchannel ) ) {
            generichandshake = handshakeserviceutility.getHandshakeVidPidService( strings[ 1 ] );
        }
        if ( generichandshake == null ) {
            throw new IOException( strings[ 0 ] );
        }
        // The caller receives the result of getNewInstance, not the shared service object that the
        // registry returned.
        GenericHandshake generichandshake1 = generichandshake.getNewInstance();
        if ( i != 0 ) {
            DeviceHandshakeResult.handshakeMisses++;
        }
        return generichandshake1;
    }

    private GenericHandshake getHandshakerFromVidPid( GenericCommunicationChannel channel,
                                                      HandshakeServiceUtility handshakeServiceUtility ) {
        // Uppercasing with Locale.ENGLISH gives the same key whatever the default locale is.
        String vidPid = channel.getVidPid().toString().toUpperCase( Locale.ENGLISH );
        log.debug( strings[ 5 ] + vidPid );
        GenericHandshake genericHandshake = handshakeServiceUtility.getHandshakeVidPidService( vidPid );
        return ( genericHandshake != null ) ? genericHandshake : null;
    }

    private Byte getInitialHandshakeByte( GenericCommunicationChannel channel ) {
        Byte handshakeByte = null;
        try {
            // Any IOException from setting the timeout or from the read is swallowed, and the
            // method then returns null.
            channel.setReadTimeout( 1000L );
            handshakeByte = channel.readBytes( 1 )[ 0 ];
            log.debug( strings[ 6 ] + handshakeByte );
        }
        catch ( IOException e ) {
            // no initial byte received, fall through with null
        }
        return handshakeByte;
    }

    private boolean supportsAT( GenericCommunicationChannel channel ) {
        // lookupMisses matters only for the two rejected vid/pids: at zero they return false at
        // once, otherwise they fall through with result already false.
        int lookupMisses = HandshakeServiceUtility.lookupMisses;
        VidPid vidPid = channel.getVidPid();
        // Any vid/pid other than the three constants counts as supporting AT without a probe.
        boolean result = true;
        if ( vidPid.equals( VIDPID_SEMUTS ) ) {
            result = false;
            if ( lookupMisses == 0 ) {
                return result;
            }
        }
        if ( vidPid.equals( VIDPID_SEPI ) ) {
            result = false;
            if ( lookupMisses == 0 ) {
                return result;
            }
        }
        if ( vidPid.equals( VIDPID_MIS ) ) {
            try {
                // The reply text is not examined here; result becomes false only if the write or
                // readATResponse throws.
                channel.writeBytes( strings[ 2 ].getBytes() );
                readATResponse( channel, strings[ 3 ] );
            }
            catch ( Exception e ) {
                result = false;
                log.info( strings[ 4 ] + e );
            }
        }
        return result;
    }

    private String readATResponse( GenericCommunicationChannel channel, String expectedMatch ) throws IOException {
        // A longer timeout than the initial-byte read; a failing read propagates as IOException to
        // supportsAT.
        channel.setReadTimeout( 2500L );
        String atResponse = "";
        // read one byte at a time until the expected reply or the error marker shows up
        while ( !atResponse.contains( expectedMatch ) && !atResponse.contains( strings[ 7 ] ) ) {
            // Appending one byte at a time stops as soon as the match completes, so the expected
            // text sits at the very end of atResponse.
            atResponse = atResponse + new String( channel.readBytes( 1 ) );
        }
        // The error marker wins even if the expected text also arrived, and it is returned
        // unchanged.
        if ( atResponse.contains( strings[ 7 ] ) ) {
            return strings[ 7 ];
        }
        // Drops the trailing expected text; for example, a 10-char buffer ending in a 4-char match
        // keeps its first 6 chars.
        String ok = atResponse.substring( 0, atResponse.length() - expectedMatch.length() );
        // Removes every repeat of strings[8] from each end, not just one occurrence.
        while ( ok.startsWith( strings[ 8 ] ) ) {
            ok = ok.substring( strings[ 8 ].length() );
        }
        while ( ok.endsWith( strings[ 8 ] ) ) {
            ok = ok.substring( 0, ok.length() - strings[ 8 ].length() );
        }
        return ok;
    }

}
