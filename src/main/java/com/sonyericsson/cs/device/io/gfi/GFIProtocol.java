package com.sonyericsson.cs.device.io.gfi;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * The protocol of a GFI phone: shutdown, flash streams and the erase of the user data.
 */
public interface GFIProtocol {

    /**
     * Asks the phone to shut down, or how far its shutdown has come.
     *
     * @return the percentage of the shutdown that remains, 0 when the phone is down.
     */
    int shutdown(GenericCommunicationChannel channel) throws IOException;

    /**
     * Opens a flash stream.
     *
     * @return the size of the blocks that the stream takes.
     */
    int openFlashStream(GenericCommunicationChannel channel, int flashStreamId) throws IOException;

    /** Writes a block to the open flash stream. */
    void writeFlashStream(GenericCommunicationChannel channel, byte[] block) throws IOException;

    /** Closes the open flash stream. */
    void closeFlashStream(GenericCommunicationChannel channel) throws IOException;

    /** Erases the user data of the phone. */
    void eraseUserData(GenericCommunicationChannel channel) throws IOException;
}
