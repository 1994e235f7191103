/*
 * Uploads data read from an InputStream to a peer over a GenericCommunicationChannel as a sequence
 * of frames, each of which is acknowledged. upload reads a header block of payloadSize bytes and
 * takes a record count from it at lengthOffset. It then sends that header as chunk frames, each
 * answered by a command-15 reply, streams records made of a 4-byte field id, a 4-byte data length
 * and the data through sendFramed, and finishes with an end frame answered by command 18. Every
 * frame goes through sendMessage, which writes the bytes and then polls for ACK_FRAME via
 * waitForReply. expectCommand reads a reply frame, checks it and writes ACK_FRAME back. Callers or
 * subclasses must set payloadSize and lengthOffset before upload; lengthSize is static and shared
 * by all instances.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles actual sending and reading of the frames.
 */
public abstract class FrameTransfer {

    /**
     * Shared by all instances and created once in the static initializer.
     */
    private static LoggerInterface logger;

    /**
     * Number of header bytes holding the record count that parseLength reads; being static, a
     * change affects every instance.
     */
    public static int lengthSize;
    /**
     * Start of the length field inside the header block; parseLength needs header.length >=
     * lengthOffset + lengthSize.
     */
    public int lengthOffset;
    /**
     * Size of the header block read first by upload via readPayload; it must be set before upload
     * is called.
     */
    public int payloadSize;

    /**
     * Message texts, unmasked once at class load by decode; methods refer to them by index, such
     * as 7 wherever a write reports false.
     */
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    static {
        // Static initializers run in textual order, so the messages array is already built by the
        // time this block runs.
        logger = LoggingHandler.createLogger();
        lengthSize = 4;
    }

    /**
     * Removes the XOR mask from a stored message text.
     *
     * @param encoded masked text
     * @return plain text
     */
    private static String decode(String encoded) {
        // toCharArray returns a new array, so the argument string stays unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles over the character index with period five: index 0 uses 5, 1 uses 3,
            // 2 uses 39, 3 uses 113 and 4 uses 33; index 5 starts again at 5, and index 7 uses 39.
            switch (i % 5) {
                case 0:
                    mask = 5;
                    break;
                case 1:
                    mask = 3;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 113;
                    break;
                default:
                    mask = 33;
                    break;
            }
            // XOR is its own inverse, so running the same cycle again would restore the masked
            // form.
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the pooled instance, so equal texts share one String.
        return new String(chars).intern();
    }

    /**
     * Sends one record as a header frame carrying aByte and the total length, then data frames of
     * at most 2048 bytes, then reads a command-19 reply with action 0 through expectCommand; each
     * frame already waits for its own ACK_FRAME inside sendMessage.
     */
    private boolean sendFramed(GenericCommunicationChannel channel, int aByte, byte[] data)
            throws IOException {
        int CHUNK_SIZE = 2048;
        boolean result = false;
        // Data of exactly 2048 bytes still goes as a single data frame.
        if (data.length <= CHUNK_SIZE) {
            if (sendMessage(channel, FrameBuilder.buildHeader(aByte, data.length,
                    (byte) 1, (byte) 1))) {
                if (sendMessage(channel, FrameBuilder.buildData(data, (byte) 1, (byte) 1))) {
                    // expectCommand throws on a wrong command or action, so reaching the
                    // assignment means the reply matched.
                    result = expectCommand(channel, (byte) 19, (byte) 0);
                } else {
                    result = true;
                }
            }
        } else {
            if (sendMessage(channel, FrameBuilder.buildHeader(aByte, data.length,
                    (byte) 1, (byte) 1))) {
                int start = 0;
                int end = 0;

                // end only bounds the loop; for example 5000 bytes sends full chunks from 0 and
                // 2048, stops when end reaches 6144 and leaves 904 bytes from start 4096.
                for (end = start + CHUNK_SIZE; end <= data.length; end += CHUNK_SIZE) {
                    byte[] chunk = new byte[CHUNK_SIZE];
                    System.arraycopy(data, start, chunk, 0, chunk.length);

                    if (!sendMessage(channel, FrameBuilder.buildData(chunk, (byte) 1,
                            (byte) 1))) { // NOPMD - intended
                        throw new IOException(messages[7]);
                    }

                    start += CHUNK_SIZE;
                }

                // Zero when the length is a multiple of 2048, so 4096 bytes sends no tail frame.
                int remains = data.length - start;
                if (remains > 0) {
                    byte[] chunk = new byte[remains];
                    System.arraycopy(data, start, chunk, 0, chunk.length);
                    if (!sendMessage(channel, FrameBuilder.buildData(chunk, (byte) 1,
                            (byte) 1))) { // NOPMD - intended
                        throw new IOException(messages[7]);
                    }
                }
                // A single reply covers the whole record and is read only after every chunk.
                result = expectCommand(channel, (byte) 19, (byte) 0);
            }
        }
        return result;
    }

