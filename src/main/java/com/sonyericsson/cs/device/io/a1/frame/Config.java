/*
 * Builds, parses, sends and receives framed messages of a four-byte header, a body and a one-byte
 * checksum trailer over a GenericCommunicationChannel. Header byte 0 holds the flag bits, channel
 * and sequence, byte 1 the version, and bytes 2 and 3 the body length, low byte first. The
 * checksum starts at zero, has every header and body byte XORed in, and then has 7 added. The
 * `finalized` flag makes resetChecksum, xorWithTrailer and updateChecksum run in that order, once
 * per computation. Subclasses provide the encoding, naming and transmit logic, and a static
 * initializer fills the shared message table used in every error text.
 */
package com.sonyericsson.cs.device.io.a1.frame;

import com.sonyericsson.cs.device.io.frame.ChecksummedFrame;
import com.sonyericsson.cs.device.io.frame.FrameException;
import com.sonyericsson.cs.device.io.frame.KeyCodeTable;
import com.sonyericsson.cs.device.io.frame.BinaryUtils;
import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.BlockReadChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SegmentedReadChannel;

import java.io.IOException;

public abstract class Config {
   private static LoggerInterface logger;
   public static final int HEADER_SIZE = 4;
   public static final int FLAGS_SIZE = 1;
   public static final int VERSION_SIZE = 1;
   public static final int CHECKSUM_SIZE = 1;
   public static final int HEADER_TAIL_SIZE = 3;
   /**
    * 0x80, the top bit of header byte 0, which isFinalFrame and refreshStatus test.
    */
   public static final byte FINAL_FRAME_FLAG = -128;
   /**
    * 0x89: isStartFrame needs bits 7, 3 and 0 of the first header byte all set.
    */
   public static final byte START_FRAME_MASK = -119;
   /**
    * 0xBF, which clears bit 6 (ACK_REQUIRED_FLAG) and keeps all other bits.
    */
   public static final byte APP_PROT_MASK = -65;
   public static final byte ACK_REQUIRED_FLAG = 64;
   public static final byte[] EMPTY_BYTES;
   public static final byte DEFAULT_SEQUENCE = 1;
   public static final byte DEFAULT_CHANNEL = 1;
   public static final boolean doSyncRcvLoop = true;
   public static final boolean doOldMultiProtFunc = false;
   public static final boolean doSyncSendLoop = true;
   public static final boolean doOldSendFunc = false;
   public static final byte[] ACK_FRAME;
   public static final byte FA_ALWAYS = 1;
   public static final byte FA_LEADING = 2;
   public static final byte FA_TRAILING = 3;
   public static final byte FA_CHANNEL = 4;
   public static final byte FA_RESERVED = 5;
   public static final byte BITLEN = -1;
   private static String errorPrefix;
   /**
    * Type and id are fixed at construction and, together with the version, are passed to
    * KeyCodeTable.lookup in receive.
    */
   private int type;
   private int id;
   private byte[] header;
   private byte[] body;
   private byte[] trailer;
   /**
    * True only when the header's final-frame bit was seen (refreshStatus) or an acknowledgement
    * was requested (setAckRequired).
    */
   private boolean ready = false;
   /**
    * Set by updateChecksum. While it is true, resetChecksum, xorWithTrailer and updateChecksum all
    * throw, so a new checksum pass needs it cleared first, as receive does.
    */
   private boolean finalized = false;
   /**
    * Many branches below take their normal path only when this is 0, and continue to other code
    * when it is nonzero.
    */
   public static int debugLevel;
   /**
    * Shared error and log texts, indexed by number. It is assigned only after all 54 slots have
    * been filled in the static block.
    */
   private static final String[] messages;

