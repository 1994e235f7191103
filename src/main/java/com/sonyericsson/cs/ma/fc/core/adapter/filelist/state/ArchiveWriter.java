/*
 * Packs a list of service items into one gzip-compressed archive file. write first asks the
 * resolver for the files behind each item's category and saves each item's file selection into a
 * shared Properties object. It then merges those files into one sorted list without duplicates and
 * adds a record per file with its name and size. Only once those properties are complete does it
 * open the target, write a properties block and append each file's raw bytes in the same sorted
 * order. Progress is counted in bytes of file content, and cancellation is checked before and
 * during each file copy.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class ArchiveWriter
{
    /** LoggerInterface instance for the class */
    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Maps each item's category to the files on disk that belong to it; it is supplied by the
     * caller and never replaced.
     */
    private final FileResolver resolver;

    /**
     * Texts for log lines, progress labels and cancel messages, built once by the static
     * initializer and looked up by index.
     */
    private static final String[] strings;

    static
    {
        // XOR-decodes the obfuscated string literals
        String[] encoded = { "", "", "", "", "", "", "" };
        strings = new String[ encoded.length ];
        for( int n = 0 ; n < encoded.length ; n ++ )
        {
            char[] chars = encoded[ n ].toCharArray();
            for( int k = 0 ; k < chars.length ; k ++ )
            {
                int key;
                // The key repeats every five characters, so positions 0, 5 and 10 share one key.
                switch( k % 5 )
                {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 122;
                        break;
                    case 3:
                        key = 114;
                        break;
                    default:
                        key = 76;
                        break;
                }
                chars[ k ] = (char)( chars[ k ] ^ key );
            }
            strings[ n ] = new String( chars ).intern();
        }
    }

    public ArchiveWriter( FileResolver resolver_ )
    {
        resolver = resolver_;
    }

    public void write( List<ServiceItem> list , File file , ProgressMonitor progressmonitor ) throws IOException,
      UserCanceledException
    {
        GZIPOutputStream gzipoutputstream = null;
        List<File> list_file = null;
        Properties properties = new Properties();

        try
        {
            // An unknown amount of work (-1) is announced here, because the byte total is only
            // known after collectFiles; it is set on a tracker in writeEntries.
            progressmonitor.beginTask( strings[5] + list.size() + strings[3] , -1 , true );

            list_file = collectFiles( list , properties );
            // This must run before writeEntries, because the properties block serializes the
            // Properties at the moment it is written, and records added later would not reach the
            // archive.
            writeHeaders( list_file , properties );
            // The target is not opened or truncated until every file has been resolved and
            // recorded.
            gzipoutputstream = new GZIPOutputStream( new FileOutputStream( file ) );

            logger.debug( strings[6] + file );

            writeEntries( properties , list_file , gzipoutputstream , progressmonitor );

            logger.debug( strings[4] );
        }
        finally
        {
            // Closing the gzip stream writes its trailer, and this runs even on cancel or error,
            // so a partial archive is still closed.
            StreamUtils.closeOutputStream( gzipoutputstream );
            progressmonitor.done();
        }

        // This is reached only when write finishes without an exception, so failed or canceled
        // writes are not counted.
        if( AdapterConstants.countingEnabled )
        {
            FileRecord.counter ++;
        }
    }

    /**
     * Lays out the archive body as one properties block followed by the files' contents back to
     * back, with no separators; the only per-file size information is the length stored in each
     * FileRecord.
     */
    void writeEntries( Properties properties , List<File> list , OutputStream outputstream , ProgressMonitor
      progressmonitor ) throws IOException, UserCanceledException
    {
        // Sum of all file lengths; for example, files of 10 and 30 bytes give 40 units of total
        // work, matching the byte counts FileCopier reports per chunk.
        long l = 0L;

        for( File file : list )
        {
            l += file.length();
        }

        ProgressTracker progressmonitor1 = new ProgressTracker( progressmonitor );
        progressmonitor1.setTotalWork( l );

        // The offset is -1 because it only carries meaning for blocks that are read back.
        PropertiesBlock propertiesblock = new PropertiesBlock( properties , -1 );
        propertiesblock.write( outputstream );

        for( File file1 : list )
        {
            progressmonitor1.checkCanceled( strings[2] );
            // The output stream stays open across files; only write closes it.
            FileCopier.copyToStream( file1 , outputstream , progressmonitor1 );

            logger.debug( strings[0] + file1 + "" + file1.length() + strings[1] );
        }
    }

    /**
     * Saves the selection for each item under that item's position in the list and returns the
     * union of all their files. The index advances for every item, even one whose category
     * resolves to no files, so indexes stay aligned with list positions. Duplicates across
     * categories collapse in the set: items resolving to {a,b} and {b,c} yield [a,b,c].
     */
    List<File> collectFiles( List<ServiceItem> list , Properties properties ) throws IOException
    {
        Set< File > set = new HashSet< File >();
        int i = 0;

        for( ServiceItem serviceitem : list )
        {
            ServiceCategory servicecategory = serviceitem.getCategory();
            Collection<File> collection = resolver.getFiles( servicecategory );
            FileSelection fileselection = FileSelection.create( serviceitem , collection );
            fileselection.saveTo( i , properties );
            set.addAll( collection );
            i ++;
        }

        List<File> list_file = new LinkedList<File>();
        list_file.addAll( set );
        // Sorting by File's natural path ordering fixes the order, so header indexes and body
        // order match regardless of HashSet iteration order.
        Collections.sort( list_file );

        return list_file;
    }

    /**
     * Record i describes the i-th file of the sorted list, which is the same position at which
     * writeEntries copies it. Sizes come from file.length() here, and the third FileRecord
     * argument is -1 for every file.
     */
    void writeHeaders( List<File> list , Properties properties )
    {
        int i = 0;
        long l = -1L;

        for( File file : list )
        {
            FileRecord filerecord = new FileRecord( file.getName() , file.length() , l );
            filerecord.saveTo( i , properties );
            i ++;
        }
    }
}