    /**
     * Returns true or throws IOException; after all bytes are written it waits up to 10000 ms for
     * ACK_FRAME.
     */
    private boolean sendMessage(GenericCommunicationChannel channel, Frame message)
            throws IOException {
        byte[] data = message.toBytes();
        // A frame that cannot be serialized fails before anything is written.
        if (data == null) {
            throw new IOException(messages[5]);
        }
        int bufferSize = 0;
        try {
            // The buffer limit is queried for each message; a failure is rewrapped with the
            // formatted cause.
            bufferSize = channel.getMaxBufferSize();
        } catch (IOException e) {
            throw new IOException(messages[10] + ExceptionFormatter.format(e));
        }

        // Only frames strictly larger than the buffer are split; a frame of exactly the buffer
        // size is written in one call.
        if (data.length > bufferSize) { // big block, split to chunks
            boolean result = false;
            int start = 0;
            int end = 0;

            // Same slicing as sendFramed: with a buffer of 512 and 1300 bytes it writes 512, then
            // 512, then a 276-byte tail.
            for (end = start + bufferSize; end <= data.length; end += bufferSize) {
                byte[] chunk = new byte[bufferSize];
                System.arraycopy(data, start, chunk, 0, chunk.length);
                try {
                    if (channel.writeBytes(chunk)){
                        result = true;
                    }
                    else {
                        result = false;
                    }
                } catch (IOException e) {
                    throw new IOException(messages[6] + ExceptionFormatter.format(e));
                }
                // A write that returns false ends the transfer with an exception and is not
                // retried.
                if (!result) {
                    throw new IOException(messages[7]);
                }
                start += bufferSize;
            }

            int remains = data.length - start;
            if (remains > 0) {
                byte[] chunk = new byte[remains];
                System.arraycopy(data, start, chunk, 0, chunk.length);
                try {
                    if (channel.writeBytes(chunk)){
                        result = true;
                    }
                    else {
                        result = false;
                    }
                } catch (IOException e) {
                    throw new IOException(messages[6] + ExceptionFormatter.format(e));
                }
                if (!result) {
                    throw new IOException(messages[7]);
                }
            }
            // One acknowledgement is awaited for the whole frame, polled every 50 ms.
            result = waitForReply(channel, Command.ACK_FRAME, 10000, 50);
            if (!result) {
                throw new IOException(messages[8] + Integer.toHexString(message.getHeader()
                        .getPair()) + messages[9]);
            }
            return true;
        } else { // Small block, send as a whole
            boolean result = false;
            try {
                // A small frame goes in a single writeBytes call.
                result = channel.writeBytes(data);
            } catch (IOException e) {
                throw new IOException(messages[6] + ExceptionFormatter.format(e));
            }
            if (!result) {
                throw new IOException(messages[4]);
            }

            // The wait is the same as in the split path.
            result = waitForReply(channel, Command.ACK_FRAME, 10000, 50);
            if (!result) {
                throw new IOException(messages[8] + message.getHeader().getPair() + messages[9]);
            }

        }
        return true;
    }

    /**
     * Reads a block from the stream.
     *
     * @param is         input to read from
     * @param blockSize  the anticipated size of the data
     * @return the data that has been read
     * @throws IOException exception
     */
    private byte[] readBlock(InputStream is, int blockSize) throws IOException {
        // read may return fewer bytes than requested, so the loop keeps asking only for the bytes
        // still missing.
        byte[] block = new byte[blockSize];
        int read = 0;
        int rem = blockSize;
        while (read < blockSize) {
            int len;
            try {
                len = is.read(block, read, rem);
            } catch (IOException e) {
                // Only the fixed message is thrown; the detail of the caught exception is not
                // kept.
                throw new IOException(messages[2]);
            }
            // End of stream (-1) or a zero-length read before blockSize bytes arrive is an error,
            // so a partial block is never returned.
            if (len <= 0) { // NOPMD
                throw new IOException(messages[3]);
            } else {
                read += len;
                if (read < blockSize) {
                    rem = blockSize - read; // in case we should read more
                }
            }
        }
        if (block.length != blockSize) {
               throw new IOException(messages[1] + block.length + messages[13] + blockSize);
        }
        return block;
    }

