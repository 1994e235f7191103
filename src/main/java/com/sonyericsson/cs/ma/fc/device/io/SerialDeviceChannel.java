/*
 * Drives one serial port through a native serial API that exposes two handles per opened port.
 * Opening goes through openDevice, which fills both handles and picks handleA as the active one.
 * Reads, writes, baud rate, XON/XOFF and buffer flushing all act on activeHandle, while VPP and
 * ONREQ control are sent with the fixed handles. Open and close run under one static lock, so they
 * are serialized across every instance. reset and powerCycle run fixed sequences of control steps
 * and flush the receive buffer between them.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.sepinative.api.NativeSerialApi;
import com.sonyericsson.cs.sepinative.factory.NativeSerialApiFactory;

import java.io.IOException;

public class SerialDeviceChannel extends GenericCommunicationChannelImpl {

    private static final String[] messages;
    private static LoggerInterface logger3;
    private static String lock;
    private final NativeSerialApi nativeApi;
    /**
     * Last VPP level requested through setVpp; used to detect a direct move between levels 0 and
     * 2.
     */
    private int vppState = 0;
    private int handleA = 0;
    private int handleB = 0;
    /**
     * Handle used by data transfer calls; it always equals handleA or handleB once the port is
     * open.
     */
    private int activeHandle = 0;
    private int channelIndex;

    public SerialDeviceChannel(DeviceNode deviceNode) throws IOException {
        super(deviceNode);

        // The port name is expected to carry a three-character prefix before a number, so "COM7"
        // gives "7" and index 7; a non-numeric rest makes the parse throw NumberFormatException.
        String lastCharacters = deviceNode.getPortName().substring(3);
        channelIndex = Integer.valueOf(lastCharacters);
        nativeApi = NativeSerialApiFactory.getInstance();
    }

    @Override
    protected void internalOpen() throws IOException {
        // Any non-zero result throws an IOException that names the channel index, which openDevice
        // has by now replaced with the port reported by the native API. Codes 2, 5 and -4 are
        // logged as errors with their own error codes, and every other code is logged only at
        // debug level.
        switch (openDevice()) {
        case 0:
            return;
        case 2:
            String messageA = (messages[5]) + getChannelIndex();
            logger3.error(ErrorCodes.EC_A4_11D, messageA);
            throw new IOException(messageA);
        case 5:
            String messageB = (messages[7]) + getChannelIndex();
            logger3.error(ErrorCodes.EC_A4_11C, messageB);
            throw new IOException(messageB);
        case -4:
            String messageC = (messages[6]) + getChannelIndex();
            logger3.error(ErrorCodes.EC_A4_11E, messageC);
            throw new IOException(messageC);
        default:
            final String messageD = (messages[4]) + getChannelIndex() + "";
            logger3.debug(messageD);
            throw new IOException(messageD);
        }
    }

    @Override
    protected boolean internalWriteBytes(byte[] data) {
        try {
            return nativeApi.writeBytes(data, activeHandle);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_077, messages[10], e);
        }
        return false;
    }

    @Override
    public boolean internalEmptyRxBuffer() {
        try {
            return nativeApi.emptyRxBuffer(activeHandle);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_079, messages[3], e);
        }
        return false;
    }

    @Override
    public boolean setBaudrate(int baudRate) {
        try {
            return nativeApi.setBaudrate(activeHandle, baudRate);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_07B, messages[16], e);
        }
        return false;
    }

    @Override
    public boolean setXonXoff(boolean b) {
        try {
            return nativeApi.setXONXOFF(activeHandle, b);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_07E, messages[15], e);
        }
        return false;
    }

    @Override
    protected boolean internalClose() {
        // The control lines are returned to a default state (ONREQ off, VPP 0, handleA active,
        // 9600 baud) before both handles are closed. If any of these steps throws, the close is
        // skipped and false is returned.
        synchronized (lock) {
            try {
                setOnReq(false);
                setVpp(0);
                setActiveHandle(0);
                setBaudrate(9600);
                return nativeApi.close(handleA, handleB);
            } catch (Exception e) {
                logger3.warn(ErrorCodes.EC_A4_084, messages[2], e);
            }
            return false;
        }
    }

    @Override
    protected byte[] internalReadBytes(long timeout) throws IOException {
        // The start time is recorded once, and the port is polled every 10 ms until timeout
        // milliseconds have passed. For example, timeout 100 gives about ten polls before the
        // IOException.
        long timeoutTimestamp = System.currentTimeMillis();
        while (System.currentTimeMillis() < timeoutTimestamp + timeout) {
            // rxByteCount returns -1 when the native query fails, so a failed query counts as no
            // data and polling goes on.
            if (rxByteCount() > 0) {
                return nativeApi.getRxBytes(activeHandle);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                logger3.warn(ErrorCodes.EC_A4_088, messages[8], e);
            }
        }
        throw new IOException(messages[17]);
    }

    @Override
    protected int channelMaxBufferSize() {
        // 2 * 1024 = 2048 bytes.
        return 2 * 1024;
    }

    public void reset() throws IOException {
        selectHandle(0);
        emptyRxBuffer();
        setVpp(0);
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setOnReq(false);
        emptyRxBuffer();
    }

    /**
     * VPP is set to 1 and held for 500 ms before the baud rate drops to 9600 and ONREQ is switched
     * on; the receive buffer is flushed after each step.
     */
    public void powerCycle() throws IOException {
        selectHandle(1);
        emptyRxBuffer();
        setVpp(1);
        emptyRxBuffer();
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            logger3.warn(ErrorCodes.EC_A4_099, messages[8], e);
        }
        setBaudrate(9600);
        emptyRxBuffer();
        setOnReq(true);
        emptyRxBuffer();
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    public boolean selectHandle(int handle) {
        try {
            switch (handle) {
            case 1:
                return this.setActiveHandle(0);
            default:
                return setActiveHandle(1);
            }
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_06D, messages[9], e);
        }
        return false;
    }

    public boolean setVpp(int vpp) throws IOException {
        try {
            // A direct move between 0 and 2 in either direction first passes through level 1 for
            // 100 ms. For example, with vppState 2 and vpp 0, the calls are setVPP(1), a 100 ms
            // wait, then setVPP(0); any other pair goes straight to the requested level.
            if ((vppState == 2) && (vpp == 0) || (vppState == 0) && (vpp == 2)) {
                nativeApi.setVPP(1, handleA, handleB);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    logger3.warn(ErrorCodes.EC_A4_06F, messages[13], e);
                }
            }
            vppState = vpp;
            return nativeApi.setVPP(vpp, handleA, handleB);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_070, messages[14], e);
            // Any failure, including one from the native API, reaches the caller as an IOException
            // whose text ends with the original exception.
            final IOException ioException = new IOException((messages[11]) + e);
            logger3.warn(ErrorCodes.EC_A4_071, messages[12], ioException);
            throw ioException;
        }
    }

    public boolean setOnReq(boolean on) {
        try {
            // ONREQ is always sent with handleA, whatever handle is active.
            return nativeApi.setONREQ(on, handleA);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_076, messages[18], e);
        }
        return false;
    }

    private boolean setActiveHandle(int handle) {
        try {
            boolean success = false;
            // Only 0 (handleA) and 1 (handleB) are accepted; any other value returns false and
            // leaves activeHandle unchanged.
            switch (handle) {
            case 0:
                activeHandle = handleA;
                success = true;
                break;
            case 1:
                activeHandle = handleB;
                success = true;
                break;
            }
            return success;
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_073, messages[0], e);
        }
        return false;
    }

    private int openDevice() throws IOException {
        final int result;
        synchronized (lock) {
            // The native API reports the handles and the port through separate getters after the
            // open call, so all of these reads stay inside the lock to keep another instance's
            // open from changing them in between.
            result = nativeApi.openWithRetResult(getChannelIndex());
            handleA = nativeApi.gethandleA();
            activeHandle = handleA;
            handleB = nativeApi.gethandleB();
            channelIndex = nativeApi.getportA();
        }
        return result;
    }

    private int rxByteCount() {
        try {
            return nativeApi.rxByteCount(activeHandle);
        } catch (Exception e) {
            logger3.warn(ErrorCodes.EC_A4_07A, messages[1], e);
        }
        return -1;
    }

    // Message texts are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example, position 7 uses key 6, because 7
            // % 5 = 2.
            switch (i % 5) {
            case 0:
                key = 92;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 124;
                break;
            default:
                key = 22;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        final String[] encodedMessages = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        final String[] decodedMessages = new String[19];
        // Each entry is decoded once at class load. Methods then pick their log and exception
        // texts from messages by a fixed index from 0 to 18.
        for (int i = 0; i < encodedMessages.length; i++) {
            decodedMessages[i] = decode(encodedMessages[i]);
        }
        messages = decodedMessages;
        logger3 = LoggingHandler.createLogger();
        lock = "";
    }


}
