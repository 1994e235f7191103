/*
 * Turns a Properties object into a self-delimiting block and parses it back: the magic bytes, a
 * 4-byte length, then the Properties text of that length. write builds the block from the held
 * properties. read checks the magic, reads the length and exactly that many payload bytes, loads
 * them, and records how many bytes the block took. That count, kept as offset, tells a caller
 * where the data after the block begins.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class PropertiesBlock
{
    /** LoggerInterface instance for the class */
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Number of bytes a read block occupied; blocks built for writing carry -1.
     */
    private final int offset;
    private final Properties properties;

    static final byte[] magic;

    private static final String[] strings;

    static
    {
        // XOR-decodes the obfuscated string literals
        String[] encoded = { "", "", "", "", "", "" };
        strings = new String[ encoded.length ];
        for( int n = 0 ; n < encoded.length ; n ++ )
        {
            char[] chars = encoded[ n ].toCharArray();
            for( int k = 0 ; k < chars.length ; k ++ )
            {
                int key;
                switch( k % 5 )
                {
                    case 0:
                        key = 76;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 106;
                        break;
                    case 3:
                        key = 26;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[ k ] = (char)( chars[ k ] ^ key );
            }
            strings[ n ] = new String( chars ).intern();
        }
        magic = new byte[]{};
    }

    static PropertiesBlock read( InputStream inputstream ) throws IOException
    {
        checkMagic( inputstream );
        int i = readLength( inputstream );
        byte abyte0[] = readBlock( inputstream , i );

        ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream( abyte0 );
        Properties properties = new Properties();
        properties.load( bytearrayinputstream );

        logger.debug( strings[5] + i + strings[3] );

        // Bytes consumed by this block are the magic, the 4-byte length and the payload; for
        // example, a 1200-byte payload gives magic.length + 1204.
        int j = magic.length + 4 + i;

        return new PropertiesBlock( properties , j );
    }

    void write( OutputStream outputstream ) throws IOException
    {
        byte[] abyte0 = toBytes( properties );
        int i = abyte0.length;
        // The same false flag is passed to bytesToInt in readLength, so the length is encoded and
        // decoded in one byte order.
        byte[] abyte1 = ByteUtils.intToBytes( i , 4 , false );

        outputstream.write( magic );
        outputstream.write( abyte1 );
        outputstream.write( abyte0 );

        logger.debug( strings[4] + i + strings[3] );
    }

    static byte[] toBytes( Properties properties )
    {
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();

        try
        {
            // Properties.store also writes a timestamp comment line, so two writes of equal
            // properties can produce different bytes and lengths.
            properties.store( bytearrayoutputstream , strings[1] );

            return bytearrayoutputstream.toByteArray();
        }
        catch( IOException ioexception )
        {
            throw new RuntimeException( strings[0] );
        }
    }

    /**
     * Throws IOException at the first byte that differs, so a stream that does not start with a
     * block is rejected before its length is used.
     */
    static void checkMagic( InputStream inputstream ) throws IOException
    {
        byte abyte0[] = new byte[magic.length];
        StreamUtils.transferFully( inputstream , abyte0 );

        int i = 0;

        while( i < magic.length )
        {
            if( abyte0[i] != magic[i] )
            {
                throw new IOException( strings[2] );
            }
            i ++;
        }
    }

    /**
     * A negative length is rejected before any read. The initial capacity is capped at 8192, so a
     * large declared length allocates nothing up front and the array grows only as bytes arrive.
     * For length 20000 the reads request 8192, 8192, then 3616. Short reads simply loop again, and
     * end of stream before length bytes throws EOFException naming the missing count.
     */
    private static byte[] readBlock( InputStream inputstream , int length ) throws IOException
    {
        if( length < 0 )
        {
            throw new IOException( "Invalid block length: " + length );
        }

        byte[] buffer = new byte[ 8192 ];
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream( Math.min( length , buffer.length ) );
        int remaining = length;

        while( remaining > 0 )
        {
            int n = inputstream.read( buffer , 0 , Math.min( buffer.length , remaining ) );
            if( n == -1 )
            {
                throw new EOFException( "Unexpected end of stream, " + remaining + " bytes missing" );
            }
            bytearrayoutputstream.write( buffer , 0 , n );
            remaining -= n;
        }

        return bytearrayoutputstream.toByteArray();
    }

    /**
     * This must be called right after checkMagic, because the 4 length bytes follow the magic
     * directly.
     */
    static int readLength( InputStream inputstream ) throws IOException
    {
        byte abyte0[] = new byte[4];
        StreamUtils.transferFully( inputstream , abyte0 );

        return ByteUtils.bytesToInt( abyte0 , false );
    }

    int getOffset()
    {
        return offset;
    }

    Properties getProperties()
    {
        return properties;
    }

    PropertiesBlock( Properties properties_ , int offset_ )
    {
        properties = properties_;
        offset = offset_;
    }
}
