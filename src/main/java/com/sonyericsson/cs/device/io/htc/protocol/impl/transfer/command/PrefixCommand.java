/*
 * Encodes the prefix command as a 100-byte frame: the static prefix bytes, then a carriage return,
 * with all later bytes zero. The prefix is built once at class load by XORing each character with
 * a key that repeats every five positions, then converted to ISO-8859-1 bytes.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Class for the Prefix-command.
 *
 */
public class PrefixCommand
extends Command {

   private static final byte[] prefix;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         // The key is chosen by position modulo 5, so the same five values repeat along the
         // string.
         switch ( i % 5 ) {
            case 0:
               key = 5;
               break;
            case 1:
               key = 67;
               break;
            case 2:
               key = 1;
               break;
            case 3:
               key = 104;
               break;
            default:
               key = 19;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      prefix = ByteUtils.stringToBytes( new String( chars ).intern(), -1, StandardCharset.ISO_8859_1_CHARSET, false );
   }


   @Override
   public byte[] encode() {
      // The frame is always 100 bytes, so the prefix must be shorter than 100 bytes.
      byte[] header = new byte[ 100 ];
      for ( int i = 0; i < prefix.length; i++ ) {
         header[ i ] = prefix[ i ];
      }
      // carriage return
      header[ prefix.length ] = 13;
      return header;
   }

}
