/*
 * Sends one chunk of raw data exactly as given, without the 100-byte text form.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

/**
 * Class for the Data-command: a chunk of the data, sent as it is.
 *
 */
public class DataCommand
extends Command {

   private final byte[] data;


   /**
    * @param data The chunk.
    */
   public DataCommand( byte[] data ) {
      this.data = data;
   }


   @Override
   public byte[] encode() {
      // Returns the stored array itself, so any change made to it before send shows in the bytes
      // written.
      return data;
   }

}