    /**
     * Used to extract payload length from the header.
     *
     * @param header received packet header
     * @return number of bytes in the payload
     * @throws IOException exception
     */
    private int parseLength(byte[] header) throws IOException {
        if (header == null) {
            throw new IOException(messages[11]);
        }

        // For example, offset 8 with lengthSize 4 needs at least 12 header bytes.
        if (header.length < lengthOffset + lengthSize) {
            throw new IOException(messages[12]);
        }

        byte[] raw = ByteUtils.getSubByteArray(header, lengthOffset, lengthSize);
        // The value comes from ByteUtils.bytesToInt with its flag set to true; upload uses it as
        // the number of records to send.
        int len = ByteUtils.bytesToInt(raw, true);
        return len;
    }

    /**
     * Reads the payload from the stream.
     *
     * @param is stream to read from
     * @return read payload
     * @throws IOException exception
     */
    public byte[] readPayload(InputStream is) throws IOException {
        // Same read loop as readBlock, sized by the payloadSize field; because it is public,
        // callers can read a header block directly.
        byte[] block = new byte[payloadSize];
        int read = 0;
        int rem = payloadSize;
        while (read < payloadSize) {
            int len;
            try {
                len = is.read(block, read, rem);
            } catch (IOException e) {
                throw new IOException(messages[2]);
            }
            if (len <= 0) { // NOPMD
                throw new IOException(messages[3]); // NOPMD
            } else {
                read += len;
                if (read < payloadSize) {
                    rem = payloadSize - read;
                }
            }
        }
        if (block.length != payloadSize) {
                throw new IOException(messages[1] + block.length + messages[0]
                        + payloadSize);
        }
        return block;
    }

    /**
     * Sends the header block as chunk frames, each followed by a command-15 reply with action 0; a
     * mismatch or write failure throws.
     */
    private boolean sendChunks(GenericCommunicationChannel channel, byte[] headerData)
            throws IOException {
        boolean result;
        int CHUNK_SIZE = 2048;

        int start = 0;
        int end = 0;
        result = true;
        int remains = headerData.length;
        while (remains > 0) {
            // result becomes false when expectCommand's ACK write returns false, which stops the
            // remaining chunks.
            if (result) {
                end = start + CHUNK_SIZE;
                // For example, 5000 bytes go as 2048, 2048 and a 904-byte partial chunk; 4096
                // bytes drive remains to 0 after two full chunks.
                if (end <= headerData.length) {
                    // sending full chunk
                    byte[] chunk = new byte[CHUNK_SIZE];
                    System.arraycopy(headerData, start, chunk, 0, chunk.length);
                    // The return value is not used because sendMessage returns true or throws.
                    sendMessage(channel, FrameBuilder.buildChunk(
                            chunk, (byte) 1, (byte) 1));
                    result = expectCommand(channel, (byte) 15, (byte) 0);
                    start += CHUNK_SIZE;
                    remains -= CHUNK_SIZE;
                } else {
                    // partial chunk
                    byte[] chunk = new byte[headerData.length - start];
                    System.arraycopy(headerData, start, chunk, 0, chunk.length);
                    sendMessage(channel, FrameBuilder.buildChunk(
                            chunk, (byte) 1, (byte) 1));
                    remains = 0;
                    result = expectCommand(channel, (byte) 15, (byte) 0);
                }
            } else {
                break;
            }
        }
        return true;
    }

