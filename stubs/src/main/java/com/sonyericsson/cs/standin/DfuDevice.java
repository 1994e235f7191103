// Stand-in for a USB device in DFU mode.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.StubCommunicationChannel;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a USB device in DFU mode (not a real device): the DFU state machine of its class requests. Blocks are
 * downloaded in dfuDNLOAD-SYNC/dfuDNLOAD-IDLE, an empty block starts the manifestation, which keeps the downloaded
 * image as the device's firmware; a set error status puts the device into dfuERROR at the next status request. Its
 * descriptors (identifiers, packet size, attributes) are found by device id through the native layer's stand-in.
 */
public class DfuDevice extends StubCommunicationChannel implements DFUCommunicationChannel {

    static final int IDLE = 2;
    static final int DNLOAD_SYNC = 3;
    static final int DNLOAD_IDLE = 5;
    static final int MANIFEST_SYNC = 6;
    static final int MANIFEST = 7;
    static final int MANIFEST_WAIT_RESET = 8;
    static final int ERROR = 10;

    private static final Map<String, DfuDevice> DEVICES = new HashMap<String, DfuDevice>();

    public final String[] identifiers;
    public final int packetSize;
    public final byte attributes;
    private final ByteArrayOutputStream download = new ByteArrayOutputStream();
    private byte[] firmware;
    private int state = IDLE;
    private int status;
    private int errorStatus;
    private boolean manifested;
    private int aborts;

    public DfuDevice(DeviceNode node, int packetSize, byte attributes, String... identifiers) {
        super(node);
        this.packetSize = packetSize;
        this.attributes = attributes;
        this.identifiers = identifiers;
        synchronized (DEVICES) {
            DEVICES.put(node.getUniqueDeviceId().getUniqueDeviceId(), this);
        }
    }

    public static DfuDevice forId(String deviceId) throws IOException {
        synchronized (DEVICES) {
            DfuDevice device = DEVICES.get(deviceId);
            if (device == null) {
                throw new IOException(deviceId);
            }
            return device;
        }
    }

    /** The status that the next status request reports, putting the device into dfuERROR. */
    public synchronized void failWith(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public synchronized byte[] getFirmware() {
        return firmware;
    }

    public synchronized int getAborts() {
        return aborts;
    }

    @Override
    public synchronized boolean downloadDFU(byte[] data) {
        if (state != IDLE && state != DNLOAD_IDLE || data.length == 0 && state != DNLOAD_IDLE) {
            state = ERROR;
            status = 0x0F;
            return false;
        }
        if (state == IDLE) {
            download.reset();
        }
        download.write(data, 0, data.length);
        state = data.length > 0 ? DNLOAD_SYNC : MANIFEST_SYNC;
        manifested = false;
        return true;
    }

    @Override
    public synchronized byte[] getStatusDFU() {
        if (errorStatus != 0) {
            status = errorStatus;
            errorStatus = 0;
            state = ERROR;
        } else if (state == DNLOAD_SYNC) {
            state = DNLOAD_IDLE;
        } else if (state == MANIFEST_SYNC && !manifested) {
            firmware = download.toByteArray();
            manifested = true;
            state = (attributes & 0x04) != 0 ? MANIFEST_SYNC : MANIFEST_WAIT_RESET;
            return new byte[] { (byte) status, 0, 0, 0, MANIFEST, 0 };
        } else if (state == MANIFEST_SYNC) {
            state = IDLE;
        }
        // The three poll-timeout bytes and the string index are always zero in this stub, so a
        // host following them never waits between status requests; a device following the USB DFU
        // specification reports its own poll timeout there.
        return new byte[] { (byte) status, 0, 0, 0, (byte) state, 0 };
    }

    @Override
    public synchronized int getStateDFU() {
        return state;
    }

    @Override
    public synchronized void clearStatusDFU() {
        // A clear-status request outside dfuERROR is silently ignored in this stub, whereas under
        // the USB DFU specification that request is not accepted in other states: it stalls and
        // puts the device into dfuERROR.
        if (state == ERROR) {
            status = 0;
            state = IDLE;
        }
    }

    @Override
    public synchronized void abortDFU() {
        aborts++;
        if (state != ERROR) {
            state = IDLE;
        }
    }

    @Override
    protected void internalOpen() {
    }

    @Override
    protected boolean internalClose() {
        return true;
    }

    @Override
    protected int channelMaxBufferSize() {
        return packetSize;
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        return true;
    }

    @Override
    public int getChannelIndex() {
        return 0;
    }
}
