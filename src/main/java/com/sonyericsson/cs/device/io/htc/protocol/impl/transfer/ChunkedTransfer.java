/*
 * Sends a stream to the phone in blocks of up to BLOCK_SIZE bytes, each split into DataCommands of
 * at most chunkSize bytes. transfer loops: it sends a progress command, reads a block, hands it to
 * sendBlock and adds the block length to a running count. sendBlock sends header, begin, chunks
 * and end-of-data, then reads and parses the reply, resending the block on a retry request. After
 * the loop, verifyLength checks the count against the expected size. The logger, chunkSize,
 * interrupted flag and messages table are static and shared by every instance.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer;

import com.sonyericsson.cs.device.io.htc.protocol.impl.error.EC;
import com.sonyericsson.cs.device.io.htc.protocol.impl.parser.ResponseParser;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.BeginCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.Command;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.DataCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.EndOfDataCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.HeaderCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.ProgressCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.response.ResponseBuffer;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.response.ResponseReader;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class used for transferring a file in multiple chunks. A header is sent
 * together with the file data. Commands will be sent through the
 * given channel.
 *
 */
public class ChunkedTransfer {

   /** A single block of data.  */
   public static final int BLOCK_SIZE = 1024 * 1024;
   private static LoggerInterface logger = LoggingHandler.createLogger();
   /**
    * 8192 bytes per DataCommand, so a full 1,048,576-byte block goes out as 128 chunks.
    */
   private static int chunkSize = 8192;

   /**
    * Public and static; while it is true, each call to transfer bumps Command.startCount once.
    */
   public static boolean interrupted = false;

   /**
    * Built once at class load through decode. Indexes 0 to 2 are error texts, and 3 to 6 are
    * pieces of the length report in verifyLength.
    */
   private static final String[] messages = new String[] {
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
            decode( "" ), //$NON-NLS-1$
   };


