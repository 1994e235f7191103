/*
 * Streams one file to the device through the shared FlashNativeGateway. It opens a flash stream on
 * the channel's index, using the file type as the stream type. It then alternates between writing
 * one chunk and checking the outcome. It stops when the byte count reaches the expected size, an
 * empty chunk is read, or a write reports failure. Afterwards it checks the total against the
 * expected size or disconnects the channel, and closes the stream. A failed write ends in a
 * ChannelException.
 */
package com.sonyericsson.cs.device.io.sfi.protocol.utils;

import com.sonyericsson.cs.device.io.sfi.protocol.errors.ErrorCode;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

public class FlashStreamWriter {

    private static final LoggerInterface logger;
    private static final String[] strings;

    static {
        strings = new String[] {"", "", "", "", ""};
        logger = LoggingHandler.createLogger();
    }

    public void transfer(GenericCommunicationChannel channel, ChannelNameCache channelData, InputStream inputStream, int fileType, long fileSize) throws LocalIoException, IOException, ChannelException {
        int counter = InfoKey.counter;
        long expectedSize = fileSize;
        long transferCount = 0L;
        boolean successfulTransfer = false;
        boolean writeFailed = false;
        FlashNativeGateway flash = FlashNativeGateway.getInstance();
        if (fileType == 2) {
            // the first 4 bytes of an AP loader file are not sent
            inputStream.read(new byte[4]);
            // The expected size shrinks by the same 4 bytes, so the later check compares only
            // bytes that were sent. For example, a 10,004-byte loader must send 10,000.
            expectedSize -= 4L;
        }
        boolean finishedOk = false;
        try {
            flash.openFlashStream(channel.getChannelIndex(), fileType);
            boolean checkProgress;
            if (counter != 0) {
                FlashNativeGateway.depth++;
                checkProgress = false;
            }
            else {
                checkProgress = true;
            }
            // write chunks until the expected size or the end of the stream is reached or a write fails
            writing: {
                while (true) {
                    if (checkProgress) {
                        if (successfulTransfer) {
                            break;
                        }
                        if (counter != 0) {
                            finishedOk = writeFailed;
                            break writing;
                        }
                        if (writeFailed) {
                            break;
                        }
                        checkProgress = false;
                    }
                    else {
                        byte[] currentFileChunk = readChunk(inputStream, fileType);
                        // A false result from the native write marks failure. The chunk's length
                        // is still added to the count below.
                        writeFailed = !flash.writeStream(channel.getChannelIndex(), currentFileChunk, currentFileChunk.length);
                        transferCount += currentFileChunk.length;
                        // Example: expectedSize 10,000 with 4,088-byte chunks gives 4,088, then
                        // 8,176, then 10,000 after a 1,824-byte chunk, which completes the
                        // transfer. If the stream holds only 9,000 bytes, the count stops at 9,000
                        // and the next empty chunk ends the loop, so the later size check throws.
                        successfulTransfer = transferCount == expectedSize || currentFileChunk.length == 0;
                        checkProgress = true;
                    }
                }
                finishedOk = successfulTransfer;
            }
        }
        catch (IOException e) {
            // Read errors from the input stream are logged and wrapped as LocalIoException, which
            // keeps them apart from device-side ChannelExceptions.
            String message = strings[4];
            FlashStreamWriter.logger.error(ErrorCode.EC_F9_B05, message);
            throw new LocalIoException(e);
        }
        finally {
            // On a completed loop the byte count must equal the expected size, or a
            // ChannelException is thrown. Otherwise the channel is disconnected.
            if (finishedOk) {
                this.verifyTransferred(expectedSize, transferCount);
            }
            else {
                flash.disconnect(channel.getChannelIndex());
                if (counter != 0) {
                    this.verifyTransferred(expectedSize, transferCount);
                }
            }
            flash.closeStream(channel.getChannelIndex());
        }
        // Checked after the stream is closed. A write failure is therefore reported even when the
        // loop also met its completion condition.
        if (writeFailed) {
            throw new ChannelException(strings[4]);
        }
    }

    /**
     * Equal sizes only produce an info log with the count. A mismatch is logged with both numbers,
     * and the same message is thrown as a ChannelException.
     */
    private void verifyTransferred(long fileSize, long transferCount) throws ChannelException {
        if (fileSize != transferCount) {
            String message = new StringBuilder(strings[1]).append(fileSize).append(strings[3]).append(transferCount).append(strings[0]).toString();
            FlashStreamWriter.logger.error(ErrorCode.EC_F9_B06, message);
            throw new ChannelException(message);
        }
        String message = new StringBuilder(strings[2]).append(transferCount).append(strings[0]).toString();
        FlashStreamWriter.logger.info(message);
    }

    /**
     * AP image files (type 4) use 4,096-byte chunks and every other type uses 4,088. A short read,
     * such as the tail of the file, is copied into an array of exactly the bytes read, so the
     * array's length is what gets written and counted.
     */
    private byte[] readChunk(InputStream inputStream, int fileType) throws IOException {
        int chunkSize = 4088;
        if (fileType == 4) {
            chunkSize = 4096;
        }
        byte[] chunk = new byte[chunkSize];
        int read = StreamUtils.fillArray(inputStream, chunk);
        if (read != chunkSize) {
            final byte[] leftOverBuffer = new byte[read];
            System.arraycopy(chunk, 0, leftOverBuffer, 0, leftOverBuffer.length);
            chunk = leftOverBuffer;
        }
        return chunk;
    }

}
