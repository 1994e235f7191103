/*
 * Holds its own copy of a byte array and serves reads from it, and each accessor first checks that
 * an array is present, throwing IOException if not. Index reads are bounds-checked and put the
 * length and the bad index into the exception message. The message texts are built once when the
 * class loads, by passing a fixed table of strings through decode. Subclasses read their fields
 * through getByte.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

import com.sonyericsson.cs.generic.format.NumberFormatter;

public class ByteSequence
{
    /**
     * Stays null only after the no-argument constructor; ensureValid turns that state into an
     * IOException on each checked accessor.
     */
    private byte[] data = null;
    
    public ByteSequence()
    {
        super();
    }
    
    /**
     * @param d
     */
    public ByteSequence( byte[] d )
    {
        super();
        
        // A null argument falls through to an empty array, so getLength returns 0 and every
        // getByte fails its bounds check.
        if( d != null )
        {
            data = new byte[ d.length ];
            
            // An empty input has nothing to copy.
            if( data.length <= 0 ) return;
            
            // Copying means later writes to the caller's array do not reach this object.
            System.arraycopy( d, 0, data, 0, d.length );
            
            return;
        }
        
        data = new byte[ 0 ];
    }
    
    /**
     * @return
     * @param index
     * @throws IOException
     */
    public byte getByte( int index ) throws IOException
    {
        ensureValid();
        
        // Valid indexes run from 0 to length - 1; for a 4-byte sequence, index 4 or -1 throws.
        if( index < 0 || index >= data.length ) throw new IOException( new StringBuilder( m0 ).append(
            data.length ).append( m1 ).append( index ).toString() );
        
        return data[ index ];
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getData() throws IOException
    {
        ensureValid();
        
        // The held array itself is returned, not a copy, so writes by the caller show up in later
        // getByte calls.
        return data;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public int getLength() throws IOException
    {
        ensureValid();
        
        return data.length;
    }
    
    /**
     * @throws IOException
     */
    private void ensureValid() throws IOException
    {
        if( data == null ) throw new IOException( m5 );
    }
    
    public String toString()
    {
        // The heading reports the last valid index (length - 1), so a 3-byte sequence shows 2.
        StringBuilder s = new StringBuilder( new StringBuilder( m4 ).append( data.length - 1 ).append( m2 ).
            toString() );
        
        // Sequences of 32 bytes or more get the m3 text instead of a hex dump.
        if( data.length < 32 )
        {
            for( int i = 0; i < data.length; i++ )
            {
                s.append( new StringBuilder( String.valueOf( NumberFormatter.toHex( data[ i ], 2 ) ) ).append( " " ).toString() );
            }
        }
        else s.append( m3 );
        
        return s.toString();
    }
    
    /**
     * Restores the message texts, which are stored XOR-encoded.
     */
    private static String[] decode( String[] encoded )
    {
        String[] decoded = new String[ encoded.length ];
        
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[ n ].toCharArray();
            
            for( int i = 0; i < chars.length; i++ )
            {
                int key;
                // Each char is XORed with a key chosen by its position modulo 5, so positions 0,
                // 5, 10 and so on share one key.
                switch( i % 5 )
                {
                    case 0: key = 57; break;
                    case 1: key = 52; break;
                    case 2: key = 69; break;
                    case 3: key = 31; break;
                    default: key = 25; break;
                }
                chars[ i ] = ( char ) ( chars[ i ] ^ key );
            }
            
            decoded[ n ] = new String( chars ).intern();
        }
        
        return decoded;
    }
    
    /**
     * Runs during class initialisation before m0 to m5 read from it, so this field must stay above
     * them.
     */
    private static final String[] texts = decode( new String[] { "", "", "", "", "", "" } );
    
    private static final String m0 = texts[ 0 ];
    private static final String m1 = texts[ 1 ];
    private static final String m2 = texts[ 2 ];
    private static final String m3 = texts[ 3 ];
    private static final String m4 = texts[ 4 ];
    private static final String m5 = texts[ 5 ];
}
