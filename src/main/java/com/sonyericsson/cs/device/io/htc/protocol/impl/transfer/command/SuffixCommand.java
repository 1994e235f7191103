/*
 * Encodes the suffix command as a 100-byte frame: the static suffix bytes, then a carriage return,
 * with zeros after. The suffix is produced once at class load by XORing each character with one of
 * five keys chosen by position, then converted to ISO-8859-1 bytes.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Class for the Suffix-command.
 *
 */
public class SuffixCommand
extends Command {

   private static final byte[] suffix;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // Positions with the same remainder modulo 5 share one of the five keys.
         switch ( i % 5 ) {
            case 0:
               key = 88;
               break;
            case 1:
               key = 29;
               break;
            case 2:
               key = 25;
               break;
            case 3:
               key = 33;
               break;
            default:
               key = 23;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      suffix = ByteUtils.stringToBytes( new String( chars ).intern(), -1, StandardCharset.ISO_8859_1_CHARSET, false );
   }


   @Override
   public byte[] encode() {
      // The 100-byte size is fixed, so the suffix plus the carriage return must fit; trailing
      // bytes stay zero.
      byte[] header = new byte[ 100 ];
      for ( int i = 0; i < suffix.length; i++ ) {
         header[ i ] = suffix[ i ];
      }
      // carriage return
      header[ suffix.length ] = 13;
      return header;
   }

}
