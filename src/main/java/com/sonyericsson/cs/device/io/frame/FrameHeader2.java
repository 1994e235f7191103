/*
 * Reads fields at fixed offsets from the inherited byte sequence: single bytes at offsets 0, 1 and
 * 4, a two-byte number from offsets 2 and 3, and a 14-byte payload starting at offset 5. Every
 * getter goes through getByte, so a sequence too short for a field makes that getter throw
 * IOException.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.format.NumberFormatter;

import java.io.IOException;

/**
 * Header for the frames.
 * 
 * 
 */
public class FrameHeader2 extends ByteSequence
{
    public FrameHeader2()
    {
        super();
    }
    
    /**
     * @param d
     */
    public FrameHeader2( byte[] d )
    {
        super( d );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte getCode() throws IOException
    {
        return getByte( FIELD_0 );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte getSubcode() throws IOException
    {
        return getByte( FIELD_1 );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getPair() throws IOException
    {
        byte[] d = new byte[ 2 ];
        
        d[ 0 ] = getByte( FIELD_2 );
        d[ 1 ] = getByte( FIELD_3 );
        
        return d;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public int getNumber() throws IOException
    {
        byte[] pair = getPair();
        
        // Each byte becomes a hex string, and joining them with the second byte first makes
        // pair[1] the high-order byte. If the strings are "34" and "12", the text "1234" parses to
        // 4660.
        String s0 = ( new StringBuilder() ).append( NumberFormatter.toHex( pair[ 0 ], 2 ) ).toString();
        String s1 = ( new StringBuilder() ).append( NumberFormatter.toHex( pair[ 1 ], 2 ) ).toString();
        
        return Integer.parseInt( new StringBuilder().append( s1 ).append( s0 ).toString(), 16 );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte getStatus() throws IOException
    {
        return getByte( FIELD_4 );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getPayload() throws IOException
    {
        // Covers offsets 5 through 18, so the header needs at least 19 bytes; a shorter one throws
        // at its first missing offset.
        byte[] d = new byte[ 14 ];
        
        for( int i = 0; i < d.length; i++ )
        {
            d[ i ] = getByte( i + FIELD_5 );
        }
        
        return d;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public String getPayloadText() throws IOException
    {
        // Decodes with the platform default charset, so bytes outside ASCII may give different
        // text on different systems.
        return new String( getPayload() );
    }
    
    public static final int FIELD_0 = 0;
    public static final int FIELD_1 = 1;
    public static final int FIELD_2 = 2;
    public static final int FIELD_3 = 3;
    public static final int FIELD_4 = 4;
    public static final int FIELD_5 = 5;
    public static final int FIELD_6 = 6;
    public static final int FIELD_7 = 7;
    public static final int FIELD_8 = 8;
}
