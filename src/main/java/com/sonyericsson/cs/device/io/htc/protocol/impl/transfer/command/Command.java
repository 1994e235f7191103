/*
 * Base class of the bootloader commands. A subclass supplies encode, and send writes those bytes
 * over a channel, turning a refused write into a ChannelException named after the command class.
 * encodeText builds the fixed 100-byte text form that the text commands share.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A command to the bootloader: 100 bytes of ASCII text ended by a carriage return, or raw data.
 *
 */
public abstract class Command {

   public static int startCount;


   /**
    * @return The bytes of the command.
    */
   public abstract byte[] encode();


   /**
    * Sends a command.
    *
    * @param channel The channel to the phone.
    * @param command The command.
    * @throws IOException If the command could not be written.
    */
   public static void send( GenericCommunicationChannel channel, Command command )
            throws IOException {
      // A false return from writeBytes is turned into an exception, so the caller always sees a
      // refused write. The message is the runtime class name of the command.
      if ( !channel.writeBytes( command.encode() ) ) {
         throw new ChannelException( command.getClass().getName() );
      }
   }


   /**
    * @return The 100 bytes of a text command: the text followed by a carriage return.
    */
   protected static byte[] encodeText( String text ) {
      // Java zero-fills new arrays, so every byte after the carriage return is zero padding.
      byte[] header = new byte[ 100 ];
      byte[] bytes = ByteUtils.stringToBytes( text, -1, StandardCharset.ISO_8859_1_CHARSET, false );
      // The text must take at most 99 bytes so the carriage return still fits inside the 100. A
      // longer text makes this copy or the index below throw.
      System.arraycopy( bytes, 0, header, 0, bytes.length );
      // carriage return
      header[ bytes.length ] = 13;
      return header;
   }

}
