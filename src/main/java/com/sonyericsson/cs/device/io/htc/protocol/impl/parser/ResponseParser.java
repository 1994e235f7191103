/*
 * Wraps one bootloader answer, given as a status and its text, and reports which of the four known
 * statuses it has. A status outside 0 to 3 makes all four checks false. logResponse writes the
 * status and the text to the shared class logger.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.parser;

import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Reads the answer of the bootloader to a block of data: its status (0 block accepted, 1 send the block again,
 * 2 transfer complete, 3 error) and the text that comes with it.
 *
 */
public class ResponseParser {

   private static final int ACCEPTED = 0;
   private static final int RETRY = 1;
   private static final int COMPLETE = 2;
   private static final int ERROR = 3;
   /**
    * All instances share this one logger.
    */
   private static LoggerInterface logger = LoggingHandler.createLogger();

   private final int status;
   private final byte[] content;


   /**
    * @param status The status of the answer.
    * @param content The text of the answer.
    */
   public ResponseParser( int status, byte[] content ) {
      this.status = status;
      this.content = content;
   }


   public boolean isBlockAccepted() {
      return status == ACCEPTED;
   }


   public boolean isRetryRequested() {
      return status == RETRY;
   }


   public boolean isRemoteError() {
      return status == ERROR;
   }


   public boolean isTransferComplete() {
      return status == COMPLETE;
   }


   /**
    * Logs the answer.
    */
   public void logResponse() {
      // ISO-8859-1 maps each byte to one character, so any text bytes decode. For example, status
      // 3 with the text FAIL is logged as "3 FAIL".
      logger.info( status + " " + new String( content, StandardCharset.ISO_8859_1_CHARSET ) );
   }

}
