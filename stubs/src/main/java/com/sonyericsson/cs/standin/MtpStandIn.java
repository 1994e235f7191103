// Stand-in for the operating system's MTP layer.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.mtp.api.EventCallback;
import com.sonyericsson.cs.mtp.api.MTPException;
import com.sonyericsson.cs.mtp.api.MTPResponse;
import com.sonyericsson.cs.mtp.api.NativeLayerInterface;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the operating system's MTP layer (not the real one): opened devices get handles and open and close
 * a session (OpenSession 0x1002, CloseSession 0x1003); in a session, SendObject (0x100D) keeps the object that its
 * data phase writes, and GetObject (0x1009) reads back the object last sent to that device. The response codes are
 * those of MTP: OK, session not open or already open, no such object, and operation not supported for any other
 * operation; a data phase gives its response at its end.
 */
public class MtpStandIn implements NativeLayerInterface {

    private static final short OK = 0x2001;
    private static final short SESSION_NOT_OPEN = 0x2003;
    private static final short OPERATION_NOT_SUPPORTED = 0x2005;
    private static final short INVALID_OBJECT_HANDLE = 0x2009;
    private static final short SESSION_ALREADY_OPEN = 0x201E;
    private static final short OPEN_SESSION = 0x1002;
    private static final short CLOSE_SESSION = 0x1003;
    private static final short GET_OBJECT = 0x1009;
    private static final short SEND_OBJECT = 0x100D;

    private final Map<Integer, String> devices = new HashMap<Integer, String>();
    private final Map<String, byte[]> stored = new HashMap<String, byte[]>();
    private final Map<Integer, ByteArrayOutputStream> writing = new HashMap<Integer, ByteArrayOutputStream>();
    private final Map<Integer, EventCallback> callbacks = new HashMap<Integer, EventCallback>();
    private final Set<Integer> sessions = new HashSet<Integer>();
    /** The response of each handle's data phase, given at its end. */
    private final Map<Integer, Short> phases = new HashMap<Integer, Short>();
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
        sessions.remove(handle);
    }

    @Override
    public synchronized MTPResponse sendCommand(int handle, short operation, int[] parameters) throws MTPException {
        device(handle);
        if (operation == OPEN_SESSION) {
            return new MTPResponse(sessions.add(handle) ? OK : SESSION_ALREADY_OPEN);
        }
        if (operation == CLOSE_SESSION) {
            return new MTPResponse(sessions.remove(handle) ? OK : SESSION_NOT_OPEN);
        }
        return new MTPResponse(OPERATION_NOT_SUPPORTED);
    }

    /** Starts the handle's data phase of the operation; its response, given at its end, is OK for the expected one. */
    private short startPhase(int handle, short operation, short expected, boolean found) throws MTPException {
        device(handle);
        short response = operation != expected ? OPERATION_NOT_SUPPORTED
                : !sessions.contains(handle) ? SESSION_NOT_OPEN : found ? OK : INVALID_OBJECT_HANDLE;
        phases.put(handle, response);
        return response;
    }

    private short endPhase(int handle) throws MTPException {
        Short response = phases.remove(handle);
        if (response == null) {
            throw new MTPException("No data phase on " + handle);
        }
        return response;
    }

    @Override
    public synchronized long sendCommandDataIn(int handle, short operation, int[] parameters) throws MTPException {
        // In MTP, GetObject names the object by the handle in its first parameter; this stub
        // ignores the parameters and always reads the object last sent to the device, giving
        // Invalid Object Handle only when none was sent.
        byte[] data = stored.get(device(handle));
        return startPhase(handle, operation, GET_OBJECT, data != null) == OK ? data.length : 0;
    }

    @Override
    public synchronized long sendCommandDataOut(int handle, short operation, int[] parameters, long length)
            throws MTPException {
        // In MTP, SendObject must follow a SendObjectInfo that names where the object goes; here
        // SendObject stands alone, and SendObjectInfo, like every operation not handled here, gets
        // Operation Not Supported.
        startPhase(handle, operation, SEND_OBJECT, true);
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
        short response = endPhase(handle);
        if (response == OK) {
            stored.put(device(handle), out.toByteArray());
        }
        return new MTPResponse(response);
    }

    @Override
    public synchronized byte[] readData(int handle) throws MTPException {
        byte[] data = stored.get(device(handle));
        return data == null || !Short.valueOf(OK).equals(phases.get(handle)) ? new byte[0] : data.clone();
    }

    @Override
    public synchronized MTPResponse endReading(int handle) throws MTPException {
        device(handle);
        return new MTPResponse(endPhase(handle));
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
