// Stand-in for the native SFI flash library and the phone behind it.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.device.io.sfi.protocol.utils.SFIFlashNativeLayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native SFI flash library and the phone behind its COM port (not the real DLL): one phone per
 * channel index that keeps its info string, the typed files written through its flash streams and its state.
 * Selected by the system property
 * <code>com.sonyericsson.cs.device.io.sfi.protocol.utils.SFIFlashNativeLayer=com.sonyericsson.cs.standin.SfiNativeStandIn</code>.
 */
public class SfiNativeStandIn extends SFIFlashNativeLayer {

    private static final Map<Integer, Phone> PHONES = new HashMap<Integer, Phone>();

    /** A phone on a channel. */
    public static class Phone {
        public String info = "IMEI=35123456789012;MODEL=SFI;SOFTWARE_VERSION=1.0";
        public int state = -1;
        /** The files written, and their types. */
        public final List<byte[]> files = new ArrayList<byte[]>();
        public final List<Integer> types = new ArrayList<Integer>();
        /** Whether the phone refuses the bytes written to its flash streams. */
        public boolean refusing;
        private ByteArrayOutputStream stream;
        private int streamType;
    }

    public static synchronized Phone phone(int channelIndex) {
        Phone phone = PHONES.get(channelIndex);
        if (phone == null) {
            phone = new Phone();
            PHONES.put(channelIndex, phone);
        }
        return phone;
    }

    @Override
    protected boolean connect(String comPort, int baudRate) {
        return true;
    }

    @Override
    protected boolean disconnect(int channelIndex) {
        return true;
    }

    @Override
    protected String getInfo(int info) {
        return phone(info).info;
    }

    @Override
    protected boolean openFlashStream(int channelIndex, int streamType) {
        Phone phone = phone(channelIndex);
        phone.stream = new ByteArrayOutputStream();
        phone.streamType = streamType;
        return true;
    }

    @Override
    protected boolean writeStream(int channelIndex, byte[] buffer, int bufferLength) throws IOException {
        Phone phone = phone(channelIndex);
        if (phone.stream == null) {
            throw new IOException("No stream open on " + channelIndex);
        }
        if (phone.refusing) {
            return false;
        }
        phone.stream.write(buffer, 0, bufferLength);
        return true;
    }

    @Override
    protected boolean closeStream(int channelIndex) {
        Phone phone = phone(channelIndex);
        if (phone.stream == null) {
            return false;
        }
        phone.files.add(phone.stream.toByteArray());
        phone.types.add(phone.streamType);
        phone.stream = null;
        return true;
    }

    @Override
    protected boolean changeState(int channelIndex, int state) {
        phone(channelIndex).state = state;
        return true;
    }

    @Override
    protected boolean cleanup() {
        return true;
    }
}
