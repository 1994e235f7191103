// Stand-in for a GFI phone and its protocol.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.device.io.gfi.GFIProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a GFI phone and its protocol (not the real device): flash streams of a fixed block size whose
 * written blocks it keeps, a shutdown that goes down a quarter with each request, and the erase of its user data.
 */
public class GfiPhone implements GFIProtocol {

    private final int blockSize;
    private final List<byte[]> streams = new ArrayList<byte[]>();
    private ByteArrayOutputStream stream;
    private int remaining = 100;
    private boolean shuttingDown;
    private boolean userData = true;

    public GfiPhone(int blockSize) {
        this.blockSize = blockSize;
    }

    /** The content of each closed flash stream. */
    public synchronized List<byte[]> getStreams() {
        return new ArrayList<byte[]>(streams);
    }

    public synchronized boolean hasUserData() {
        return userData;
    }

    @Override
    public synchronized int shutdown(GenericCommunicationChannel channel) {
        if (shuttingDown) {
            remaining = Math.max(0, remaining - 25);
        }
        shuttingDown = true;
        return remaining;
    }

    @Override
    public synchronized int openFlashStream(GenericCommunicationChannel channel, int flashStreamId) {
        stream = new ByteArrayOutputStream();
        return blockSize;
    }

    @Override
    public synchronized void writeFlashStream(GenericCommunicationChannel channel, byte[] block) throws IOException {
        if (stream == null || block.length != blockSize) {
            throw new IOException("Block of " + block.length + " bytes without an open stream of " + blockSize);
        }
        stream.write(block);
    }

    @Override
    public synchronized void closeFlashStream(GenericCommunicationChannel channel) throws IOException {
        if (stream == null) {
            throw new IOException("No stream open");
        }
        streams.add(stream.toByteArray());
        stream = null;
    }

    @Override
    public synchronized void eraseUserData(GenericCommunicationChannel channel) {
        userData = false;
    }
}
