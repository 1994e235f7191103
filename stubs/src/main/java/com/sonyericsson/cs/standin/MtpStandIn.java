// Stand-in for the operating system's MTP layer.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the operating system's MTP layer (not the real one): opened devices get handles; a phase that sends
 * data keeps what is written, and a phase that reads data hands back what was last written to that device. Every
 * operation is answered OK (0x2001).
 */
public class MtpStandIn implements NativeLayerInterface {

    private static final short OK = 0x2001;

    private final Map<Integer, String> devices = new HashMap<Integer, String>();
    private final Map<String, byte[]> stored = new HashMap<String, byte[]>();
    private final Map<Integer, ByteArrayOutputStream> writing = new HashMap<Integer, ByteArrayOutputStream>();
    private final Map<Integer, EventCallback> callbacks = new HashMap<Integer, EventCallback>();
    private int nextHandle = 1;

    private String device(int handle) throws MTPException {
        String id = devices.get(handle);
        if (id == null) {
            throw new MTPException("No open device " + handle);
        }
        return id;
    }

    @Override
    public synchronized int openDevice(String deviceId) {
        devices.put(nextHandle, deviceId);
        return nextHandle++;
    }

    @Override
    public synchronized void closeDevice(int handle) throws MTPException {
        device(handle);
        devices.remove(handle);
    }

    @Override
    public synchronized MTPResponse sendCommand(int handle, short operation, int[] parameters) throws MTPException {
        device(handle);
        return new MTPResponse(OK);
    }

    @Override
    public synchronized long sendCommandDataIn(int handle, short operation, int[] parameters) throws MTPException {
        byte[] data = stored.get(device(handle));
        return data == null ? 0 : data.length;
    }

    @Override
    public synchronized long sendCommandDataOut(int handle, short operation, int[] parameters, long length)
            throws MTPException {
        device(handle);
        writing.put(handle, new ByteArrayOutputStream());
        return length;
    }

    @Override
    public synchronized long writeData(int handle, byte[] data) throws MTPException {
        device(handle);
        ByteArrayOutputStream out = writing.get(handle);
        if (out == null) {
            throw new MTPException("No data phase on " + handle);
        }
        out.write(data, 0, data.length);
        return data.length;
    }

    @Override
    public synchronized MTPResponse endWriting(int handle) throws MTPException {
        ByteArrayOutputStream out = writing.remove(handle);
        if (out == null) {
            throw new MTPException("No data phase on " + handle);
        }
        stored.put(device(handle), out.toByteArray());
        return new MTPResponse(OK);
    }

    @Override
    public synchronized byte[] readData(int handle) throws MTPException {
        byte[] data = stored.get(device(handle));
        return data == null ? new byte[0] : data.clone();
    }

    @Override
    public synchronized MTPResponse endReading(int handle) throws MTPException {
        device(handle);
        return new MTPResponse(OK);
    }

    @Override
    public synchronized void registerForEvents(int handle, EventCallback callback) throws MTPException {
        device(handle);
        callbacks.put(handle, callback);
    }

    @Override
    public synchronized void unregisterForEvents(int handle) throws MTPException {
        device(handle);
        callbacks.remove(handle);
    }
}
