/*
 * Reads one bootloader answer from a channel into a ResponseBuffer, after setting the channel's
 * read timeout.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.response;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Reads an answer of the bootloader: a status byte, the length of the text and the text.
 *
 */
public final class ResponseReader {

   private ResponseReader() {
   }


   /**
    * Reads an answer.
    *
    * @param channel The channel to the phone.
    * @param buffer Takes the answer.
    * @param timeoutMillis The time to wait for the answer.
    * @throws IOException If no answer could be read.
    */
   public static void read( GenericCommunicationChannel channel, ResponseBuffer buffer, long timeoutMillis )
            throws IOException {
      // Sets the timeout first, so the two reads below use it.
      channel.setReadTimeout( timeoutMillis );
      byte[] head = channel.readBytes( 2 );
      // Both head bytes are masked to 0..255. For example, head {0x02, 0x05} gives status 2 and a
      // 5-byte text, and a length byte of 0xC8 means 200 bytes rather than -56.
      buffer.set( head[ 0 ] & 0xFF, channel.readBytes( head[ 1 ] & 0xFF ) );
   }

}