   static {
      String[] table = new String[54];
      String[] target = table;
      int index = 0;
      String encoded = "";
      // Step -1 is handled by the default branch, so the first pass fills slot 0. Each case k then
      // fills slot k+1, and case 52 fills slot 53 and leaves the loop.
      int step = -1;

      while(true) {
         // Both helpers run on every pass, so each slot holds the decoded text and never the raw
         // literal.
         String decoded = fromXorChars(toXorChars(encoded));
         switch(step) {
         case 0:
            target[index] = decoded;
            target = table;
            index = 2;
            encoded = "";
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            target = table;
            index = 3;
            encoded = "";
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            target = table;
            index = 4;
            encoded = "";
            step = 3;
            continue;
         case 3:
            target[index] = decoded;
            target = table;
            index = 5;
            encoded = "";
            step = 4;
            continue;
         case 4:
            target[index] = decoded;
            target = table;
            index = 6;
            encoded = "";
            step = 5;
            continue;
         case 5:
            target[index] = decoded;
            target = table;
            index = 7;
            encoded = "";
            step = 6;
            continue;
         case 6:
            target[index] = decoded;
            target = table;
            index = 8;
            encoded = "";
            step = 7;
            continue;
         case 7:
            target[index] = decoded;
            target = table;
            index = 9;
            encoded = "";
            step = 8;
            continue;
         case 8:
            target[index] = decoded;
            target = table;
            index = 10;
            encoded = "";
            step = 9;
            continue;
         case 9:
            target[index] = decoded;
            target = table;
            index = 11;
            encoded = "";
            step = 10;
            continue;
         case 10:
            target[index] = decoded;
            target = table;
            index = 12;
            encoded = "";
            step = 11;
            continue;
         case 11:
            target[index] = decoded;
            target = table;
            index = 13;
            encoded = "";
            step = 12;
            continue;
         case 12:
            target[index] = decoded;
            target = table;
            index = 14;
            encoded = "";
            step = 13;
            continue;
         case 13:
            target[index] = decoded;
            target = table;
            index = 15;
            encoded = "";
            step = 14;
            continue;
         case 14:
            target[index] = decoded;
            target = table;
            index = 16;
            encoded = "";
            step = 15;
            continue;
         case 15:
            target[index] = decoded;
            target = table;
            index = 17;
            encoded = "";
            step = 16;
            continue;
         case 16:
            target[index] = decoded;
            target = table;
            index = 18;
            encoded = "";
            step = 17;
            continue;
         case 17:
            target[index] = decoded;
            target = table;
            index = 19;
            encoded = "";
            step = 18;
            continue;
         case 18:
            target[index] = decoded;
            target = table;
            index = 20;
            encoded = "";
            step = 19;
            continue;
         case 19:
            target[index] = decoded;
            target = table;
            index = 21;
            encoded = "";
            step = 20;
            continue;
         case 20:
            target[index] = decoded;
            target = table;
            index = 22;
            encoded = "";
            step = 21;
            continue;
         case 21:
            target[index] = decoded;
            target = table;
            index = 23;
            encoded = "";
            step = 22;
            continue;
         case 22:
            target[index] = decoded;
            target = table;
            index = 24;
            encoded = "";
            step = 23;
            continue;
         case 23:
            target[index] = decoded;
            target = table;
            index = 25;
            encoded = "";
            step = 24;
            continue;
         case 24:
            target[index] = decoded;
            target = table;
            index = 26;
            encoded = "";
            step = 25;
            continue;
         case 25:
            target[index] = decoded;
            target = table;
            index = 27;
            encoded = "";
            step = 26;
            continue;
         case 26:
            target[index] = decoded;
            target = table;
            index = 28;
            encoded = "";
            step = 27;
            continue;
         case 27:
            target[index] = decoded;
            target = table;
            index = 29;
            encoded = "";
            step = 28;
            continue;
         case 28:
            target[index] = decoded;
            target = table;
            index = 30;
            encoded = "";
            step = 29;
            continue;
         case 29:
            target[index] = decoded;
            target = table;
            index = 31;
            encoded = "";
            step = 30;
            continue;
         case 30:
            target[index] = decoded;
            target = table;
            index = 32;
            encoded = "";
            step = 31;
            continue;
         case 31:
            target[index] = decoded;
            target = table;
            index = 33;
            encoded = "";
            step = 32;
            continue;
         case 32:
            target[index] = decoded;
            target = table;
            index = 34;
            encoded = "";
            step = 33;
            continue;
         case 33:
            target[index] = decoded;
            target = table;
            index = 35;
            encoded = "";
            step = 34;
            continue;
         case 34:
            target[index] = decoded;
            target = table;
            index = 36;
            encoded = "";
            step = 35;
            continue;
         case 35:
            target[index] = decoded;
            target = table;
            index = 37;
            encoded = "";
            step = 36;
            continue;
         case 36:
            target[index] = decoded;
            target = table;
            index = 38;
            encoded = "";
            step = 37;
            continue;
         case 37:
            target[index] = decoded;
            target = table;
            index = 39;
            encoded = "";
            step = 38;
            continue;
         case 38:
            target[index] = decoded;
            target = table;
            index = 40;
            encoded = "";
            step = 39;
            continue;
         case 39:
            target[index] = decoded;
            target = table;
            index = 41;
            encoded = "";
            step = 40;
            continue;
         case 40:
            target[index] = decoded;
            target = table;
            index = 42;
            encoded = "";
            step = 41;
            continue;
         case 41:
            target[index] = decoded;
            target = table;
            index = 43;
            encoded = "";
            step = 42;
            continue;
         case 42:
            target[index] = decoded;
            target = table;
            index = 44;
            encoded = "";
            step = 43;
            continue;
         case 43:
            target[index] = decoded;
            target = table;
            index = 45;
            encoded = "";
            step = 44;
            continue;
         case 44:
            target[index] = decoded;
            target = table;
            index = 46;
            encoded = "";
            step = 45;
            continue;
         case 45:
            target[index] = decoded;
            target = table;
            index = 47;
            encoded = "";
            step = 46;
            continue;
         case 46:
            target[index] = decoded;
            target = table;
            index = 48;
            encoded = "";
            step = 47;
            continue;
         case 47:
            target[index] = decoded;
            target = table;
            index = 49;
            encoded = "";
            step = 48;
            continue;
         case 48:
            target[index] = decoded;
            target = table;
            index = 50;
            encoded = "";
            step = 49;
            continue;
         case 49:
            target[index] = decoded;
            target = table;
            index = 51;
            encoded = "";
            step = 50;
            continue;
         case 50:
            target[index] = decoded;
            target = table;
            index = 52;
            encoded = "";
            step = 51;
            continue;
         case 51:
            target[index] = decoded;
            target = table;
            index = 53;
            encoded = "";
            step = 52;
            continue;
         case 52:
            target[index] = decoded;
            // The table, the logger and the byte constants are all assigned here on the last step,
            // after every message slot has been written.
            messages = table;
            logger = LoggingHandler.createLogger();
            EMPTY_BYTES = new byte[0];
            // A single byte is the whole acknowledgement. send waits for it, and receive writes it
            // back after a frame checks out.
            ACK_FRAME = new byte[]{6};
            errorPrefix = fromXorChars(toXorChars(""));
            break;
         default:
            target[index] = decoded;
            target = table;
            index = 1;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }

   /**
    * Creates an empty frame: header, body and trailer are null, so setLength, setChannel and the
    * checksum methods throw until allocateHeader and allocateTrailer are called.
    */
   public Config(int parsed_type, int parsed_id) {
      this.type = parsed_type;
      this.id = parsed_id;
      this.header = null;
      this.body = null;
      this.trailer = null;
      this.setReady(false);
   }

   /**
    * Takes the three parts as given, with no checksum check. refreshStatus reads header[0], so the
    * header must be non-null and hold at least one byte.
    */
   public Config(int parsed_type, int parsed_id, byte[] encoded_header, byte[] encoded_body, byte[] encoded_trailer) {
      this.type = parsed_type;
      this.id = parsed_id;
      this.header = encoded_header;
      this.body = encoded_body;
      this.trailer = encoded_trailer;
      this.refreshStatus();
   }

   /**
    * Parses a complete encoded frame. Header bytes 2 and 3 give the body length, so header 00 00
    * 05 01 means 5 + 256 = 261 body bytes, and the input must then be at least 4 + 261 + 1 = 266
    * bytes. The last byte is kept and compared with a freshly computed checksum, and a mismatch
    * throws instead of producing a frame.
    */
   public Config(int parsed_type, int parsed_id, byte[] format_frame) throws FrameException {
      String prefix = errorPrefix + Config.messages[1];
      this.type = parsed_type;
      this.id = parsed_id;
      this.header = new byte[4];
      // Five bytes is the smallest frame: a four-byte header, an empty body and the one-byte
      // checksum.
      if(format_frame.length < 5) {
         throw new FrameException(prefix + Config.messages[0]);
      } else {
         System.arraycopy(format_frame, 0, this.header, 0, 4);
         int bodyLength = readLength(this.header);
         this.body = new byte[bodyLength];
         if(format_frame.length < 4 + bodyLength + 1) {
            throw new FrameException(prefix + Config.messages[3]);
         } else {
            System.arraycopy(format_frame, 4, this.body, 0, bodyLength);
            this.trailer = new byte[1];
            // A separate copy of the received checksum is needed because resetChecksum below sets
            // trailer[0] to zero before recomputing it.
            byte[] receivedChecksum = new byte[1];
            System.arraycopy(format_frame, 4 + bodyLength, this.trailer, 0, 1);
            System.arraycopy(format_frame, 4 + bodyLength, receivedChecksum, 0, 1);
            this.resetChecksum();
            this.xorWithTrailer(this.header);
            this.xorWithTrailer(this.body);
            this.updateChecksum();
            if(!this.verifyTrailer(receivedChecksum)) {
               throw new FrameException(prefix + Config.messages[2]);
            } else {
               this.refreshStatus();
            }
         }
      }
   }

   public int getType() {
      return this.type;
   }

   public int getId() {
      return this.id;
   }

   public void setReady(boolean status_ready) {
      this.ready = status_ready;
   }

   public boolean isReady() {
      return this.ready;
   }

   public byte[] getHeader() {
      return this.header;
   }

   public byte[] getBody() {
      return this.body;
   }

   public byte[] getTrailer() {
      return this.trailer;
   }

   /**
    * With debugLevel 0, ready ends up equal to the final-frame bit: header[0] = 0x81 gives true,
    * 0x01 gives false. With a nonzero debugLevel, the fall-through leaves ready false.
    */
   public void refreshStatus() {
      if((this.header[0] & -128) == -128) {
         this.setReady(true);
         if(debugLevel == 0) {
            return;
         }
      }
      this.setReady(false);
   }

   /**
    * With debugLevel 0, true sets bit 6 of header byte 0 and false clears it. For example, 0x81
    * becomes 0xC1, and 0xC1 becomes 0x81 again. The ready flag is set to the same value.
    */
   protected void setAckRequired(boolean ack_required) throws FrameException {
      this.checkHeader();
      this.setReady(ack_required);
      if(ack_required) {
         this.header[0] = (byte)(this.header[0] | 64);
         if(debugLevel == 0) {
            return;
         }
      }
      this.header[0] = (byte)(this.header[0] & -65);
   }

   /**
    * Stores the length little-endian in header bytes 2 and 3, so 300 becomes 0x2C, 0x01. Values
    * outside 0 to 65535 throw and leave the header untouched.
    */
   protected void setLength(int length_in_bytes) throws FrameException {
      String prefix = errorPrefix + Config.messages[4];
      this.checkHeader();
      if(length_in_bytes >= 0 && length_in_bytes <= '\uffff') {
         this.header[2] = (byte)(length_in_bytes & 255);
         this.header[3] = (byte)(length_in_bytes >> 8 & 255);
      } else {
         throw new FrameException(prefix + Config.messages[5] + length_in_bytes);
      }
   }

   /**
    * Places the sequence number in bits 3 to 5 of header byte 0. The mask -57 (0xC7) keeps the
    * other bits, so sequence 2 on 0x89 gives 0x89 | 0x10 = 0x99. Only 0 to 3 are accepted,
    * although the field has three bits.
    */
   public void setSequence(int sequenceNo) throws FrameException {
      String prefix = errorPrefix + Config.messages[51];
      this.checkHeader();
      if(sequenceNo < 0 || sequenceNo > 3) {
         throw new FrameException(prefix + Config.messages[50] + sequenceNo);
      } else {
         this.header[0] = (byte)((this.header[0] & -57 | 56 & sequenceNo << 3) & 255);
      }
   }

   /**
    * Clears the low three bits of header byte 0 and writes the channel into bits 0 and 1. Channel
    * 3 on 0x89 gives 0x88 | 3 = 0x8B.
    */
   public void setChannel(int channelNo) throws FrameException {
      String prefix = errorPrefix + Config.messages[11];
      this.checkHeader();
      if(channelNo >= 0 && channelNo <= 3) {
         this.header[0] = (byte)(this.header[0] & 248 | channelNo & 3 & 255);
      } else {
         throw new FrameException(prefix + Config.messages[10] + channelNo);
      }
   }

   @Override
   public String toString() {
      StringBuffer buff = new StringBuffer();
      // Arrays use Object.toString here, so the text shows each array's type and identity hash,
      // not its bytes.
      buff.append(this.header.toString());
      buff.append(this.body.toString());
      buff.append(this.trailer.toString());
      return buff.toString();
   }

   public void allocateHeader(int length) {
      this.header = new byte[length];
   }

   /**
    * With debugLevel 0, a null body is replaced by an empty array, so getEncodedFrame and the
    * checksum loops can read its length.
    */
   public void setBody(byte[] body_bytes) {
      if(body_bytes != null || debugLevel != 0) {
         this.body = body_bytes;
      } else {
         this.body = new byte[0];
      }

   }

   /**
    * The new trailer is all zeros. The checksum methods only use index 0, so length 1 is what the
    * parsing paths allocate.
    */
   public void allocateTrailer(int length) {
      this.trailer = new byte[length];
   }

   /**
    * First step of a checksum pass. It throws if the previous pass was already finalized, so
    * callers that reuse a frame must clear `finalized` before calling it.
    */
   public void resetChecksum() throws FrameException {
      String prefix = errorPrefix + Config.messages[21];
      this.checkTrailer();
      if(this.finalized) {
         throw new FrameException(prefix + Config.messages[20]);
      } else {
         this.trailer[0] = 0;
         this.finalized = false;
      }
   }

   /**
    * With debugLevel 0, XORs every byte of the argument into trailer[0] and returns the trailer
    * array itself, not a copy. Header 89 01 02 00 and body 10 20 give
    * 0x89^0x01^0x02^0x00^0x10^0x20 = 0xBA.
    */
   public byte[] xorWithTrailer(byte[] xorBytes) throws FrameException {
      boolean looping = true;
      String prefix = errorPrefix + Config.messages[52];
      this.checkTrailer();
      if(this.finalized) {
         throw new FrameException(prefix + Config.messages[53]);
      } else {
         for(int i = 0; looping; ++i) {
            if(i < xorBytes.length || debugLevel != 0) {
               byte[] current = this.trailer;
               current[0] = (byte)(current[0] ^ xorBytes[i]);
            } else {
               looping = false;
            }
         }

         return this.trailer;
      }
   }

   /**
    * Returns false on a length mismatch or on the first differing byte. Only the whole-trailer
    * match returns true.
    */
   public boolean verifyTrailer(byte[] trailerBytes) throws FrameException {
      boolean looping = true;

      this.checkTrailer();
      if(this.trailer.length != trailerBytes.length) {
         return false;
      }

      for(int i = 0; looping; ++i) {
         if(i < this.trailer.length || debugLevel != 0) {
            if(this.trailer[i] != trailerBytes[i]) {
               return false;
            }
         } else {
            looping = false;
         }
      }

      return true;
   }

   /**
    * Final step of a checksum pass: adds 7 with byte wraparound and locks the trailer. Continuing
    * the example, 0xBA + 7 = 0xC1, and 0xFD + 7 wraps to 0x04.
    */
   public byte[] updateChecksum() throws FrameException {
      String prefix = errorPrefix + Config.messages[41];
      this.checkTrailer();
      if(this.finalized) {
         throw new FrameException(prefix + Config.messages[42]);
      } else {
         this.trailer[0] = (byte)(this.trailer[0] + 7);
         this.finalized = true;
         return this.trailer;
      }
   }

   protected void checkHeader() throws FrameException {
      String prefix = errorPrefix + Config.messages[22];
      if(this.header == null) {
         throw new FrameException(prefix + Config.messages[7]);
      }
   }

   /**
    * Guard for the checksum methods, which all write trailer[0].
    */
   private void checkTrailer() throws FrameException {
      String prefix = errorPrefix + Config.messages[8];
      if(this.trailer == null) {
         throw new FrameException(prefix + Config.messages[9]);
      }
   }

   /**
    * Writes the data in one call when it fits the channel buffer. Otherwise it writes consecutive
    * pieces of at most getMaxBufferSize bytes, so 10 bytes with a buffer of 4 go out as 4, 4 and
    * 2. When doInternalAckCheck is set, it then blocks in waitForResponse until ACK_FRAME arrives.
    * Every path that does not throw returns true, and a write that reports false raises a
    * FrameException.
    */
   public boolean send(byte[] outputData, GenericCommunicationChannel connection, boolean doInternalAckCheck, int timeout, int retryDelay) throws FrameException {
      String prefix = errorPrefix + Config.messages[14];
      if(outputData == null) {
         throw new FrameException(prefix + Config.messages[17]);
      }

      int maxBufferSize;
      try {
         maxBufferSize = connection.getMaxBufferSize();
      } catch (IOException ex) {
         // Channel IOExceptions are rethrown as FrameException, with the formatted cause appended.
         throw new FrameException(Config.messages[16] + ExceptionFormatter.format(ex));
      }

      if(outputData.length <= maxBufferSize) {
         boolean failed;
         try {
            failed = !connection.writeBytes(outputData);
         } catch (IOException ex) {
            throw new FrameException(Config.messages[15] + ExceptionFormatter.format(ex));
         }

         if(failed) {
            throw new FrameException(prefix + Config.messages[18]);
         }

         if(!doInternalAckCheck) {
            return true;
         }

         // waitForResponse returns only when the acknowledgement is seen. Every other outcome
         // throws, so reaching the return means the peer acknowledged.
         this.waitForResponse(ACK_FRAME, timeout, retryDelay, connection);
         if(debugLevel == 0) {
            return true;
         }
      }

      int length = outputData.length;

      // Larger payloads are written in pieces no bigger than the channel buffer.
      for(int offset = 0; offset < length; ) {
         int chunkSize;
         if(offset + maxBufferSize <= length) {
            chunkSize = maxBufferSize;
            if(debugLevel != 0) {
               chunkSize = length - offset;
            }
         } else {
            chunkSize = length - offset;
         }

         byte[] chunk = new byte[chunkSize];
         System.arraycopy(outputData, offset, chunk, 0, chunkSize);

         boolean written;
         try {
            written = connection.writeBytes(chunk);
         } catch (IOException ex) {
            throw new FrameException(Config.messages[15] + ExceptionFormatter.format(ex));
         }

         if(!written) {
            throw new FrameException(prefix + Config.messages[19]);
         }

         offset += chunkSize;
      }

      // The acknowledgement is awaited once, after the last piece, not after each piece.
      if(doInternalAckCheck) {
         this.waitForResponse(ACK_FRAME, timeout, retryDelay, connection);
      }

      return true;
   }

   /**
    * Polls the channel until the read bytes, taken as a String, contain responsePattern, or until
    * timeout milliseconds have passed. Between reads it sleeps retryDelay ms. A timeout of -1 is
    * rejected. Because the outer catch takes every Exception, the FrameExceptions raised inside,
    * and an interrupted sleep, all reach the caller rewrapped with messages[45].
    */
   private void waitForResponse(byte[] responsePattern, int timeout, int retryDelay, GenericCommunicationChannel connection) throws FrameException {
      String prefix = errorPrefix + Config.messages[47];

      timedOut: {
         try {
            long deadline = System.currentTimeMillis() + (long)timeout;
            // Starting at 0 makes the first pass always run, even with a timeout of 0.
            long now = 0L;
            if(timeout != -1) {
               while(now < deadline) {
                  byte[] input;
                  try {
                     // The read timeout is set again on each pass, so one blocking read can wait
                     // up to the full timeout, past the deadline.
                     connection.setReadTimeout(timeout);
                     input = connection.readBytes(responsePattern.length);
                  } catch (Exception ex) {
                     throw new FrameException(prefix + Config.messages[49] + ex.getMessage());
                  }

                  if(input != null && input.length > 0) {
                     if((new String(input)).indexOf(new String(responsePattern)) != -1) {
                        return;
                     }
                  } else {
                     logger.debug(prefix + Config.messages[43]);
                  }

                  Thread.sleep((long)retryDelay);
                  now = System.currentTimeMillis();
               }

               // Leaves the labelled block only when the deadline has passed, which leads to the
               // timeout message that includes both timings.
               break timedOut;
            }

            throw new FrameException(prefix + Config.messages[46]);
         } catch (Exception ex) {
            throw new FrameException(prefix + Config.messages[45] + ex);
         }
      }

      throw new FrameException(prefix + Config.messages[44] + timeout + Config.messages[48] + retryDelay);
   }

   /**
    * Concatenates header, body and trailer. A 4-byte header, a 2-byte body and a 1-byte trailer
    * give 7 bytes. All three parts must be non-null.
    */
   public byte[] getEncodedFrame() {
      byte[] data = new byte[this.header.length + this.body.length + this.trailer.length];

      int index = 0;

      System.arraycopy(this.header, 0, data, index, this.header.length);
      index += this.header.length;
      System.arraycopy(this.body, 0, data, index, this.body.length);
      index += this.body.length;
      System.arraycopy(this.trailer, 0, data, index, this.trailer.length);
      return data;
   }

   /**
    * Reads one frame into this object. It reads the first byte, then the rest of the header, then
    * body length + 1 bytes, and it replaces header, body and trailer only once the bytes are
    * complete. After a checksum match it writes ACK_FRAME back. If the command code matches the
    * KeyCodeTable entry looked up with 9, it logs the frame and receives the next frame into this
    * same object, recursively.
    */
   public void receive(GenericCommunicationChannel connection, int timeout) throws FrameException {
      String prefix = errorPrefix + Config.messages[39];

      byte[] first;
      try {
         connection.setReadTimeout(timeout);
         first = connection.readBytes(1);
      } catch (IOException ex) {
         throw new FrameException(prefix + Config.messages[35]);
      }

      if(first.length != 1) {
         throw new FrameException(prefix + Config.messages[33] + first.length);
      }

      boolean startFrame = isStartFrame(first);

      // A start byte already belongs to the header, so only the rest of it is read.
      int remaining;
      headerSize: {
         // With debugLevel 0, a first byte that passes isStartFrame is header byte 0. Any other
         // first byte is logged and dropped, and the next four bytes form the header.
         if(startFrame) {
            remaining = 3;
            if(debugLevel == 0) {
               break headerSize;
            }
         }
         remaining = 4;
         logger.debug(prefix + Config.messages[28] + Integer.toHexString(first[0] & 255));
      }

      byte[] rest;
      try {
         connection.setReadTimeout(timeout);
         rest = connection.readBytes(remaining);
      } catch (IOException ex) {
         throw new FrameException(prefix + Config.messages[29]);
      }

      byte[] newHeader = new byte[4];
      if(startFrame) {
         System.arraycopy(first, 0, newHeader, 0, 1);
         System.arraycopy(rest, 0, newHeader, 1, remaining);
         if(debugLevel != 0) {
            System.arraycopy(rest, 0, newHeader, 0, remaining);
         }
      } else {
         System.arraycopy(rest, 0, newHeader, 0, remaining);
      }

      if(newHeader.length != 4) {
         throw new FrameException(prefix + Config.messages[27] + newHeader.length);
      }

      // For example, header bytes 2 and 3 of 0x2C, 0x01 mean 300 body bytes, so 301 bytes are
      // still expected, counting the checksum.
      int length = readLength(newHeader);
      byte[] received = new byte[0];

      try {
         // Up to the buffer size, one read fetches everything. Block and segmented channels read
         // buffer-sized pieces instead, so 301 bytes with a buffer of 128 come as 128, 128 and 45.
         // Other channels fall back to single bytes.
         if(connection.getMaxBufferSize() < length + 1) {
            if(!(connection instanceof BlockReadChannel) && !(connection instanceof SegmentedReadChannel)) {
               // Read byte by byte until the frame is complete or the timeout has passed.
               received = new byte[0];
               long startTime = System.currentTimeMillis();
               while(received.length < length + 1) {
                  // The byte-by-byte loop can stop short on timeout. The length check below then
                  // reports how many bytes did arrive.
                  if(startTime + (long)timeout <= System.currentTimeMillis()) {
                     break;
                  }

                  received = BinaryUtils.concatBytes(received, connection.readBytes(1));
               }
            } else {
               int toRead = length + 1;
               while(toRead > 0) {
                  int chunkSize = Math.min(connection.getMaxBufferSize(), toRead);
                  connection.setReadTimeout(timeout);
                  received = BinaryUtils.concatBytes(received, connection.readBytes(chunkSize));
                  toRead -= chunkSize;
               }
            }
         } else {
            connection.setReadTimeout(timeout);
            received = connection.readBytes(length + 1);
         }
      } catch (Exception ex) {
         throw new FrameException(prefix + Config.messages[34] + ex.toString());
      }

      if(received == null) {
         throw new FrameException(prefix + Config.messages[36]);
      }

      // A short or long read dumps every header and body byte at trace level before throwing, so
      // the raw bytes can be inspected.
      if(received.length != length + 1) {
         for(int i = 0; i < newHeader.length; ++i) {
            logger.trace(prefix + Config.messages[32] + i + Config.messages[40] + Integer.toHexString(newHeader[i] & 255));
         }

         for(int i = 0; i < received.length; ++i) {
            logger.trace(prefix + Config.messages[26] + i + Config.messages[40] + Integer.toHexString(received[i] & 255) + Config.messages[31] + (char)received[i]);
         }

         throw new FrameException(prefix + Config.messages[37] + received.length + Config.messages[30] + length);
      }

      byte[] newBody = new byte[length];
      byte[] csb = new byte[1];
      System.arraycopy(received, 0, newBody, 0, length);
      System.arraycopy(received, length, csb, 0, 1);
      this.header = newHeader;
      this.body = newBody;
      this.trailer = new byte[1];
      // Cleared because an earlier checksum pass on this object leaves it true, and resetChecksum
      // would then throw.
      this.finalized = false;
      this.resetChecksum();
      this.xorWithTrailer(newHeader);
      this.xorWithTrailer(newBody);
      this.updateChecksum();
      if(!this.verifyTrailer(csb)) {
         throw new FrameException(prefix + Config.messages[2]);
      }

      try {
         connection.writeBytes(ACK_FRAME);
      } catch (IOException ex) {
         throw new FrameException(Config.messages[15] + ExceptionFormatter.format(ex));
      }

      // Each chained frame overwrites the fields of the one before, so only the last frame
      // received stays in this object.
      if(this.getCommandCode() == KeyCodeTable.lookup(9, this.type, this.id, this.getVersion())) {
         logger.debug(prefix + Config.messages[38]);
         logger.debug("\n" + this.toString());
         this.receive(connection, timeout);
      }
   }

   /**
    * True when bit 7 of the first byte is set: 0x81 gives true, 0x7F gives false. Only index 0 is
    * read.
    */
   public static synchronized boolean isFinalFrame(byte[] first_header_byte) throws FrameException {
      String prefix = errorPrefix + Config.messages[13];
      if(first_header_byte == null) {
         throw new FrameException(prefix + Config.messages[12]);
      } else {
         return (byte)(first_header_byte[0] & -128) == -128;
      }
   }

   /**
    * All three bits of 0x89 must be set: 0x89 and 0xFF give true, 0x88 and 0x09 give false.
    */
   public static synchronized boolean isStartFrame(byte[] first_header_byte) throws FrameException {
      String prefix = errorPrefix + Config.messages[23];
      if(first_header_byte == null) {
         throw new FrameException(prefix + Config.messages[12]);
      } else {
         return (byte)(first_header_byte[0] & -119) == -119;
      }
   }

   /**
    * Only ChecksummedFrame instances have a version, read from header byte 1. Other subclasses get
    * -1. The byte is signed, so values of 0x80 and above are negative and throw, as does anything
    * above 5.
    */
   public int getVersion() throws FrameException {
      String prefix = errorPrefix + Config.messages[25];
      if(this instanceof ChecksummedFrame) {
         this.checkHeader();
         byte version = this.header[1];
         if(version < 0 || version > 5) {
            throw new FrameException(prefix + Config.messages[24]);
         } else {
            return version;
         }
      } else {
         return -1;
      }
   }

   /**
    * Little-endian length from bytes 2 and 3: 0x05, 0x01 gives 5 + 256 = 261, and 0xFF, 0xFF gives
    * 65535. The argument must hold at least four bytes, and only null is checked here.
    */
   public static synchronized int readLength(byte[] frame_with_first_header_byte) throws FrameException {
      String prefix = errorPrefix + Config.messages[6];
      if(frame_with_first_header_byte == null) {
         throw new FrameException(prefix + Config.messages[7]);
      } else {
         return (frame_with_first_header_byte[2] & 255) + ((frame_with_first_header_byte[3] << 8 & '\uff00') & '\uffff');
      }
   }

   public abstract byte[] getEncodedHeader();

   public abstract byte[] getEncodedBody();

   public abstract byte[] getEncodedTrailer();

   public abstract int getCommandCode();

   public abstract String getName();

   public abstract String getDescription();

   public abstract String getTypeName();

   /**
    * Subclasses build and send a frame for the given code and payload. The last three arguments
    * match the ones send uses for its acknowledgement wait.
    */
   public abstract void transmit(int code, byte[] payload, boolean ackCheck, int timeout, int retryDelay) throws FrameException;

   // First step of the message table decoding: single characters get an extra XOR with 5.
   private static char[] toXorChars(String text) {
      char[] chars = text.toCharArray();
      // An empty input comes back as the same empty array.
      if(chars.length == 0) return chars;
      char[] current = chars;
      int length;
      char[] result;
      do {
         length = current.length;
         result = chars;
         // Strings of two or more characters are returned unchanged, so only a one-character
         // string reaches the XOR below.
         if(length >= 2) {
            return result;
         }
         chars = result;
         current = result;
      } while(length == 0);
      result = chars;
      current[0] ^= 5;
      return result;
   }

   // Second step of the message table decoding: XOR with a repeating five-value key.
   private static String fromXorChars(char[] chars) {
      // Works in place on the passed array and returns the interned String of the result. The key
      // depends only on the index: position 7 uses 7 % 5 = 2, so key 127.
      int length = chars.length;
      if(length == 0) return "";
      int position = 0;
      int limit = length;
      char[] source = chars;
      int state;
      // State 1 checks whether every position is done, and state 0 XORs one character. A
      // one-character array starts at state 0, since position 0 is known to exist.
      if(length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      while(true) {
         if(state != 0) {
            if(limit <= position) {
               return (new String(source)).intern();
            }
            state = 0;
            continue;
         }

         char[] target = source;
         int slot = position;
         while(true) {
            char current = target[slot];
            int key;
            switch(position % 5) {
            case 0:
               key = 44;
               break;
            case 1:
               key = 122;
               break;
            case 2:
               key = 127;
               break;
            case 3:
               key = 18;
               break;
            default:
               key = 5;
               break;
            }

            target[slot] = (char)(current ^ key);
            ++position;
            // limit equals the length, which is at least 1 here, so this branch is always taken
            // and hands control back to the end check after each character.
            if(limit != 0) {
               state = 1;
               break;
            }

            target = source;
            slot = limit;
         }
      }
   }
}
