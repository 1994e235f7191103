/*
 * Holds one transport frame of the A2 link: source, destination, command, flags and a payload.
 * getPayload turns the payload into bytes for sending. readFrame rebuilds a frame from the channel
 * by reading three field bytes, skipping three, then reading a four-byte length and that many
 * payload bytes. Read failures are logged with EC_F7_006 and rethrown as RemoteErrorException. The
 * static block prepares the message strings, the logger and the header, which both methods depend
 * on.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class DataFrame extends Frame
{
  private static LoggerInterface logger;
  private static final byte[] header;

  private byte[] payload = null;
  private static final String[] strings;

  public DataFrame(byte[] payload1, byte source, byte destination, byte command, byte flags)
  {
    super(source, destination, command, flags);
    this.payload = payload1;
  }

  public byte[] getData() {
    return this.payload;
  }

  @Override
  public byte[] getPayload()
  {
    ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
    try
    {
      ostrm.write(header);
      // The output is the three header bytes, a four-byte length and the payload, so a 5-byte
      // payload yields 12 bytes.
      ostrm.write(ByteUtils.intToBytes(this.payload.length, 4, true));
      ostrm.write(this.payload);
    } catch (IOException e) {
      // A ByteArrayOutputStream write never fails, and wrapping the declared IOException keeps
      // getPayload free of a checked exception.
      throw new RuntimeException(e);
    }
    return ostrm.toByteArray();
  }

  public static Frame readFrame(GenericCommunicationChannel stream, byte command)
    throws IOException
  {
    boolean bool = Message.flag;
    byte source;
    byte destination;
    byte flags;
    byte[] payload;
    try {
      byte[] fields = stream.readBytes(3);

      source = fields[0];
      destination = fields[1];
      flags = fields[2];

      // three bytes are skipped before the payload length
      stream.readBytes(3);

      byte[] hdata = stream.readBytes(4);
      int length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(hdata, 0, hdata.length), true);
      // A length whose top bit is set decodes as negative and is handled like a truncated frame.
      if (length < 0) {
        throw new EOFException();
      }
      payload = stream.readBytes(length);
    }
    catch (EOFException e)
    {
      // An EOFException from any read, or from a negative length, ends up here; the warning uses
      // both prepared strings, while the exception carries only the second.
      String message = strings[1];
      logger.warn(ErrorCodes.EC_F7_006, strings[0] + message);
      throw new RemoteErrorException(message);
    }
    // The command comes from the caller, not from the stream.
    DataFrame localDataFrame = new DataFrame(payload, source, destination, command, flags);
    if (ProtocolMessage.flag) {
      Message.flag = !bool;
    }
    return localDataFrame;
  }

  public static int adjustLength(int length) {
    // adjustLength(512) is 498, and PacketSizes.maxPayloadSize subtracts its own header from this
    // result.
    return length - 14;
  }

  // strings are stored XOR-scrambled with a five-byte key
  static
  {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int position = 0;
      if (chars.length > 0) do {
        int key;
        switch (position % 5)
        {
        case 0:
          key = 27;
          break;
        case 1:
          key = 11;
          break;
        case 2:
          key = 58;
          break;
        case 3:
          key = 57;
          break;
        default:
          key = 12;
        }
        chars[position] = (char)(chars[position] ^ key);
        position++;
      } while (position < chars.length);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
    // logger and header are assigned only here, so class initialization must finish before
    // readFrame or getPayload can use them.
    logger = LoggingHandler.createLogger();
    header = new byte[3];
  }
}
