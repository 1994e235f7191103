/*
 * Wraps the IdentificationRunner that a successful handshake produces, and renders it as a fixed
 * label followed by the runner's name. It also holds handshakeMisses, a static counter that
 * HandshakeFactory increments and HandshakeServiceUtility reads.
 */
package com.sonyericsson.cs.device.handshake;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.j.a;

@a
public class DeviceHandshakeResult {
    private final IdentificationRunner identificationRunner;
    /**
     * Shared by every instance and by the other handshake classes; it starts at zero, and only
     * HandshakeFactory.getHandshaker increases it.
     */
    public static int handshakeMisses;
    private static final String label;

    static {
        // The label is computed once, when the class loads, before any toString call can use it.
        label = decode( "" );
    }

    // Reverses the XOR obfuscation of a string constant.
    private static String decode( String encoded ) {
        // Each char is XORed with one of five keys picked by index % 5, so index 7 uses 7 % 5 = 2,
        // key 115; running the same pass twice restores the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while ( index < chars.length ) {
            int key;
            switch ( index % 5 ) {
                case 0 :
                    key = 98;
                    break;

                case 1 :
                    key = 100;
                    break;

                case 2 :
                    key = 115;
                    break;

                case 3 :
                    key = 43;
                    break;

                default :
                    key = 37;
                    break;
            }
            chars[ index ] = ( char ) ( chars[ index ] ^ key );
            index++;
        }
        return ( new String( chars ) ).intern();
    }

    public DeviceHandshakeResult( IdentificationRunner identificationRunner1 ) {
        identificationRunner = identificationRunner1;
    }

    public IdentificationRunner getIdentificationRunner() {
        return identificationRunner;
    }

    @Override
    public String toString() {
        return label + identificationRunner.getName();
    }
}