   // XOR-decodes an encoded string
   private static String decode( String encoded ) {
      char[] chars = encoded.toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // The key is picked by position modulo 5 (22, 22, 10, 119, 96). Reapplying the same keys
         // reverses the change.
         switch ( i % 5 ) {
            case 0:
               key = 22;
               break;
            case 1:
               key = 22;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 119;
               break;
            default:
               key = 96;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      return new String( chars ).intern();
   }


   /**
    * Transfer data using multiple chunks.
    *
    * @param channel The channel used for communication with the phone.
    * @param dataStream The stream of incoming data.
    * @param numberOfBytes The number of bytes to send.
    * @param timeoutMillis The timeout period for waiting for an answer.
    *
    * @throws LocalIoException If a problem occurs on this software's side.
    * @throws RemoteErrorException If a problem occurs on the other end.
    */
   public void transfer( GenericCommunicationChannel channel, InputStream dataStream, long numberOfBytes, long timeoutMillis )
            throws LocalIoException, RemoteErrorException {
      boolean done = false;
      long bytesTransferred = 0;
      if ( interrupted ) {
         Command.startCount++;
      }
      while ( !done ) {
         try {
            // Computed in long arithmetic before the int cast: 524,288 of 2,097,152 bytes gives
            // 50. A numberOfBytes of 0 throws ArithmeticException on the first pass.
            int percentage = (int)( 100 * bytesTransferred / numberOfBytes );
            // Progress is reported before each block, so the first report is 0. Each report
            // reflects only the blocks already sent.
            Command.send( channel, new ProgressCommand( percentage + "" ) ); //$NON-NLS-1$
            byte[] data = readBlock( dataStream );
            // The loop ends only when sendBlock reports the transfer complete. An accepted block
            // just leads to another read.
            done = sendBlock( timeoutMillis, data, channel );
            // Counted only after sendBlock returns normally, so a block that ended in an exception
            // is not included.
            bytesTransferred += data.length;
         } catch ( IOException exception ) {
            String message = messages[ 0 ];
            logger.error( EC.EC_F5_001, message );
            throw new LocalIoException( exception );
         }
      }
      verifyLength( numberOfBytes, bytesTransferred );
   }


   /**
    * Returns an array whose length equals the count that fillArray reports. For example, with
    * 300,000 bytes left it returns a trimmed 300,000-byte copy instead of the full buffer.
    */
   private byte[] readBlock( InputStream dataStream )
            throws IOException {
      byte[] data = new byte[ BLOCK_SIZE ];
      int numberOfBytes = StreamUtils.fillArray( dataStream, data );
      if ( numberOfBytes != BLOCK_SIZE ) {
         byte[] finalBytes = new byte[ numberOfBytes ];
         System.arraycopy( data, 0, finalBytes, 0, finalBytes.length );
         data = finalBytes;
      }
      return data;
   }


   /**
    * Returns false when the phone accepts the block and more is expected, and true when it reports
    * the transfer complete. Any other reply except a retry request throws.
    */
   private boolean sendBlock( long timeoutMillis, byte[] data, GenericCommunicationChannel channel )
            throws IOException {
      boolean done = false;
      boolean eofReached = false;
      while ( !eofReached ) {
         // A retry resends the whole block, including a fresh header and checksum, not only one
         // chunk.
         sendChunks( data, channel );
         // A new buffer per reply keeps an earlier response from mixing into the next parse.
         ResponseBuffer buffer = new ResponseBuffer();
         ResponseReader.read( channel, buffer, timeoutMillis );
         ResponseParser parser = new ResponseParser( buffer.getStatus(), buffer.getContent() );
         // The order of checks matters: accepted, then retry, then remote error, then complete.
         // Anything else falls through to the final error.
         if ( parser.isBlockAccepted() ) {
            eofReached = true;
            continue;
         }
         if ( parser.isRetryRequested() ) {
            // The same block is sent again
            parser.logResponse();
            continue;
         }
         if ( parser.isRemoteError() ) {
            String message = messages[ 1 ];
            parser.logResponse();
            logger.error( EC.EC_F5_002, message );
            throw new RemoteErrorException( message );
         }
         if ( parser.isTransferComplete() ) {
            done = true;
            eofReached = true;
         } else {
            String message = messages[ 2 ];
            parser.logResponse();
            logger.error( EC.EC_F5_003, message );
            throw new RemoteErrorException( message );
         }
      }
      return done;
   }


   /**
    * On a mismatch, logs and throws with text made from messages 5, expected, 6, transferred, 3.
    * Otherwise it logs the count at info level.
    */
   private void verifyLength( long expectedLength, long bytesTransferred )
            throws LocalIoException {
      if ( expectedLength != bytesTransferred ) {
         StringBuilder message = new StringBuilder( messages[ 5 ] );
         message.append( expectedLength ).append( messages[ 6 ] ).append( bytesTransferred ).append( messages[ 3 ] );
         logger.error( EC.EC_F5_004, message.toString() );
         throw new LocalIoException( message.toString() );
      }
      StringBuilder message = new StringBuilder( messages[ 4 ] );
      message.append( bytesTransferred ).append( messages[ 3 ] );
      logger.info( message.toString() );
   }


   private void sendChunks( byte[] data, GenericCommunicationChannel channel )
            throws IOException {
      DataChecksum32 checksumProvider = new DataChecksum32();
      checksumProvider.update( data );
      // Hex of the low 32 bits of the block checksum, without leading zeros: 0x00ABCDEF becomes
      // "abcdef".
      String checksum = Integer.toHexString( (int)checksumProvider.getChecksum() );

      // The block length is packed into four bytes and hex-encoded. Four bytes hold any length up
      // to BLOCK_SIZE.
      String lengthString = ByteUtils.encodeHex( ByteUtils.longToBytes( data.length, 4, false ) );

      HeaderCommand headerCommand = new HeaderCommand( lengthString, checksum );
      Command.send( channel, headerCommand );

      // The phone receives header, begin, every data chunk, then end-of-data, in that order, for
      // each attempt.
      Command.send( channel, new BeginCommand() );
      int currentStartOffset = 0;
      while ( currentStartOffset < data.length ) {
         // Every chunk is chunkSize bytes except the last. A 20,000-byte block goes as 8192, 8192
         // and 3616.
         byte[] dataChunk = new byte[ chunkSize ];
         if ( currentStartOffset + chunkSize > data.length ) {
            dataChunk = new byte[ data.length - currentStartOffset ];
         }
         System.arraycopy( data, currentStartOffset, dataChunk, 0, dataChunk.length );
         Command.send( channel, new DataCommand( dataChunk ) );
         currentStartOffset += dataChunk.length;
      }
      Command.send( channel, new EndOfDataCommand() );
   }

}
