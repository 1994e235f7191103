// Stand-in for the native BHQ flash library and the phone behind it.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native BHQ flash library and the phone's BHQLoader behind it (not the real DLL): one phone per
 * cable id that keeps its info string, the files written through its flash streams, its state and its NV items.
 * Selected by the system property
 * <code>com.sonyericsson.cs.device.io.bhq.protocol.utils.BHQFlashNativeLayer=com.sonyericsson.cs.standin.BhqNativeStandIn</code>.
 */
public class BhqNativeStandIn extends BHQFlashNativeLayer {

    private static final Map<Long, Phone> PHONES = new HashMap<Long, Phone>();

    /** A phone on a cable. */
    public static class Phone {
        public String info = "IMEI=35123456789012;MODEL=BHQ;SOFTWARE_VERSION=1.0";
        public byte[] drmStatus = { 0 };
        public boolean connected;
        public int state = -1;
        public final List<byte[]> files = new ArrayList<byte[]>();
        public final Map<Integer, byte[]> nvItems = new HashMap<Integer, byte[]>();
        private ByteArrayOutputStream stream;
    }

    public static synchronized Phone phone(long id) {
        Phone phone = PHONES.get(id);
        if (phone == null) {
            phone = new Phone();
            PHONES.put(id, phone);
        }
        return phone;
    }

    @Override
    public boolean connect(long id) {
        phone(id).connected = true;
        return true;
    }

    @Override
    public boolean disconnect(long id) {
        phone(id).connected = false;
        return true;
    }

    @Override
    public String getInfo(long id) {
        return phone(id).info;
    }

    @Override
    public boolean openFlashStream(long id) {
        phone(id).stream = new ByteArrayOutputStream();
        return true;
    }

    @Override
    public boolean openSimlockStream(long id, byte[] sessionKey, int length) {
        return openFlashStream(id);
    }

    @Override
    public boolean writeStream(long id, byte[] buffer, int bytesToRead) throws IOException {
        Phone phone = phone(id);
        if (phone.stream == null) {
            throw new IOException("No stream open on " + id);
        }
        phone.stream.write(buffer, 0, bytesToRead);
        return true;
    }

    @Override
    public boolean closeStream(long id) {
        Phone phone = phone(id);
        if (phone.stream == null) {
            return false;
        }
        phone.files.add(phone.stream.toByteArray());
        phone.stream = null;
        return true;
    }

    @Override
    public boolean changeState(long id, int state) {
        phone(id).state = state;
        return true;
    }

    @Override
    public byte[] getNVItemData(long id, int code) {
        byte[] data = phone(id).nvItems.get(code);
        return data == null ? new byte[0] : data.clone();
    }

    @Override
    public boolean setNVItemData(long id, int code, byte[] data) {
        phone(id).nvItems.put(code, data.clone());
        return true;
    }

    @Override
    public byte[] getDRMStatus(long id) {
        return phone(id).drmStatus.clone();
    }

    @Override
    public boolean cleanup() {
        return true;
    }
}
