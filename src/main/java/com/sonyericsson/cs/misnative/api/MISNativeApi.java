package com.sonyericsson.cs.misnative.api;

import java.io.IOException;

/**
 * Native access to the MIS device. Device-specific methods take the device handle as last parameter.
 * General exceptions are cluttered to the IOException for the USB and software errors.
 */
public interface MISNativeApi {
    /**
     * @param altName The device instance ID of the device to open.
     * @return The MISNative C-device ID.
     * @throws IOException on USB and/or other error
     */
    int openByDeviceInstanceId(String altName) throws IOException;

    /**
     * @param outputNbr 0 = transistor output, 1 = relay output, 2 = open drain output.
     * @param on Set output signal on (true)/off (false).
     * @param deviceId Existing device handle.
     * @return True if everything went ok otherwise false.
     * @throws IOException on USB and/or other error
     */
    boolean setSignal(int outputNbr, boolean on, int deviceId) throws IOException;

    /**
     * @param signalNbr 0 = LED out, 1 = relay out, 2 = open drain, 3 = input 0, 4 = input 1.
     * @param deviceId Existing device handle.
     * @return boolean result of either out signal on/off or the in signal on/off state.
     * @throws IOException on USB and/or other error
     */
    boolean getSignal(int signalNbr, int deviceId) throws IOException;

    /**
     * Set LED state.
     * @param ledId       0 for LED 1 and 1 for LED 2.
     * @param green       Green LED signal on (1)/off (0)/unchanged (2).
     * @param red         Red LED signal on (1) /off (0).
     * @return True if the switch process has started okay otherwise false.
     * @throws IOException on USB and/or other error
     */
    boolean setLEDState(int ledId, int green, int red) throws IOException;

    /**
     * @param misCallbackHandler MIS callback handler.
     * @param deviceId    Existing device handle.
     * @return True if polling has started properly otherwise false.
     * @throws IOException on USB and/or other error
     */
    boolean startPolling(MISCallbackHandler misCallbackHandler, int deviceId) throws IOException;

    /**
     * @param deviceId    Existing device handle.
     * @return The actual poll state.
     * @throws IOException on USB and/or other error
     */
    int pollOnce(int deviceId) throws IOException;

    /**
     * Stop polling process. Should only be called if polling is running (starting via the
     * startPolling method).
     * @return True if polling (if it was running) has been successfully stopped.
     * @param deviceId    Existing device handle.
     * @throws IOException on USB and/or other error
     */
    boolean stopPolling(int deviceId) throws IOException;

    /**
     * @param newFirmwareBlocks  JIC module as byte array.
     * @param flashState         The writeVerificationFlag2Old (0, default), read & terminate flash (1), write byte
     * blocks to flash (2) or read out the flash to check if was ok.
     * @param verificationHeader Verificaion header.
     * @param firmwareRevision   Firmware Revision.
     * @param numberOfFirmwareDownloadUsbPackets Nbr of 64 byte usb packets to be used to send data bytes.
     * @return                   Whether the update step succeeded.
     * @throws IOException on USB and/or other error
     */
    boolean updateFirmware(byte[] newFirmwareBlocks, int firmwareRevision, byte[] verificationHeader,
        int flashState, int numberOfFirmwareDownloadUsbPackets) throws IOException;

    /**
     * @return Collection of all available device instance IDs.
     */
    String[] getAllDeviceInstanceIds();

    /**
     * @param deviceId    Existing device handle.
     * @return Firmware Version.
     * @throws IOException on USB and/or other error
     */
    String getFirmwareVersion(int deviceId) throws IOException;

    /**
     * Re-sets the bus (UART, I2C, 1-Wire). Should never be called during polling.
     * @param deviceId    Existing device handle.
     * @return True if re-set was done.
     * @throws IOException on USB and/or other error
     */
    boolean setBus(int busId, int deviceId) throws IOException;

    /**
     * Converts str to Big-Endian bytes and sends them. Should never be called during
     * polling.
     * @param deviceId    Existing device handle.
     * @return True if everything could be send successfully.
     * @throws IOException on USB and/or other error
     */
    boolean sendData(String str, int deviceId) throws IOException;

    /**
     * Just sends all the passed bytes. Should never be called during
     * polling.
     * @param deviceId Existing device handle.
     * @return True if everything could be send successfully.
     * @throws IOException on USB and/or other error
     */
    boolean sendData(byte[] sendBytes, int deviceId) throws IOException;

    /**
     * Reads all bytes that are currently in the device UART RX buffer (max 64 bytes) or
     * empty array. Should never be called during polling.
     * @param deviceId    Existing device handle.
     * @return The read bytes.
     * @throws IOException on USB and/or other error
     */
    byte[] receivePlainBytes(int deviceId) throws IOException;

    /**
     * Simply periodically reads rx (max 255 bytes at once) until the specified
     * number of bytes has been read. Within in re-read loop a word duration of waiting will
     * be done. In the case that rx does not contain any further byte the timeMs value will
     * be used too. Should never be called during polling.
     * @param nbrOfBytes  Number of bytes to be read.
     * @param timeMs             Absolute time out in [ms].
     * @param deviceId    Existing device handle.
     * @return The read bytes. If success this should be a non-empty array.
     * @throws IOException on USB and/or other error
     */
    byte[] receiveNbrOfTimedBytes(int nbrOfBytes, int timeMs, int deviceId) throws IOException;

    /**
     * Empties the device UART RX buffer. Should never be called during polling.
     * @param deviceId    Existing device handle.
     * @return True if rx buffer was successfully emptied.
     * @throws IOException on USB and/or other error
     */
    boolean emptyRxBuffer(int deviceId) throws IOException;

    /**
     * @param deviceId    Existing device handle.
     * @return The UART RX buffer byte count.
     * @throws IOException on USB and/or other error
     */
    int rxByteCount(int deviceId) throws IOException;

    /**
     * Sets UART speed to e.g. 9600, 19200, 115200, 230400. No check is made for an invalid speeds.
     * @param deviceId    Existing device handle.
     * @return True if baud rate could be changed (and also successfully tested), otherwise false.
     * @throws IOException on USB and/or other error
     */
    boolean setBaudrate(int baudrate, int deviceId) throws IOException;

    /**
     * Sets or unsets the XON/XOFF mode.
     * @param deviceId    Existing device handle.
     * @return True if XON/XOFF setting could be changed and applied.
     * @throws IOException on USB and/or other error
     */
    boolean setXONXOFF(boolean xonXOFF, int deviceId) throws IOException;

    /**
     * Performs a MIS re-set. It will be best to immediately close the device after resetting it.
     * @param deviceId    Existing device handle.
     * @return Whether reset was successful.
     * @throws IOException on USB and/or other error
     */
    boolean resetDevice(int deviceId) throws IOException;

    /**
     * Closes the device. Should be always called at the end of the client session.
     * @param deviceId    Existing device handle.
     * @return Whether closing was successful.
     * @throws IOException on USB and/or other error
     */
    boolean close(int deviceId) throws IOException;

    /**
     * @return Highest supported communication speed.
     */
    int getMaxCommunicationSpeed();

    /**
     * @return Max allowed buffer size.
     */
    int getMaxAllowedBufferSize();

    /**
     * Resets the communication part of the MIS firmware.
     * @param deviceId    Existing device handle.
     * @return True if the firmware was successfully reset, otherwise false.
     * @throws IOException on USB and/or other error
     */
    boolean resetCommunication(int deviceId) throws IOException;
}
