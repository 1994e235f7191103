// Stand-in for a USB or serial line to a phone.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannelImpl;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Stand-in for a USB or serial line to a phone (not a real port): an in-memory channel to a phone stand-in such as
 * {@link A1Phone} or {@link A2Phone}.
 */
public class InMemoryChannel extends GenericCommunicationChannelImpl {

    /** A phone stand-in: it takes the bytes the host writes and holds those it answers. */
    public interface Phone {

        void receive(byte[] data);

        int available();

        byte[] take();

        void clear();
    }

    /** A phone stand-in whose answers wait in {@link #out} until the host takes them. */
    public abstract static class AnsweringPhone implements Phone {

        protected final ByteArrayOutputStream out = new ByteArrayOutputStream();

        @Override
        public synchronized byte[] take() {
            byte[] data = out.toByteArray();
            out.reset();
            return data;
        }

        @Override
        public synchronized int available() {
            return out.size();
        }
    }

    private final Phone phone;
    private final int maxBufferSize;

    public InMemoryChannel(DeviceNode device, Phone phone, int maxBufferSize) {
        super(device);
        this.phone = phone;
        this.maxBufferSize = maxBufferSize;
    }

    @Override
    protected void internalOpen() {
        phone.clear();
    }

    @Override
    protected boolean internalClose() {
        return true;
    }

    @Override
    protected int channelMaxBufferSize() {
        return maxBufferSize;
    }

    @Override
    protected boolean internalEmptyRxBuffer() {
        phone.take();
        return true;
    }

    @Override
    protected byte[] internalReadBytes(long timeout) throws IOException {
        long end = System.currentTimeMillis() + timeout;
        while (phone.available() == 0) {
            if (System.currentTimeMillis() >= end) {
                return null;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        return phone.take();
    }

    @Override
    protected boolean internalWriteBytes(byte[] data) {
        phone.receive(data);
        return true;
    }

    @Override
    public boolean setBaudrate(int baudrate) {
        return true;
    }

    @Override
    public boolean setXonXoff(boolean on) {
        return true;
    }

    @Override
    public int getChannelIndex() {
        return 1;
    }
}
