/*
 * Implements HTCProtocol by writing Command objects to the channel. The handshake, password and
 * memory card settings each become one 100-byte text command through sendText. sendNBHFile runs a
 * ChunkedTransfer of the image between the prefix, suffix and terminator commands, and shutdown
 * sends a reset. The service keeps no state, so getNewInstance only hands out a fresh object.
 */
package com.sonyericsson.cs.device.io.htc.protocol.service;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.ChunkedTransfer;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.Command;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.PrefixCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.ResetCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.SuffixCommand;
import com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command.TerminatorCommand;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The HTC protocol: text commands to the bootloader and the chunked transfer of NBH images.
 *
 */
public class HtcProtocolService
implements HTCProtocol {

   /** The time to wait for the answer to a block of data. */
   public static final long TIMEOUT_MS = 60000;


   @Override
   public GenericProtocol getNewInstance() {
      return new HtcProtocolService();
   }


   @Override
   public PROTOCOL_IMPL getProtocolImplementation() {
      return PROTOCOL_IMPL.PROTOCOL_HTC;
   }


   @Override
   public void handshake( GenericCommunicationChannel channel )
            throws IOException {
      // The handshake is the text command with empty text.
      sendText( channel, "" ); //$NON-NLS-1$
   }


   @Override
   public void password( String password, GenericCommunicationChannel channel )
            throws IOException {
      sendText( channel, password );
   }


   @Override
   public void setMemorycardID( String id, GenericCommunicationChannel channel )
            throws IOException {
      sendText( channel, id );
   }


   @Override
   public void setMemorycardVersion( String version, GenericCommunicationChannel channel )
            throws IOException {
      sendText( channel, version );
   }


   /**
    * Sends the image between the prefix and the suffix, then the terminator.
    */
   @Override
   public void sendNBHFile( GenericCommunicationChannel channel, InputStream image, long size )
            throws IOException {
      // Each step starts only after the previous one returns. A refused write throws
      // ChannelException, and the later steps are then skipped.
      Command.send( channel, new PrefixCommand() );
      // Passes the one-minute TIMEOUT_MS on to the transfer.
      new ChunkedTransfer().transfer( channel, image, size, TIMEOUT_MS );
      Command.send( channel, new SuffixCommand() );
      Command.send( channel, new TerminatorCommand() );
   }


   @Override
   public void shutdown( GenericCommunicationChannel channel )
            throws IOException {
      Command.send( channel, new ResetCommand() );
   }


   private static void sendText( GenericCommunicationChannel channel, final String text )
            throws IOException {
      // An anonymous Command wraps the text. The text must be final so that encode can use it, and
      // it must fit the 99 bytes that encodeText allows.
      Command.send( channel, new Command() {

         @Override
         public byte[] encode() {
            return encodeText( text );
         }
      } );
   }

}
