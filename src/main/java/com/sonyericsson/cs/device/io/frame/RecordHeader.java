/*
 * Reads a byte sequence as a record header: a tag byte at offset 0, a flags byte at offset 1 whose
 * bits choose a kind label and two boolean flags, and two 32-bit little-endian values at offsets 5
 * to 8 and 9 to 12, returned as decimal strings. The slicing helpers copy bytes through getByte,
 * so any field past the end of the data throws IOException. The four kind labels come from decode
 * when the class loads.
 */
package com.sonyericsson.cs.device.io.frame;

import java.io.IOException;

/**
 * Static header sequences handling.
 * 
 * 
 * 
 */
public class RecordHeader extends ByteSequence
{
    public RecordHeader()
    {
        super();
    }
    
    /**
     * @param d
     */
    public RecordHeader( byte[] d )
    {
        super( d );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte getTag() throws IOException
    {
        return getByte( 0 );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public boolean isZero() throws IOException
    {
        if( getByte( 0 ) == 0x00 ) return true;
        else return false;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public String getKind() throws IOException
    {
        byte[] d = getHeaderBytes();
        
        // Only the first copied byte (offset 1) is tested, in the order of bits 1, 2 and 4. So
        // 0x03 yields l1, 0x06 yields l0, and a byte with none of those bits set yields l2.
        if( ( d[ 0 ] & 1 ) == 1 ) return l1;
        else if( ( d[ 0 ] & 2 ) == 2 ) return l0;
        else if( ( d[ 0 ] & 4 ) == 4 ) return l3;
        else return l2;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getHeaderBytes() throws IOException
    {
        // Copies offsets 1 through 4, so callers that look only at d[0] still need at least 5
        // bytes present.
        byte[] d = new byte[ 1 + 3 ];
        
        for( int i = 0; i < d.length; i++ )
        {
            d[ i ] = getByte( i + 1 );
        }
        
        return d;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public boolean isFlag32() throws IOException
    {
        byte[] d = getHeaderBytes();
        
        // Tests the 0x20 bit of the byte at offset 1; 0x20 and 0x60 both give true.
        if( ( d[ 0 ] & 32 ) == 32 ) return true;
        else return false;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public boolean isFlag64() throws IOException
    {
        byte[] d = getHeaderBytes();
        
        // The 0x40 bit is independent of the kind bits, so 0x41 is both flag64 and kind l1.
        if( ( d[ 0 ] & 64 ) == 64 ) return true;
        else return false;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public String getCount() throws IOException
    {
        byte[] d = getCountBytes();
        
        // Byte 0 is the lowest, so {0x01, 0x02, 0x00, 0x00} gives 0x0201 = 513. The sum is worked
        // out in int before it widens to long, so a top byte of 0x80 or more gives a negative
        // string.
        return Long.toString( ( ( d[ 3 ] & 0xff ) << 24 ) + ( ( d[ 2 ] & 0xff ) << 16 ) + ( ( d[ 1 ] & 0xff ) << 8 )
            + ( ( d[ 0 ] & 0xff ) << 0 ) );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getCountBytes() throws IOException
    {
        byte[] d = new byte[ 4 ];
        
        // Needs at least 9 bytes, since offset 8 is the last one read.
        for( int i = 0; i < d.length; i++ )
        {
            d[ i ] = getByte( i + 5 );
        }
        
        return d;
    }
    
    /**
     * @return
     * @throws IOException
     */
    public String getSerial() throws IOException
    {
        byte[] d = getSerialBytes();
        
        // Same little-endian assembly and sign behaviour as getCount, applied to offsets 9 to 12.
        return Long.toString( ( ( d[ 3 ] & 0xff ) << 24 ) + ( ( d[ 2 ] & 0xff ) << 16 ) + ( ( d[ 1 ] & 0xff ) << 8 )
            + ( ( d[ 0 ] & 0xff ) << 0 ) );
    }
    
    /**
     * @return
     * @throws IOException
     */
    public byte[] getSerialBytes() throws IOException
    {
        byte[] d = new byte[ 4 ];
        
        // Needs at least 13 bytes, since offset 12 is the last one read.
        for( int i = 0; i < d.length; i++ )
        {
            d[ i ] = getByte( i + 9 );
        }
        
        return d;
    }
    
    /**
     * Restores the label texts, which are stored XOR-encoded.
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
                // Uses the same positional XOR pattern as ByteSequence.decode, but with its own
                // key values.
                switch( i % 5 )
                {
                    case 0: key = 120; break;
                    case 1: key = 105; break;
                    case 2: key = 87; break;
                    case 3: key = 67; break;
                    default: key = 115; break;
                }
                chars[ i ] = ( char ) ( chars[ i ] ^ key );
            }
            
            decoded[ n ] = new String( chars ).intern();
        }
        
        return decoded;
    }

    /**
     * Built during class initialisation before l0 to l3 read from it, so this field must stay
     * above them.
     */
    private static final String[] labels = decode( new String[] { "", "", "", "" } );
    
    private static final String l0 = labels[ 0 ];
    private static final String l1 = labels[ 1 ];
    private static final String l2 = labels[ 2 ];
    private static final String l3 = labels[ 3 ];
}
