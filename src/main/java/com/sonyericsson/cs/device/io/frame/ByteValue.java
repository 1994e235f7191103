/*
 * Holds a one-byte checksum: a new value starts at zero, xorInto folds every given byte into it,
 * and finish adds 7 and locks it. The byte[] constructor instead wraps an existing checksum that
 * is already locked, and contentEquals compares the two kinds byte by byte. For example, folding
 * 0x89 and 0x01 gives 0x88, and finishing gives 0x8F. After finish, xorInto, finish and reset all
 * throw.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

import com.sonyericsson.cs.generic.format.NumberFormatter;

/**
 * A class to handle a single byte value into which bytes can be XORed until the value is finished; once it is
 * finished no more XOR is possible.
 * 
 *
 */
public class ByteValue
{
    /**
     * Set by finish or by the byte[] constructor; once set, the value can no longer change through
     * this class's methods.
     */
    private boolean finalized = false;
    
    /**
     * Always exactly one byte once constructed.
     */
    private byte[] data = null;
    
    /**
     * @throws IOException
     */
    public ByteValue() throws IOException
    {
        super();
        
        // reset is allowed here because finalized is still false, so the value starts at zero.
        data = new byte[ 1 ];
        
        reset();
    }
    
    /**
     * @throws IOException
     */
    public ByteValue( byte[] d ) throws IOException
    {
        super();
        
        data = new byte[ 1 ];
        // Anything but a one-byte input is rejected, and the message carries the wrong length.
        if( d.length != data.length ) throw new IOException( m3 + d.length );
        
        System.arraycopy( d, 0, data, 0, data.length );
        
        // A value built from received bytes counts as finished, so it can be compared but not
        // folded into.
        finalized = true;
    }
    
    /**
     * @param source
     * @throws IOException
     */
    public byte[] xorInto( byte[] source ) throws IOException
    {
        ensureValid();
        
        if( finalized ) throw new IOException( m5 );
        
        // every source byte is folded into the single value byte
        for( int i = 0; i < source.length; i++ )
        {
            // Byte XOR is order-independent, so splitting the input across calls gives the same
            // result: folding {0x01, 0x02} then {0x04} gives 0x07.
            data[ 0 ] ^= source[ i ];
        }
        
        return getData();
    }
    
    /**
     * @throws IOException
     */
    public byte[] finish() throws IOException
    {
        ensureValid();
        
        if( finalized ) throw new IOException( m4 );
        
        // fixed offset applied when the value is finished
        data[ 0 ] += ( byte ) 7;
        
        // The byte addition wraps within a byte, so 0xFC + 7 gives 0x03.
        finalized = true;
        
        return getData();
    }
    
    public byte[] getData() throws IOException
    {
        ensureValid();
        
        // The internal array itself is returned, so a caller writing into it changes this value
        // even after finish.
        return data;
    }

    public int getLength() throws IOException
    {
        ensureValid();
        
        return data.length;
    }

    /**
     * @throws IOException
     */
    public void reset() throws IOException
    {
        ensureValid();
        
        // Resetting is allowed only before finish.
        if( finalized ) throw new IOException( m6 );
        
        data[ 0 ] = ( byte ) 0x00;
        
        finalized = false;
    }
    
    /**
     * @param object
     * @return
     * @throws IOException
     */
    public boolean contentEquals( ByteValue object ) throws IOException
    {
        ensureValid();
        
        // The other value runs its own ensureValid through getData, so its state is checked as
        // well.
        byte[] d = object.getData();
        if( data.length != d.length ) return false;
        
        for( int i = 0; i < data.length; i++ )
        {
            if( data[ i ] != d[ i ] ) return false;
        }
        
        return true;
    }
    
    /**
     * @throws IOException
     */
    private void ensureValid() throws IOException
    {
        if( data == null ) throw new IOException( m0 );
    }
    
    /**
     * Ignores the XOR state. 
     */
    public String toString()
    {
        // Produces one line per byte, with the index and a two-digit hex value.
        StringBuilder s = new StringBuilder();
        
        for( int i = 0; i < data.length; i++ )
        {
            s.append( m2 + i + m1 + NumberFormatter.toHex( data[ i ], 2 ) + "\n" );
        }
        
        return s.toString();
    }
    
    /**
     * Restores the message texts, which are stored XOR-encoded.
     */
    private static String[] decode( String[] encoded )
    {
        // Each character is XORed with a key that cycles through 59, 70, 24, 10 and 86 by index
        // mod 5, so applying it twice returns the input.
        String[] decoded = new String[ encoded.length ];
        
        for( int n = 0; n < encoded.length; n++ )
        {
            char[] chars = encoded[ n ].toCharArray();
            
            for( int i = 0; i < chars.length; i++ )
            {
                int key;
                switch( i % 5 )
                {
                    case 0: key = 59; break;
                    case 1: key = 70; break;
                    case 2: key = 24; break;
                    case 3: key = 10; break;
                    default: key = 86; break;
                }
                chars[ i ] = ( char ) ( chars[ i ] ^ key );
            }
            
            decoded[ n ] = new String( chars ).intern();
        }
        
        return decoded;
    }
    
    public static final int FLAG_SET = 1;
    
    /**
     * This must stay above m0 to m6, since static fields initialise in order and those fields read
     * from this table.
     */
    private static final String[] texts = decode( new String[] { "", "", "", "", "", "", "" } );
    
    private static final String m0 = texts[ 0 ];
    private static final String m1 = texts[ 1 ];
    private static final String m2 = texts[ 2 ];
    private static final String m3 = texts[ 3 ];
    private static final String m4 = texts[ 4 ];
    private static final String m5 = texts[ 5 ];
    private static final String m6 = texts[ 6 ];
}
