package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * A frame made of a header, a body and a checksum trailer.
 */
public class Frame {
    private static final String[] MESSAGES = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();
    
    private FrameHeader header;
    public ByteSequence body;
    public ByteValue trailer;
    public static final int MARKER = -119; // start-of-frame marker byte

    /**
     * Creates an empty frame with frame number 0.
     * 
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public Frame() throws IOException {
        this(0x0, new byte[0]);
    }
    /**
     * Creates a frame given specified parameters. The body of the frame is
     * created as a regular ByteSequence object. Defaults to a frame with no
     * acknowledgement requested, channelId of 1 and packetNumber of 1.
     * 
     * @param frameNumber
     *            The frame number.
     * @param aData
     *            The content of the frame body.
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public Frame(int frameNumber, byte[] aData ) throws IOException {
        this (frameNumber, aData, false);
    }

    /**
     * Creates a frame given specified parameters. The body of the frame is
     * created as a regular ByteSequence object. Defaults to 1 for channelId and
     * packetNumber.
     * 
     * @param frameNumber
     *            The frame number.
     * @param aData
     *            The content of the frame body.
     * @param acknowledgeRequired
     *            Not used; the frame is always created without an
     *            acknowledgement request.
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public Frame(int frameNumber, byte[] aData, boolean acknowledgeRequired) throws IOException {
        this(frameNumber, aData, false, 1, 1);
    }

    /**
     * Creates a frame with specified content, channelId and packet number.The
     * body of the frame is created as a regular ByteSequence object.
     * 
     * @param frameNumber
     *            The unique frame number of a certain frame type.
     * @param aData
     *            The content of the frame body.
     * @param acknowledgeRequired
     *            parameter that determines whether the frame requires
     *            acknowledgement
     * @param channelId
     *            specifies which channel the frame is originated on
     * @param packetNumber
     *            the packet number
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public Frame(int frameNumber, byte[] aData, boolean acknowledgeRequired, int channelId, int packetNumber)
                throws IOException {
        header = null;
        body = null;
        trailer = null;

        // create frame data
        header = new FrameHeader(frameNumber, acknowledgeRequired, aData.length, channelId, packetNumber);

        if(frameNumber == 0x1e) {
            body = new FrameHeader2(aData);
        } else if(frameNumber == 0x58) {
            body = new RecordHeader(aData);
        } else {
            body = new ByteSequence(aData);
        }

        trailer = new ByteValue();
        trailer.reset();
        trailer.xorInto(header.getData());
        trailer.xorInto(body.getData());
        trailer.finish();

    }

    /**
     * Creates a Frame object from a given set of bytes. Appropriate values are
     * extracted from the byte set by reading the header, determining the type
     * and length of content.
     * 
     * @param rawData
     *            An array of bytes representing frame data
     * @throws IOException
     *             when there is an I/O-error.
     */
    public Frame(byte[] rawData) throws IOException {

        header = null;
        body = null;
        trailer = null;

        if (rawData.length < 5) {
            throw new IOException(MESSAGES[13]);
        }
        // find the first start-of-frame marker
        int start = -1;

        for (int index = 0; index < rawData.length && start==-1; index++) {

            if (rawData[index] == MARKER) {
                start = index;
            } 
        }

        if (start != -1) {
            // From start to end of rawData
            byte[] temp = new byte[rawData.length - start];
            System.arraycopy(rawData, start, temp, 0, temp.length);

            // copy the header from data
            byte[] tempHeader = new byte[4];
            System.arraycopy(temp, 0, tempHeader, 0, 4);
            header = new FrameHeader(tempHeader);
            int size = header.getDataLength();
            if (temp.length < 4 + size + 1) {
                throw new IOException(MESSAGES[12]);
            }
            byte[] tempData = new byte[size];
            System.arraycopy(temp, 4, tempData, 0, size);

            if (header.getFrameNumber() == 0x1e) {
                body = new FrameHeader2(tempData);
            } else if(header.getFrameNumber() == 0x58) {
                body = new RecordHeader(tempData);
            } else {
                // default body
                body = new ByteSequence(tempData);
            }

            byte[] tempTrailer = new byte[1];
            System.arraycopy(temp, 4 + size, tempTrailer, 0, 1);
            trailer = new ByteValue(tempTrailer);
            // and finally check the xor checksum
            ByteValue trailerFresh = new ByteValue();
            trailerFresh.reset();
            trailerFresh.xorInto(header.getData());
            trailerFresh.xorInto(body.getData());
            trailerFresh.finish();
            if (!trailer.contentEquals(trailerFresh)) {
                throw new IOException(MESSAGES[10]);
            }
        } else {
            throw new IOException(MESSAGES[11]);
        }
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
                    key = 38;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 8;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Converts to byte[] format.
     * 
     * @return a byte[] format of frame.
     * @throws IOException
     *             when there is an I/O-error.
     */
    public byte[] toBytes() throws IOException {
        int bInsertPos = 0;
        byte[] result = new byte[header.getLength()
                + body.getLength() + trailer.getLength()];

        System.arraycopy(header.getData(), 0,
                result, bInsertPos, header.getLength());
        bInsertPos += header.getLength();
        System.arraycopy(body.getData(), 0,
                result, bInsertPos, body.getLength());
        bInsertPos += body.getLength();

        System.arraycopy(trailer.getData(), 0,
                result, bInsertPos, trailer.getLength());

        return result;
    }

    /**
     * Computes the length of frame.
     * 
     * @return length of frame
     * @throws IOException
     *             when there is an I/O-error.
     */
    public int getLength() throws IOException {
        return header.getLength()
                + body.getLength() + trailer.getLength();
    }

    /**
     * Converts a frame to a sting containing frame data.
     * 
     * @return a string description of the frame.
     */
    @Override
    public String toString() {
        StringBuilder sTemp = new StringBuilder();
        sTemp.append(header.toString());
        sTemp.append(body.toString());
        sTemp.append(trailer.toString());
        return sTemp.toString();
    }

    /**
     * Create a frame by reading 4 byte first. With the length in the frame plus
     * one byte for checksum a 'final' frame can be created why the user may
     * still get IOExceptions if the frame is illegal.
     * 
     * @return The frame read; frames with number 9 are acknowledged and
     *         skipped.
     * @param channel
     *            Represents all ways in which the communication channel can be
     *            closed.
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public static Frame readFrame(GenericCommunicationChannel channel) throws IOException {
        return readFrame(channel, 20000);
    }
    
    /**
     * Create a frame by reading 4 byte first. With the length in the frame plus
     * one byte for checksum a 'final' frame can be created why the user may
     * still get IOExceptions if the frame is illegal.
     * 
     * @param timeout currently the timeout when waiting for frame stuff
     * @return The frame read; frames with number 9 are acknowledged and
     *         skipped.
     * @param channel
     *            Represents all ways in which the communication channel can be
     *            closed.
     * @throws IOException
     *             When there is an I/O-error the exception is thrown.
     */
    public static Frame readFrame(GenericCommunicationChannel channel, int timeout) throws IOException {
        byte[] temp = null;

        try {
            channel.setReadTimeout(timeout);
            temp = channel.readBytes(4);    // wait for the 4 first bytes
        } catch (Exception e1) {
            logger.info(MESSAGES[6]);
        }

        if (temp != null && temp.length == 4) {
            FrameHeader tempHeader = new FrameHeader(temp);
            int dataLength = tempHeader.getDataLength();

            byte[] tempData = null;
            try {
                channel.setReadTimeout(timeout); 
                tempData = channel.readBytes(dataLength + 1);
            } catch (Exception e) {
                throw new IOException(MESSAGES[4] + e.toString());
            }
            if (tempData == null) {
                throw new IOException(MESSAGES[3]);
            }
            else if (tempData.length != dataLength + 1) {
                throw new IOException(MESSAGES[5] + dataLength);
            }
            byte[] result = new byte[dataLength + 4 + 1];
            System.arraycopy(temp, 0, result, 0, 4);
            System.arraycopy(tempData, 0, result, 4, dataLength + 1);

            Frame aFrame = new Frame(result);

            if (aFrame.getHeader().getFrameNumber() == 0x09) { 
                logger.debug(MESSAGES[8]);
                logger.debug("\n" + aFrame.toString());
                try {
                    channel.writeBytes(Command.ACK);
                } catch (Exception e) { // and ack it...
                    throw new IOException(MESSAGES[9] + ExceptionFormatter.format(e));
                }
                // but wait for others...for now recursive...
                return readFrame(channel, timeout);
            }

            return aFrame;
        } else {
            if (temp == null) {
                logger.debug(MESSAGES[0]);
            } else if (temp.length != 4) {
                logger.debug(MESSAGES[1] + temp.length + MESSAGES[2] + 4);
            }
                throw new IOException(MESSAGES[7] + (temp != null ? temp.length : 0));
        }
    }

    /**
     * Retrieve frame header.
     * @return The frame header.
     */
    public FrameHeader getHeader() {
        return header;
    }

    /**
     * Retrieve frame body.
     * @return The frame body.
     */
    public ByteSequence getBody() {
        return body;
    }

    /**
     * Retrieve frame trailer.
     * @return The frame trailer.
     */
    public ByteValue getTrailer() {
        return trailer;
    }
}
