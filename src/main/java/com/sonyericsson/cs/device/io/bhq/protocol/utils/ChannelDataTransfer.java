/*
 * Copies a stream into the native flash stream of a channel in chunks of up to 4096 bytes and
 * always closes that stream. It then compares the number of bytes written with the expected size.
 */
package com.sonyericsson.cs.device.io.bhq.protocol.utils;

import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a file to the BHQLoader through a flash stream of the native layer.
 * 
 */
public class ChannelDataTransfer {

    private static final int CHUNK_SIZE = 4096;

    /**
     * Sends the stream in chunks and checks that the expected number of bytes was sent.
     * 
     * @param channel
     *            the channel of the phone.
     * @param transport
     *            the commands towards the BHQLoader.
     * @param inputStream
     *            the file to send.
     * @param expectedSize
     *            the size of the file.
     * @throws ChannelException
     *             if the native layer fails or not all of the file was sent.
     * @throws IOException
     *             if the file could not be read.
     */
    public void transfer(final GenericCommunicationChannel channel, final ChannelNameRegistry transport,
            final InputStream inputStream, final long expectedSize) throws IOException {
        BhqFlashAccess flash = BhqFlashAccess.getInstance();
        int index = channel.getChannelIndex();
        long sent = 0;
        // The native layer knows the phone only by its channel index, which every flash call uses.
        flash.openFlashStream(index);
        try {
            byte[] chunk = new byte[CHUNK_SIZE];
            int read = StreamUtils.fillArray(inputStream, chunk);
            // The loop stops at the end of the input or as soon as writeStream returns false; a
            // chunk that fails to write is not counted.
            while (read > 0 && flash.writeStream(index, chunk, read)) {
                sent += read;
                read = StreamUtils.fillArray(inputStream, chunk);
            }
        } finally {
            flash.closeStream(index);
        }
        // Checked after closing, so both a short input and a refused write end here, with the sent
        // and expected counts as the message.
        if (sent != expectedSize) {
            throw new ChannelException(sent + " / " + expectedSize);
        }
    }
}
