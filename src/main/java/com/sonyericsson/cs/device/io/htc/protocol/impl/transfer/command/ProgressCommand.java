/*
 * Sends the percentage in the 100-byte text form. For example, "50" becomes its two bytes, a
 * carriage return and zero padding.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

/**
 * Class for the Progress-command: the percentage of the image sent so far.
 *
 */
public class ProgressCommand
extends Command {

   private final String percentage;


   /**
    * @param percentage The percentage sent so far.
    */
   public ProgressCommand( String percentage ) {
      this.percentage = percentage;
   }


   @Override
   public byte[] encode() {
      return encodeText( percentage );
   }

}
