/*
 * Encodes the terminator command as a 100-byte frame holding the static terminator bytes and a
 * closing carriage return, with zero padding after them. The terminator is decoded once at class
 * load by XOR with a five-key cycle indexed by position, then converted to ISO-8859-1 bytes.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Class for the Terminator-command.
 *
 */
public class TerminatorCommand
extends Command {

   private static final byte[] terminator;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // i % 5 selects the key, so the five values repeat along the string.
         switch ( i % 5 ) {
            case 0:
               key = 9;
               break;
            case 1:
               key = 78;
               break;
            case 2:
               key = 13;
               break;
            case 3:
               key = 71;
               break;
            default:
               key = 10;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      terminator = ByteUtils.stringToBytes( new String( chars ).intern(), -1, StandardCharset.ISO_8859_1_CHARSET, false );
   }


   @Override
   public byte[] encode() {
      // The frame is always 100 bytes; the terminator bytes and the carriage return must fit, and
      // the remaining bytes are zero.
      byte[] header = new byte[ 100 ];
      for ( int i = 0; i < terminator.length; i++ ) {
         header[ i ] = terminator[ i ];
      }
      // carriage return
      header[ terminator.length ] = 13;
      return header;
   }

}
