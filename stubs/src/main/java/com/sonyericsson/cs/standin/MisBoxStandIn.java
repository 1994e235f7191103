// Stand-in for the MIS USB interface box and its native library.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.api.MISNativeApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MIS USB interface box and its native library (not the real box): each opened device is the UART
 * line to the {@link A1Phone} of that device id; output signals are kept, LEDs and buses take every setting. Selected by the system
 * property <code>com.sonyericsson.cs.misnative.api.MISNativeApi=com.sonyericsson.cs.standin.MisBoxStandIn</code>.
 */
public class MisBoxStandIn implements MISNativeApi {

    private static final int BUFFER_SIZE = 64;
    private final List<String> opened = new ArrayList<String>();
    private int signals;

    @Override
    public synchronized int openByDeviceInstanceId(String id) {
        opened.add(id);
        return opened.size() - 1;
    }

    private A1Phone phone(int deviceId) throws IOException {
        if (deviceId < 0 || deviceId >= opened.size() || opened.get(deviceId) == null) {
            throw new IOException("Device " + deviceId + " is not open");
        }
        return Phones.forDevice(opened.get(deviceId));
    }

    @Override
    public boolean setSignal(int outputNbr, boolean on, int deviceId) throws IOException {
        phone(deviceId);
        signals = on ? signals | 1 << outputNbr : signals & ~(1 << outputNbr);
        return true;
    }

    @Override
    public boolean getSignal(int signalNbr, int deviceId) throws IOException {
        phone(deviceId);
        return (signals & 1 << signalNbr) != 0;
    }

    @Override
    public boolean setLEDState(int ledId, int green, int red) {
        return true;
    }

    @Override
    public boolean startPolling(MISCallbackHandler handler, int deviceId) throws IOException {
        phone(deviceId);
        handler.callbackHandleMISEvent(signals);
        return true;
    }

    @Override
    public int pollOnce(int deviceId) throws IOException {
        phone(deviceId);
        return signals;
    }

    @Override
    public boolean stopPolling(int deviceId) {
        return true;
    }

    @Override
    public boolean updateFirmware(byte[] blocks, int revision, byte[] header, int flashState, int packets) {
        return blocks != null;
    }

    @Override
    public String[] getAllDeviceInstanceIds() {
        return opened.toArray(new String[0]);
    }

    @Override
    public String getFirmwareVersion(int deviceId) throws IOException {
        phone(deviceId);
        return "stand-in";
    }

    @Override
    public boolean setBus(int busId, int deviceId) throws IOException {
        phone(deviceId);
        return true;
    }

    @Override
    public boolean sendData(String str, int deviceId) throws IOException {
        return sendData(str.getBytes(), deviceId);
    }

    @Override
    public boolean sendData(byte[] sendBytes, int deviceId) throws IOException {
        phone(deviceId).receive(sendBytes);
        return true;
    }

    @Override
    public byte[] receivePlainBytes(int deviceId) throws IOException {
        return phone(deviceId).take();
    }

    @Override
    public byte[] receiveNbrOfTimedBytes(int nbrOfBytes, int timeMs, int deviceId) throws IOException {
        return phone(deviceId).take();
    }

    @Override
    public boolean emptyRxBuffer(int deviceId) throws IOException {
        phone(deviceId).take();
        return true;
    }

    @Override
    public int rxByteCount(int deviceId) throws IOException {
        return phone(deviceId).available();
    }

    @Override
    public boolean setBaudrate(int baudrate, int deviceId) throws IOException {
        phone(deviceId);
        return true;
    }

    @Override
    public boolean setXONXOFF(boolean xonXOFF, int deviceId) throws IOException {
        phone(deviceId);
        return true;
    }

    @Override
    public boolean resetDevice(int deviceId) throws IOException {
        phone(deviceId).clear();
        return true;
    }

    @Override
    public synchronized boolean close(int deviceId) throws IOException {
        phone(deviceId);
        opened.set(deviceId, null);
        return true;
    }

    @Override
    public int getMaxCommunicationSpeed() {
        return 921600;
    }

    @Override
    public int getMaxAllowedBufferSize() {
        return BUFFER_SIZE;
    }

    @Override
    public boolean resetCommunication(int deviceId) throws IOException {
        phone(deviceId).clear();
        return true;
    }
}
