/*
 * Holds the last bootloader answer read into it, with status 0 and empty content until it is first
 * filled.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.response;

/**
 * Holds an answer of the bootloader.
 *
 */
public class ResponseBuffer {

   private int status;
   private byte[] content = new byte[ 0 ];


   public int getStatus() {
      return status;
   }


   public byte[] getContent() {
      return content;
   }


   /**
    * Package-private, so only ResponseReader in this package can fill it.
    */
   void set( int status, byte[] content ) {
      this.status = status;
      this.content = content;
   }

}
