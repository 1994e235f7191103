/*
 * Moves raw file bytes between disk and streams in chunks of up to 96000 bytes, reporting each
 * chunk to a progress tracker and checking for cancellation before writing it. copyToStream
 * appends a whole file to an open stream, while copyFromStream extracts exactly a given number of
 * bytes from a shared stream into a new file. Both methods close only the file side and leave the
 * caller's stream open.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier
{
    private static final String[] strings;

    static
    {
        // XOR-decodes the obfuscated string literals
        String[] encoded = { "", "", "", "" };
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
                        key = 31;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[ k ] = (char)( chars[ k ] ^ key );
            }
            strings[ n ] = new String( chars ).intern();
        }
    }

    /**
     * Each read length is capped by the bytes still owed, so the stream is never read past this
     * entry and any data after it stays in place. For l = 200000 the reads request 96000, 96000,
     * then 8000. A zero l creates an empty file without reading; a negative l skips the loop and
     * fails the length check.
     */
    static void copyFromStream( InputStream inputstream , File file , long l , ProgressTracker
      progressmonitor ) throws IOException, UserCanceledException
    {
        byte[] buffer = new byte[ 96000 ];
        long l1 = 0L;
        int i = 0;
        int j = 96000;
        long l2 = l;

        j = (int)Math.min( j , l2 );

        BufferedOutputStream bufferedoutputstream = new BufferedOutputStream( new FileOutputStream( file ) );

        try
        {
            while( l2 > 0L && ( i = inputstream.read( buffer , 0 , j ) ) != -1 )
            {
                progressmonitor.checkCanceled( strings[1] );
                l1 += i;
                bufferedoutputstream.write( buffer , 0 , i );
                progressmonitor.worked( i );
                l2 -= i;
                j = (int)Math.min( j , l2 );
            }

            // The stream ended before l bytes arrived; the partly written file is still closed by
            // the finally block.
            if( l2 != 0L )
            {
                throw new IOException( strings[2] + l1 + strings[0] + l );
            }
        }
        finally
        {
            bufferedoutputstream.close();
        }
    }

    /**
     * Copies until end of file, then compares the byte count against the file's current length and
     * fails if the file changed size while being read. l1 is the length seen before reading and
     * only appears in the message.
     */
    static void copyToStream( File file , OutputStream outputstream , ProgressTracker
      progressmonitor ) throws IOException, UserCanceledException
    {
        long l = 0L;
        int i = 0;
        byte[] buffer = new byte[ 96000 ];
        long l1 = file.length();
        BufferedInputStream bufferedinputstream = new BufferedInputStream( new FileInputStream( file ) );

        try
        {
            while( ( i = bufferedinputstream.read( buffer ) ) != -1 )
            {
                progressmonitor.checkCanceled( strings[1] );
                l += i;
                outputstream.write( buffer , 0 , i );
                progressmonitor.worked( i );
            }

            if( l != file.length() )
            {
                throw new IOException( strings[2] + l + strings[0] + l1 + strings[3] + file );
            }
        }
        finally
        {
            bufferedinputstream.close();
        }
    }
}
