// Stand-in for the SEPI box and its native library.
package com.sonyericsson.cs.standin;

import com.sonyericsson.cs.sepinative.api.NativeSerialApi;

/**
 * Stand-in for the SEPI box and its native library (not the real box): port A of COMn is the line to the
 * {@link A1Phone} of "COMn"; port B and the power lines (VPP, ONREQ) take every setting.
 */
public class SepiBoxStandIn implements NativeSerialApi {

    private A1Phone phone;
    private int port;

    @Override
    public synchronized int openWithRetResult(int comPort) {
        port = comPort;
        phone = Phones.forDevice("COM" + comPort);
        return 0;
    }

    @Override
    public int gethandleA() {
        return 2 * port;
    }

    @Override
    public int gethandleB() {
        return 2 * port + 1;
    }

    @Override
    public int getportA() {
        return port;
    }

    private A1Phone line(int handle) {
        return phone != null && handle == gethandleA() ? phone : null;
    }

    @Override
    public boolean writeBytes(byte[] data, int handle) {
        A1Phone line = line(handle);
        if (line != null) {
            line.receive(data);
        }
        return line != null;
    }

    @Override
    public byte[] getRxBytes(int handle) {
        A1Phone line = line(handle);
        return line == null ? new byte[0] : line.take();
    }

    @Override
    public int rxByteCount(int handle) {
        A1Phone line = line(handle);
        return line == null ? 0 : line.available();
    }

    @Override
    public boolean emptyRxBuffer(int handle) {
        getRxBytes(handle);
        return true;
    }

    @Override
    public boolean setBaudrate(int handle, int baudrate) {
        return baudrate > 0;
    }

    @Override
    public boolean setXONXOFF(int handle, boolean on) {
        return true;
    }

    @Override
    public boolean setVPP(int newVpp, int handleA, int handleB) {
        return phone != null;
    }

    @Override
    public boolean setONREQ(boolean on, int handleA) {
        return phone != null;
    }

    @Override
    public synchronized boolean close(int handleA, int handleB) {
        phone = null;
        return true;
    }
}
