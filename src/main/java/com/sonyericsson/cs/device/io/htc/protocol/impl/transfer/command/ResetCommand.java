/*
 * Encodes the reset command as a 100-byte frame: the static reset bytes, a carriage return, then
 * zero padding. The reset text is made once at class load by a position-keyed XOR with five
 * repeating keys, then turned into ISO-8859-1 bytes.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Class for the Reset-command.
 *
 */
public class ResetCommand
extends Command {

   private static final byte[] reset;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // The character at position i uses the key for i % 5, so keys repeat every five
         // characters.
         switch ( i % 5 ) {
            case 0:
               key = 93;
               break;
            case 1:
               key = 103;
               break;
            case 2:
               key = 63;
               break;
            case 3:
               key = 69;
               break;
            default:
               key = 21;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      reset = ByteUtils.stringToBytes( new String( chars ).intern(), -1, StandardCharset.ISO_8859_1_CHARSET, false );
   }


   @Override
   public byte[] encode() {
      // Fixed 100-byte frame; the reset bytes plus the carriage return must fit, and unused bytes
      // remain zero.
      byte[] header = new byte[ 100 ];
      for ( int i = 0; i < reset.length; i++ ) {
         header[ i ] = reset[ i ];
      }
      // carriage return
      header[ reset.length ] = 13;
      return header;
   }

}
