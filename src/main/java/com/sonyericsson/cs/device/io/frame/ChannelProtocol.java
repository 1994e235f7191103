package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Send commands and requests over the channel.
 */
public class ChannelProtocol {
    private final GenericCommunicationChannel channel;

    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Creates a new ChannelProtocol.
     * 
     * @param channel
     *            Represents all ways in which the communication channel can be
     *            closed.
     */
    public ChannelProtocol(GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    /**
     * Decodes an obfuscated message string.
     */
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 14;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Checks whether or not the frame is valid and if so sends the frame. The
     * frame is however split into evenly sized pieces if it exceeds the maximum
     * buffer size.
     * 
     * @param frame
     *            The frame that should be sent.
     * @return true if the frame is sent.
     * @throws IOException
     *             if an io-related error occurred while sending.
     */
    private boolean sendFrame(Frame frame) throws IOException {
        byte[] b;
        b = frame.toBytes();

        if (b == null) {
            throw new IOException(MESSAGES[13]);
        }
        int maxBufferSize = 0;
        try {
            maxBufferSize = channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new IOException(MESSAGES[14] + ExceptionFormatter.format(e));
        }
        // Same number of bytes is written each time, except for last frame....
        if (b.length > maxBufferSize) {
            int lastPos = 0;
            do {
                int writeSize = 0;
                int endPos = lastPos + maxBufferSize;
                if (endPos <= b.length) {
                    writeSize = maxBufferSize;
                } else {
                    writeSize = b.length - lastPos;
                }
                byte[] toSend = new byte[writeSize];
                System.arraycopy(b, lastPos, toSend, 0, writeSize);
                boolean write = false;
                try {
                    write = channel.writeBytes(toSend);
                } catch (IOException e) {
                    throw new IOException(MESSAGES[10] + ExceptionFormatter.format(e));
                }
                if (!write) {
                    throw new IOException(MESSAGES[17]);
                }
                lastPos += writeSize;
            } while (lastPos < b.length);
            if (!waitForPattern(Command.ACK, 10000, 50)) {
                throw new IOException(MESSAGES[18]
                        + Integer.toHexString(frame.getHeader().getFrameNumber())
                        + MESSAGES[16]);
            }
            return true;
        } else {
            boolean write = false;
            try {
                write = channel.writeBytes(b);
            } catch (IOException e) {
                throw new IOException(MESSAGES[10] + ExceptionFormatter.format(e));
            }
            if (!write) {
                throw new IOException(MESSAGES[15]);
            }
            if (!waitForPattern(Command.ACK, 10000, 50)) {
                throw new IOException(MESSAGES[18]
                        + Integer.toHexString(frame.getHeader().getFrameNumber())
                        + MESSAGES[16]);
            }
            return true;
        }
    }

    private Frame receiveFrame(byte frameNumber) throws IOException
    {
        // Read a frame from the channel
        Frame f = null;
        f = Frame.readFrame(channel);

        byte receivedFrameNumber = f.getHeader().getFrameNumber();

        if (receivedFrameNumber != frameNumber ) {
            throw new IOException (MESSAGES[11] + Integer.toHexString (frameNumber & 0xFF) 
                    + MESSAGES[12] + Integer.toHexString (receivedFrameNumber & 0xFF));
        }

        try {
            channel.writeBytes(Command.ACK);
        } catch (IOException e) {
            throw new IOException(MESSAGES[10] + ExceptionFormatter.format(e));
        }
        return f;    
    }

    private Frame exchangeFrame () throws IOException {
        Frame tempFrame = null;
        tempFrame = FrameBuilder.createFrame
        ((byte) 0x01, (byte) 0x01);
        sendFrame (tempFrame);
        return receiveFrame ((byte) 0x58);
    }

    /**
     * Reads the phone name.
     * 
     * @return The phone name.
     * @throws IOException
     *             when an io-related error occurs while reading the phone name.
     */
    public String readProductName() throws IOException {
        
        RecordHeader recordHeader = (RecordHeader) this.exchangeFrame().getBody ();
        String productName = recordHeader.getSerial();

        logger.debug(MESSAGES[0] + productName);
        logger.debug(MESSAGES[1]);
        return productName;
    }

    /**
     * Reads the software version.
     * 
     * @return The software version.
     * @throws IOException
     *             when an io-related error occurs while reading the software
     *             version.
     */
    public String readSoftwareVersion() throws IOException {
        
        RecordHeader recordHeader = (RecordHeader) this.exchangeFrame().getBody ();
        String softwareVersion = recordHeader.getKind();

        logger.debug(MESSAGES[2] + softwareVersion);
        logger.debug(MESSAGES[3]);
        return softwareVersion;
    }

    /**
     * Reads the revision.
     * 
     * @return The revision.
     * @throws IOException
     *             when an io-related error occurs while reading the revision.
     */
    public String readRevision() throws IOException {
        
        RecordHeader recordHeader = (RecordHeader) this.exchangeFrame().getBody ();
        String revision = recordHeader.getCount();

        logger.debug(MESSAGES[9] + revision);
        logger.debug(MESSAGES[8]);
        return revision;   
    }

    /**
     * Wait for a byte pattern.
     * 
     * @param pattern
     *            Bytes that should match a pattern.
     * @param timeout
     *            If the pattern is not recieved within the timeout, it will
     *            stop waiting.
     * @param pause
     *            Sets the pause to a value between time.
     * @return Whether the patern matches or not.
     */
    boolean waitForPattern(byte[] pattern, int timeout, int pause) {
        try {
            long lasttime = System.currentTimeMillis() + timeout;
            // the first read is always attempted
            long currentTime = 0L;
            boolean ackRecevied = false;
            byte[] temp;
            if (timeout != -1) {
                while (currentTime < lasttime && !ackRecevied) {
                    temp = null;
                    try {
                        channel.setReadTimeout(500L);
                        temp = channel.readBytes(1);
                    } catch (Exception e) {
                        throw new IOException(
                                MESSAGES[5] + e.getMessage());
                    }

                    if (temp != null && temp.length > 0) {
                        String input = new String(temp);
                        String patternString = new String(pattern);

                        if (input.indexOf(patternString) != -1) {
                            return true;
                        }
                    } else {
                        logger.debug(MESSAGES[7]);
                    }
                    Thread.sleep(pause);
                    currentTime = System.currentTimeMillis();
                }
            } else {
                throw new IOException(
                        MESSAGES[6]);
            }
        } catch (Exception e) {
            logger.debug(MESSAGES[4] + e.getMessage());
        }
        return false;
    }
}