    /**
     * Sends the provided file to the peer.
     *
     * @param channel channel to send data to
     * @param is the stream to read data from
     * @param length length of the data to read
     * @throws IOException exception
     */
    public void upload(GenericCommunicationChannel channel, InputStream is, long length)
            throws IOException {
        // Any exception in the body, including IOExceptions that carry messages, is replaced by a
        // new IOException with no message or cause.
        try {
            boolean result;

            // Pending input is discarded so stale bytes are not taken as ACKs or reply frames.
            channel.emptyRxBuffer();

            byte[] headerData = null;
            headerData = readPayload(is);

            int payloadSize = 0;

             // This local shadows the field: the field sized the header read, and this value
             // counts records.
             payloadSize = parseLength(headerData);

            logger.debug(messages[20] + payloadSize);

            if (!sendChunks(channel, headerData)) {
                logger.debug(messages[19]);
                throw new IOException();
            }


            // These arrays only supply the size 4 for each readBlock call.
            byte[] fieldLength = new byte[4];
            byte[] dataLength = new byte[4];

            int totalRead = 0;
            long percent = 0;
            long oldpercent = -1;
            int remaining = payloadSize;

            // The loop stops when the record count runs out or the record data sent reaches
            // length; length counts only data bytes, not the header or the 8 prefix bytes. For
            // example, with count 3, length 100 and records of 60 and 40 bytes, the third record
            // is never read.
            while (totalRead < length && remaining-- > 0) {
                    byte[] fl = null;
                    fl = readBlock(is, fieldLength.length);
                    byte[] dl = null;
                    dl = readBlock(is, dataLength.length);

                    int intFl = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(fl, 0, fl.length),
                            true);
                    int intDl = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(dl, 0, dl.length),
                            true);

                    // Rejects negative sizes and any record that would push totalRead past length;
                    // for example, with length 100 and totalRead 60, intDl 50 throws.
                    if (intDl < 0 || intDl > length - totalRead) {
                        throw new IOException();
                    }

                    byte[] chunk = new byte[intDl];

                    // readBlock returns a new array; the first allocation only supplies the size.
                    chunk = readBlock(is, chunk.length);
                    // The boolean result is not checked, so only an exception stops the upload.
                    sendFramed(channel, intFl, chunk);

                    totalRead += chunk.length;

            }

            // This result is overwritten by the command-18 check that follows.
            result = sendMessage(channel, FrameBuilder.buildEnd(
                    (byte) 1, (byte) 1));
            result = expectCommand(channel, (byte) 18, (byte) 0);

            if (!result) {
                throw new IOException();
            }
        } catch (Exception e) {
            throw new IOException();
        }
    }

    /**
     * Reads one byte at a time until the command text appears; returns true on a match and false
     * on timeout or any exception, and never throws.
     */
    private boolean waitForReply(GenericCommunicationChannel channel, byte[] command, int timeOut,
            int interval) {
        boolean result = false;

        try {
            long startTime = System.currentTimeMillis();
            long endTime = startTime + timeOut;
            long currentTime = 0L;
            // A timeOut of -1 throws inside the try and is caught below, so the caller sees false.
            if (timeOut != -1) {
                // currentTime starts at 0, so the first pass always runs.
                while (currentTime < endTime && !result) {
                    byte[] inputData = null;
                    try {
                        // Each read waits at most 500 ms, so one pass can take up to 500 ms plus
                        // interval.
                        channel.setReadTimeout(500L);
                        inputData = channel.readBytes(1);

                    } catch (Exception e) {
                        throw new IOException(messages[23] + e.getMessage());
                    }
                    if (inputData != null && inputData.length > 0) {
                        // Both sides are turned into Strings with the platform default charset,
                        // and the received text must contain the whole command text.
                        String inputString = new String(inputData);
                        String renewal = new String(command);
                        if (inputString.indexOf(renewal) != -1) {
                            return true;
                        }
                    } else {
                        logger.debug(messages[22]);
                    }
                    // The sleep also follows a byte that did not match.
                    Thread.sleep(interval);
                    currentTime = System.currentTimeMillis();
                }
            } else {
                throw new IOException(messages[21]);
            }
        } catch (Exception e) {
            // any failure is reported as a missing reply
        }

        return result;
    }

    /**
     * Reads one reply frame, requires its pair to equal command and its first body byte to equal
     * action, then writes ACK_FRAME and returns that write's result.
     */
    private boolean expectCommand(GenericCommunicationChannel channel, byte command,
            byte action) throws IOException {
        boolean result;
        Frame reply = null;
        reply = Frame.readFrame(channel);
        byte rCommand = reply.getHeader().getPair();
        if (rCommand != command) {
            // The expected and received commands are both shown in hex, masked to unsigned.
            throw new IOException(messages[14] + Integer.toHexString(command & 0xFF)
                    + messages[18] + Integer.toHexString(rCommand & 0xFF));
        }
        byte rAction = (byte) (reply.getBody().getByte(0) & 0xFF);
        if (rAction != action) {
            throw new IOException(messages[15] + Integer.toHexString(action & 0xFF)
                    + messages[17] + Integer.toHexString(rAction & 0xFF));
        }

        try {
            // The ACK is sent only after both checks pass; a mismatch throws without
            // acknowledging.
            result = channel.writeBytes(Command.ACK_FRAME);
        } catch (IOException e) {
            throw new IOException(messages[16] + ExceptionFormatter.format(e));
        }
        return result;
    }

}
