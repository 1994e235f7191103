/*
 * Builds the header command sent before each block. It is a fixed 100-byte frame: the static
 * prefix, the length text, a space, the checksum text and a carriage return, with the rest zero.
 * The constructor turns the length and checksum strings into ISO-8859-1 bytes, so encode only
 * copies them into place. ChunkedTransfer supplies the hex length and checksum of the block.
 */
package com.sonyericsson.cs.device.io.htc.protocol.impl.transfer.command;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Class for the Header-command.
 *
 */
public class HeaderCommand
extends Command {

   /** This value changes during runtime. */
   public static int activeCount;
   /**
    * The one-byte start value is always replaced in the constructor.
    */
   private byte[] lengthField = { 0x1E };
   private byte[] checksumField = { 0x1E };
   private static final byte[] prefix;

   static {
      // XOR-decodes the encoded string
      char[] chars = "".toCharArray();
      // Each character is XORed with a key chosen by i % 5, and the result is converted to
      // ISO-8859-1 bytes.
      for ( int i = 0; i < chars.length; i++ ) {
         int key;
         switch ( i % 5 ) {
            case 0:
               key = 87;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 79;
               break;
            case 3:
               key = 21;
               break;
            default:
               key = 77;
               break;
         }
         chars[ i ] = (char)( chars[ i ] ^ key );
      }
      prefix = ByteUtils.stringToBytes( new String( chars ).intern(), -1, StandardCharset.ISO_8859_1_CHARSET, false );
   }


   /**
    * HeaderCommand contstructor.
    *
    * @param length The length of the data to send.
    * @param checksum The checksum of the data to send.
    */
   public HeaderCommand( String length, String checksum ) {
      super();

      this.lengthField = ByteUtils.stringToBytes( length, -1, StandardCharset.ISO_8859_1_CHARSET, false );
      this.checksumField = ByteUtils.stringToBytes( checksum, -1, StandardCharset.ISO_8859_1_CHARSET, false );

      // activeCount grows once per header built while the inherited startCount is nonzero. encode
      // then bumps startCount while activeCount is nonzero.
      if ( startCount != 0 ) {
         activeCount++;
      }
   }


   @Override
   public byte[] encode() {
      if ( activeCount != 0 ) {
         startCount++;
      }
      // Fixed size: the prefix, length text, checksum text and two separator bytes must fit in
      // 100, or an ArrayIndexOutOfBoundsException follows. The checksum text from
      // Integer.toHexString is at most eight characters.
      byte[] header = new byte[ 100 ];

      for ( int i = 0; i < prefix.length; i++ ) {
         header[ i ] = prefix[ i ];
      }
      // index tracks the next free byte as each field is appended.
      int index = prefix.length;

      for ( int i = 0; i < lengthField.length; i++ ) {
         header[ index++ ] = lengthField[ i ];
      }

      // space
      header[ index++ ] = 32;

      for ( int i = 0; i < checksumField.length; i++ ) {
         header[ index++ ] = checksumField[ i ];
      }

      // carriage return
      header[ index ] = 13;
      // index is not advanced past the carriage return, so every later byte stays zero.
      return header;
   }

}
