/*
 * Talks the PROTROM protocol over a GenericCommunicationChannel by opening SessionFactory sessions
 * with fixed byte pairs and exchanging request and reply frames with 120000 ms timeouts. The
 * device-info getters each send InfoRequest(1) and parse a DeviceInfo. getMeDomain sends
 * InfoRequest(0) and maps the domain code to an entry of the strings table.
 * changeProtocolToProtrom waits for a ReadyMessage and then sends a ConfirmMessage. An
 * ErrorMessage reply is logged and thrown as RemoteErrorException, and other unexpected replies
 * are logged and thrown too. The static mode field, shared by all instances, decides whether
 * several branches return, and the behaviour described here is for mode 0.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ConfirmMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frames.DeviceInfo;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ErrorMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frames.InfoRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frames.InfoResponse;
import com.sonyericsson.cs.device.io.a2.protocol.frames.MeDomainInfo;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ReadyMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;
import com.sonyericsson.cs.device.io.a2.protocol.frames.SessionFactory;
import com.sonyericsson.cs.device.io.a2.protocol.transfer.FileTransfer;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class ProtromProtocolImpl
  implements ProtromProtocol
{
  private static LoggerInterface logger;
  /**
   * Held per instance, so copy and getNewInstance each yield an object with its own FileTransfer,
   * while logger, mode and strings stay shared.
   */
  private FileTransfer transfer = new FileTransfer();
  public static int mode;
  private static final String[] strings;

  public ProtromProtocolImpl copy()
  {
    return new ProtromProtocolImpl();
  }

  public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation()
  {
    return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_PROTROM;
  }

  public void sendProtromFile(GenericCommunicationChannel channelStream, InputStream fileStream)
    throws IOException
  {
    // Three sessions go to the transfer: the (-5, -18) session plus a data session and a command
    // session, both with source 1.
    this.transfer.sendFile(openSession(channelStream), openDataSession(channelStream, (byte)1), openCommandSession(channelStream, (byte)1), fileStream, 120000L);
  }

  public String getCid(GenericCommunicationChannel channelStream) throws IOException
  {
    // Each getter runs a full request and reply round trip of its own, so reading several fields
    // sends several InfoRequest frames.
    return String.valueOf(readDeviceInfo(openSession(channelStream)).getCid());
  }

  public String getImei(GenericCommunicationChannel channelStream) throws IOException
  {
    return readDeviceInfo(openSession(channelStream)).getImei();
  }

  public String getOtpLockedStatus(GenericCommunicationChannel channelStream) throws IOException
  {
    return String.valueOf(readDeviceInfo(openSession(channelStream)).getOtpLockedStatus());
  }

  public String getPaf(GenericCommunicationChannel channelStream) throws IOException
  {
    return String.valueOf(readDeviceInfo(openSession(channelStream)).getPaf());
  }

  public String getMeDomain(GenericCommunicationChannel channelStream) throws IOException
  {
    // mode is read once, so a change made during the call does not affect the switch below.
    int currentMode = mode;
    InfoRequest meFrame = new InfoRequest((byte)0);
    openSession(channelStream).send(meFrame, 120000L);

    // The reply is read through a second openSession call built with the same byte pair as the
    // session used to send.
    Message lastFrame = openSession(channelStream).receive(120000L);
    String result;
    if ((lastFrame instanceof ErrorMessage)) {
      result = strings[0] + lastFrame.toString();
      logger.warn(ErrorCodes.EC_F7_017, result);
      throw new RemoteErrorException(lastFrame.toString());
    }
    if ((lastFrame instanceof InfoResponse))
    {
      InfoResponse info = (InfoResponse)lastFrame;
      // outside mode 0 each case falls through to the next one
      switch (MeDomainInfo.parse(info.getData()).getDomain()) {
      case 1:
        result = strings[4];
        if (currentMode == 0) return result;
      case 4:
        result = strings[3];
        if (currentMode == 0) return result;
      case 2:
        result = strings[5];
        if (currentMode == 0) return result;
      case 8:
        result = strings[7];
        if (currentMode == 0) return result;
      case 16:
        result = strings[8];
        if (currentMode == 0) return result;
      default:
        result = strings[6];
        if (currentMode == 0) return result;
      }
    }

    // Execution reaches this point only when the reply is not an ErrorMessage and the switch did
    // not return. The reply text is logged with prefixes and then thrown.
    result = strings[2] + lastFrame;
    logger.warn(ErrorCodes.EC_F7_018, strings[1] + result);
    throw new RemoteErrorException(result);
  }

  public void changeProtocolToProtrom(GenericCommunicationChannel channelStream)
    throws IOException
  {
    int currentMode = mode;
    try
    {
      // An IOException from this first write is logged and converted into a ChannelException
      // before any frame is awaited.
      channelStream.writeBytes("".getBytes());
    }
    catch (IOException e) {
      String message = strings[9];
      logger.info(message);
      throw new ChannelException(message);
    }
    // One deadline covers the whole wait. Each receive below is given only the time that remains.
    long endTime = System.currentTimeMillis() + 120000L;
    boolean expectConfirmation = false;
    boolean checkConfirmation = currentMode == 0;
    while (true) {
      if (checkConfirmation) {
        if (expectConfirmation) {
          ConfirmMessage frame = new ConfirmMessage(true);
          openSession(channelStream).send(frame, 120000L);
          return;
        }
        checkConfirmation = false;
        continue;
      }

      long l = endTime - System.currentTimeMillis();
      // Examples: 500 ms left gives sign 1, exactly 1 ms gives 0, and an elapsed deadline gives
      // -1.
      int sign = l < 1L ? -1 : l == 1L ? 0 : 1;
      while (true) {
        // wait at least one millisecond
        if (sign < 0) {
          // Replacing a zero or negative remainder with 1 keeps the timeout passed to receive
          // positive.
          l = 1L;
        }

        Message lastFrame = openSession(channelStream).receive(l);
        handled: {
          // A ReadyMessage only records that a confirmation is due. The deadline check below still
          // runs before the ConfirmMessage is sent.
          if ((lastFrame instanceof ReadyMessage)) {
            expectConfirmation = true;
            if (currentMode == 0) break handled;
          }
          if ((lastFrame instanceof ErrorMessage)) {
            String message = strings[0] + lastFrame.toString();
            logger.warn(ErrorCodes.EC_F7_019, message);
            throw new RemoteErrorException(lastFrame.toString());
          }
          // Any other frame is logged and the wait goes on, so stray frames do not end the
          // handshake early.
          String message = strings[10] + lastFrame;
          logger.warn(ErrorCodes.EC_F7_01A, message);
        }
        if (System.currentTimeMillis() < endTime) {
          // The outer loop sends the confirmation if a ReadyMessage has arrived. Otherwise it
          // recomputes the remaining time and receives again.
          checkConfirmation = true;
          break;
        }
        sign = 1;
        // once the time is up the confirmation is sent anyway
        if (currentMode == 0) {
          expectConfirmation = true;
          checkConfirmation = true;
          break;
        }
      }
    }
  }

  private Session openSession(GenericCommunicationChannel channelStream)
  {
    // The device-info, ME-domain, protocol-switch and file-transfer paths all open this session
    // with the same fixed pair.
    return SessionFactory.getInstance().openSession(channelStream, (byte)-5, (byte)-18);
  }

  private Session openDataSession(GenericCommunicationChannel channelStream, byte source)
  {
    // Differs from openCommandSession only in the first byte, 6 instead of 1. The caller supplies
    // the source byte, and the only caller passes 1.
    return SessionFactory.getInstance().openSession(channelStream, (byte)6, source);
  }

  private Session openCommandSession(GenericCommunicationChannel channelStream, byte source)
  {
    return SessionFactory.getInstance().openSession(channelStream, (byte)1, source);
  }

  private DeviceInfo readDeviceInfo(Session nameCidSession)
    throws IOException
  {
    // The request and its reply use the same Session object, unlike in getMeDomain.
    nameCidSession.send(new InfoRequest((byte)1), 120000L);

    Message frame = nameCidSession.receive(120000L);
    String message;
    if ((frame instanceof ErrorMessage)) {
      message = strings[0] + frame.toString();
      logger.warn(ErrorCodes.EC_F7_01B, message);
      throw new RemoteErrorException(frame.toString());
    }

    if ((frame instanceof InfoResponse)) {
      DeviceInfo deviceInfo = DeviceInfo.parse(((InfoResponse)frame).getData());
      // Reads the static mode directly on each call. An InfoResponse is returned only in mode 0,
      // and otherwise execution falls through to the throw below.
      if (mode == 0) {
        return deviceInfo;
      }
    }
    message = strings[2] + frame;
    logger.warn(ErrorCodes.EC_F7_01C, strings[1] + message);
    throw new RemoteErrorException(message);
  }

  // strings are stored XOR-scrambled with a five-byte key
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int position = 0;
      if (chars.length > 0) do {
        int key;
        // The key repeats every five characters. For example, position 7 takes 7 % 5 = 2 and uses
        // 88.
        switch (position % 5)
        {
        case 0:
          key = 11;
          break;
        case 1:
          key = 60;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 111;
          break;
        default:
          key = 98;
        }
        chars[position] = (char)(chars[position] ^ key);
        position++;
      } while (position < chars.length);
      // Interned so that equal entries share a single String instance.
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
    // Assigned in this static block, so the logger and the strings table exist before any instance
    // method runs.
    logger = LoggingHandler.createLogger();
  }

  public GenericProtocol getNewInstance()
  {
    // Returns a fresh instance through copy, which carries no per-instance state over from this
    // one.
    return copy();
  }
}
