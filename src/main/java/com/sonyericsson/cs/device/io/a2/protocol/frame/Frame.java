/*
 * Turns an A2 protocol frame into bytes and into a readable description. A frame is the start
 * byte, then a four-byte header of command, source, destination and flags, then the subclass
 * payload, then a two-byte CRC over everything before it. Subclasses supply only getPayload. It is
 * called once for the bytes and again for the CRC, so it must return the same content each time.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Frame
{
  /**
   * -86 is 0xAA as an unsigned byte; it opens every frame and is the first byte fed to the CRC.
   */
  public static final byte START_BYTE = -86;
  private byte source;
  private byte destination;
  private byte command;
  private byte flags;
  /**
   * Labels for toString, filled in by the static block at the end of the class.
   */
  private static final String[] strings;

  public Frame(byte source1, byte destination1, byte command1, byte flags1)
  {
    this.source = source1;
    this.destination = destination1;
    this.command = command1;
    this.flags = flags1;
  }

  public byte getDestination()
  {
    return this.destination;
  }

  public byte getSource()
  {
    return this.source;
  }

  public byte getCommand()
  {
    return this.command;
  }

  public byte getFlags()
  {
    return this.flags;
  }

  public byte[] toBytes()
  {
    byte[] header = getHeader();
    byte[] payload = getPayload();
    short crc = computeCrc();

    ByteArrayOutputStream frameStream = new ByteArrayOutputStream();
    DataOutputStream frameStreamDos = new DataOutputStream(frameStream);
    try
    {
      // DataOutputStream.write(int) writes the low eight bits, so START_BYTE goes out as one byte.
      frameStreamDos.write(START_BYTE);
      frameStreamDos.write(header);
      frameStreamDos.write(payload);
      frameStreamDos.write(ByteUtils.shortToBytes(crc, true));
    } catch (IOException e) {
      // ByteArrayOutputStream does not fail on write, so this wrap only satisfies the checked
      // IOException.
      throw new RuntimeException(e);
    }
    return frameStream.toByteArray();
  }

  public short computeCrc()
  {
    Crc16 crc = new Crc16();
    // Fed in the same order toBytes writes the start byte, header and payload, so the two trailing
    // bytes cover the whole frame before them.
    crc.updateByte(START_BYTE);
    crc.update(getHeader());
    crc.update(getPayload());
    return crc.getCrc();
  }

  private byte[] getHeader() {
    // The header puts command first, although the constructor takes source first.
    return new byte[] { getCommand(), getSource(), getDestination(), getFlags() };
  }

  public abstract byte[] getPayload();

  @Override
  public String toString()
  {
    // Read once. Each case below breaks only when this is false; when it is true, control falls
    // into the later cases and appends their labels as well.
    boolean bool = Message.flag;
    StringBuilder sb = new StringBuilder();
    sb.append(ByteUtils.byteToHexString(this.command) + "");
    // Masking with 0xFF lets case 251 match the signed byte -5.
    switch (this.command & 0xFF)
    {
    case 1:
      sb.append(strings[3]); if (!bool) break;
      // Reached only for command 1 when Message.flag is true; it toggles the shared
      // ProtocolMessage.flag.
      ProtocolMessage.flag = !ProtocolMessage.flag;
    case 251:
      sb.append(strings[1]); if (!bool) break;
    case 6:
      sb.append(strings[9]); if (!bool) break;
    case 7:
      sb.append(strings[8]); if (!bool) break;
    default:
      sb.append("");
    }

    sb.append(strings[7]);

    // Source and destination are printed for every command except 251.
    if ((this.command & 0xFF) != 251) {
      sb.append(strings[5] + ByteUtils.byteToHexString(this.source) + "");

      // Compares the signed byte, so only the values 0, 1 and 2 get labels.
      switch (this.source) {
      case 0:
        sb.append(strings[11]); if (!bool) break;
      case 1:
        sb.append(strings[6]); if (!bool) break;
      case 2:
        sb.append(strings[2]); if (!bool) break;
      default:
        sb.append("");
      }

      sb.append(strings[0] + ByteUtils.byteToHexString(this.destination) + "");

      switch (this.destination) {
      case 0:
        sb.append(strings[11]); if (!bool) break;
      case 1:
        sb.append(strings[6]); if (!bool) break;
      case 2:
        sb.append(strings[2]); if (!bool) break;
      default:
        sb.append("");
      }

      sb.append("");
    }

    sb.append(strings[10] + ByteUtils.byteToHexString(this.flags));

    // Calls toBytes, so each toString rebuilds the payload and recomputes the CRC.
    sb.append(strings[4] + ByteUtils.bytesToHexString(toBytes(), 40) + "");

    return sb.toString();
  }

  // strings are stored XOR-scrambled with a five-byte key
  static
  {
    // Decoded with keys 113, 18, 4, 113 and 31 for position % 5 = 0 to 4, before any toString can
    // read strings.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int position = 0;
      if (chars.length > 0) do {
        int key;
        switch (position % 5)
        {
        case 0:
          key = 113;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 4;
          break;
        case 3:
          key = 113;
          break;
        default:
          key = 31;
        }
        chars[position] = (char)(chars[position] ^ key);
        position++;
      } while (position < chars.length);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }
}
