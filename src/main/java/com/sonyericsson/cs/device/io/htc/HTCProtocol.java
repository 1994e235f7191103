/*
 * Declares the steps taken with an HTC bootloader: the handshake, the password and memory card
 * settings, sending an NBH image, and shutdown. Each step writes over the given channel and
 * reports a failure as IOException. HtcProtocolService implements the steps by writing commands.
 */
package com.sonyericsson.cs.device.io.htc;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Protocol towards the bootloader of an HTC phone.
 *
 */
public interface HTCProtocol
extends GenericProtocol {

   /**
    * HtcProtocolService sends a text command with empty text for this step.
    */
   void handshake( GenericCommunicationChannel channel )
            throws IOException;


   /**
    * The password, id and version are each sent as one 100-byte text command, so each must fit in
    * 99 bytes to leave room for the carriage return.
    */
   void password( String password, GenericCommunicationChannel channel )
            throws IOException;


   void setMemorycardID( String id, GenericCommunicationChannel channel )
            throws IOException;


   void setMemorycardVersion( String version, GenericCommunicationChannel channel )
            throws IOException;


   /**
    * Sends an NBH image.
    *
    * @param channel The channel to the phone.
    * @param image The image.
    * @param size The size of the image.
    * @throws IOException If the image could not be sent.
    */
   void sendNBHFile( GenericCommunicationChannel channel, InputStream image, long size )
            throws IOException;


   /**
    * HtcProtocolService sends a ResetCommand for this step.
    */
   void shutdown( GenericCommunicationChannel channel )
            throws IOException;

}
