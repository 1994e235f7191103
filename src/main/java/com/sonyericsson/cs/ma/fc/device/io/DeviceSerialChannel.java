package com.sonyericsson.cs.ma.fc.device.io;

import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_044;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_046;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_048;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_04D;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_04F;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_051;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_05A;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_05B;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_05F;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_060;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_063;
import static com.sonyericsson.cs.ma.fc.device.errors.ErrorCodes.EC_A4_068;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.misnative.api.MISCallbackHandler;
import com.sonyericsson.cs.misnative.a.MISNativeFactory;
import com.sonyericsson.cs.misnative.api.MISNativeApi;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

/**
 * Class for handling serial channel communication.
 */
public class DeviceSerialChannel extends GenericCommunicationChannelImpl {

    /* **********************************************************************************
     * Fields
     * **********************************************************************************/
    // ****************************************
    // Public Constant Fields
    // ****************************************
    /** Used when on the Extended I2C bus */
    public static final int MODE_4 = 4;

    /** Used when on the UART bus */
    public static final int MODE_0 = 0;

    /** Used when on the I2C bus */
    public static final int MODE_1 = 1;

    /** Used when a low level voltage is desired */
    public static final int STATE_0 = 0;

    /** Used when a high level voltage is desired */
    public static final int STATE_1 = 1;

    /** No voltage is desired */
    public static final int LEVEL_0 = 0;

    /** Low voltage level is desired */
    public static final int LEVEL_1 = 1;

    /** Medium voltage level is desired */
    protected static final int LEVEL_2 = 2;

    /** High voltage level is desired */
    public static final int LEVEL_3 = 3;

    /** Line pair J10</br>6 and 7 */
    protected static final int LINE_0 = 0;

    /** Line pair J10</br>8 and 9 */
    protected static final int LINE_1 = 1;

    /** Line pair J7</br>1 and 2 */
    protected static final int LINE_2 = 2;

    /** Line pair J7</br>3 and 4 */
    protected static final int LINE_3 = 3;

    /** Line pair J7</br>5 and 6 */
    protected static final int LINE_4 = 4;

    /** Line pair J7</br>7 and 8 */
    protected static final int LINE_5 = 5;

    /** Line pair J7</br>9 and 10 */
    protected static final int LINE_6 = 6;

    /** Line pair J7</br>11 and 12 */
    protected static final int LINE_7 = 7;

    /** Represents the 1st bus */
    public static final int BUS_1 = 1;

    /** Represents the 2nd bus */
    public static final int BUS_2 = 2;

    /** Represents the 3rd bus */
    public static final int BUS_3 = 3;

    /** Represents the 4th bus */
    public static final int BUS_4 = 4;

    /** MIS INTERFACE */
    private MISNativeApi api;

    /** The current lock owner */
    private int lockOwner = -1;

    /** Indicates a locked state */
    private boolean locked = false;

    /** The current state of the device */
    private boolean opened2 = false;

    /** The current handle for the device */
    private int deviceHandle = -1;

    /** The current channel index */
    private int channelIndex;

    /* **********************************************************************************
     * Constructor
     * **********************************************************************************/

    /**
     * This is the default class constructor
     *
     * @param deviceID The device ID to utilize
     * @throws IOException If the specified {@link DeviceNode} cannot be
     * communicated with
     */
    public DeviceSerialChannel(DeviceNode deviceID) throws IOException {
        super(deviceID);
        int flowCounter = ChannelException.flowCounter;
        String deviceString = deviceID.getDeviceIdentity().getUniqueDeviceId();
        channelIndex = Integer.parseInt(deviceString.substring(deviceString.lastIndexOf("") + 1));
        api = MISNativeFactory.create();
        if (GenericCommunicationChannelImpl.sharedFlag) {
            flowCounter++;
            ChannelException.flowCounter = flowCounter;
        }
    }

    /* **********************************************************************************
     * Methods
     * **********************************************************************************/

    /**
     * Getter of the channel index
     *
     * @return The current channel index
     */
    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    // ****************************************
    // Public Methods
    // ****************************************
    /**
     * Method for locking the device channel </br>
     * Note: This only acts as a bookkeeping facility, locking the channel does not
     * prevent other users from calling the methods associated with this instance
     *
     * @param ownerHash The token of the user utilizing the device
     * @return true if the device was locked sucessfully, false otherwise
     */
    public synchronized boolean acquire(int ownerHash) {
        if (locked) {
            return false;
        }
        lockOwner = ownerHash;
        locked = true;
        return true;
    }

    /**
     * Method for unlocking the device channel </br>
     * Note: This only acts as a bookkeeping facility, unlocking the channel does not ensure
     * that other users cannot utilize the methods associated with this instance
     *
     * @param ownerHash The token of the user utilizing the device
     * @return true if the device was unlocked sucessfully, false otherwise
     */
    public synchronized boolean release(int ownerHash) {
        if (locked && lockOwner == ownerHash) {
            lockOwner = -1;
            locked = false;
            return true;
        }
        return false;
    }

    /**
     * Method responsible for opening the communication channel
     *
     * @throws IOException If channel can't be opened or is already opened
     */
    @Override
    synchronized protected void internalOpen() throws IOException {
        try {
            deviceHandle = api.openByDeviceInstanceId(getDeviceID().getUniqueDeviceId());
            if (deviceHandle >= 0) {
                setAllLines();
                setDefaultSignals();
                initializeMode(MODE_1);
                opened2 = true;
                logger2.debug(messages[1]);
                return;
            }
            throw new IOException(messages[2] + getDeviceID());
        } catch (IOException ex) {
            logger2.debug(messages[0]);
            opened2 = false;
            throw ex;
        }
    }

    /**
     * Method for reading raw bytes from the communication channel
     * including information not belonging to the channel
     *
     * @param readTimeoutMillis The desired timeout in milliseconds
     * @return The bytes received from the channel
     * @throws IOException If a read error occurs in the channel
     */
    @Override
    protected byte[] internalReadBytes(long readTimeoutMillis) throws IOException {
        boolean enumFlag = ChannelException.flowCounter != 0;
        if (readTimeoutMillis <= 0) {
            readTimeoutMillis = Long.MAX_VALUE;
        }
        long startTime = System.currentTimeMillis();
        while (true) {
            // Once the timeout has elapsed whatever is available is returned
            if (System.currentTimeMillis() - startTime >= readTimeoutMillis && !enumFlag) {
                return api.receivePlainBytes(deviceHandle);
            }
            if (api.rxByteCount(deviceHandle) > 0 && !enumFlag) {
                return api.receivePlainBytes(deviceHandle);
            }
            pauseBriefly();
        }
    }

    /**
     * Method for writing raw bytes onto the communication channel
     *
     * @param bytesToSend The data to send
     * @return True if successful, false otherwise
     */
    @Override
    protected boolean internalWriteBytes(byte[] bytesToSend) {
        try {
            return api.sendData(bytesToSend, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_044, messages[27], e);
        }
        return false;
    }


    /**
     * Method for emptying the communication channel
     *
     * @return True if successfully emptied, false otherwise
     */
    @Override
    public boolean internalEmptyRxBuffer() {
        try {
            return api.emptyRxBuffer(deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_046, messages[31], e);
        }
        return false;
    }

    /**
     * Sets the baudrate to the desired speed
     *
     * @param baudrate The baudrate to set
     * @return True if set correctly, false otherwise
     */
    @Override
    public boolean setBaudrate(int baudrate) {
        try {
            return api.setBaudrate(baudrate, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_048, messages[28], e);
        }
        return false;
    }

    /**
     * Enables or disables XON/XOFF on the channel
     *
     * @param isEnable True to enable, false to disable
     * @return True if set correctly, false otherwise
     */
    @Override
    public boolean setXonXoff(boolean isEnable) {
        try {
            return api.setXONXOFF(isEnable, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_04D, messages[7], e);
            return false;
        }
    }

    /**
     * Method for closing the communication channel
     *
     * @return True if successfully closed, false otherwise
     */
    @Override
    synchronized protected boolean internalClose() {
        boolean closed = true;
        if (opened2) {
            try {
                opened2 = !api.close(deviceHandle);
                if (opened2) {
                    logger2.debug(messages[5]);
                    closed = false;
                    if (ChannelException.flowCounter == 0) {
                        return closed;
                    }
                }
                deviceHandle = -1;
                logger2.debug(messages[4]);
            } catch (Exception e) {
                logger2.warn(EC_A4_04F, messages[3], e);
                closed = false;
            }
        }
        return closed;
    }

    /**
     * Method for determining the maximum allowed byte limit on the channel
     *
     * @return The number of bytes allowed
     */
    @Override
    protected int channelMaxBufferSize() {
        try {
            return api.getMaxAllowedBufferSize();
        } catch (Exception e) {
            logger2.warn(EC_A4_05A, messages[9], e);
        }
        return -1;
    }

    /**
     * Sets the given signal to the desired state
     *
     * @param line The pin to set
     * @param newState The desired state of the pin
     * @return True if successfully set, false otherwise
     */
    public boolean setSignal(int line, boolean newState) {
        try {
            return api.setSignal(line, newState, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_05B, messages[10], e);
        }
        return false;
    }

    /**
     * Starts polling using the desired handler
     *
     * @param handler The handler to associate
     * @return True if successfully started, false otherwise
     */
    public boolean startPolling(MISCallbackHandler handler) {
        try {
            return api.startPolling(handler, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_060, messages[12], e);
        }
        return false;
    }

    /**
     * Updates the firmware of the device
     *
     * @param firmwareBytesToUse The firmware bytes to use for the update
     * @param firmwareLengthInBytes The size of the firmware
     * @param bootloaderBytesToUse The bootloader bytes to use for the update
     * @param bootloaderLengthInBytes The size of the bootloader
     * @return True if successfully updated, false otherwise
     */
    public boolean updateFirmware(byte[] firmwareBytesToUse,
            int firmwareLengthInBytes, byte[] bootloaderBytesToUse,
            int bootloaderLengthInBytes) {
        try {
            return api.updateFirmware(firmwareBytesToUse, firmwareLengthInBytes, bootloaderBytesToUse, bootloaderLengthInBytes, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_063, messages[6], e);
        }
        return false;
    }

    /**
     * Method for setting the connection to use primary or secondary buses
     *
     * @param whichBus Either {@link #MODE_1} for primary or {@link #MODE_0}
     * for the secondary
     * @return True if successful, false otherwise
     */
    public boolean selectBus(int whichBus) {
        if (lockOwner == 1) {
            if (whichBus == MODE_0) {
                return setBus(5);
            } else {
                return setBus(BUS_4);
            }
        } else {
            if (whichBus == MODE_1) {
                return setBus(BUS_3);
            } else {
                return setBus(BUS_2);
            }
        }
    }

    /**
     * Getter of the lock owner field
     *
     * @return The current lock owner, -1 if not locked
     */
    public int getLockOwner() {
        return lockOwner;
    }

    /**
     * Method for determing the firmware version of the connected device
     *
     * @return The firmware version as a string
     * @throws IOException if the channel is closed and the method cannot be
     * reattempted
     */
    public String getFirmwareVersion() throws IOException {
        return api.getFirmwareVersion(deviceHandle);
    }

    /**
     * Method for resetting the specified connected device
     *
     * @return True if the device is successfully reset, false otherwise
     * @throws IOException If channel is already opened or could not be opened
     */
    public boolean resetDevice() throws IOException {
        return api.resetDevice(deviceHandle);
    }

    /**
     * Method for resetting the device channel to a serial mode
     *
     * @param mode The mode to which the channel should be set, using
     * either {@link #MODE_1} for serial or {@link #MODE_0}
     * for extended serial
     * @throws IOException If channel is already opened or could not be opened
     */
    public void initializeMode(int mode) throws IOException {
        selectBus(MODE_1);
        emptyRxBuffer();
        if (mode == MODE_1) {
            setSignal(LEVEL_0, true);
            if (ChannelException.flowCounter != 0) {
                setDefaultSignals();
            }
        } else {
            setDefaultSignals();
        }
        emptyRxBuffer();
        pauseBriefly();
        setBaudrate(9600);
        emptyRxBuffer();
        setSignalPair(mode, true);
    }

    /**
     * Method for resetting the device channel to an alternate mode
     *
     * @param mode The mode to which the channel should be set, using
     * either {@link #MODE_1} for serial or {@link #MODE_0}
     * for extended serial
     * @throws IOException If channel is already opened or could not be opened
     */
    public void initializeAlternateMode(int mode) throws IOException {
        selectBus(MODE_0);
        emptyRxBuffer();
        if (mode == MODE_1) {
            setSignal(LEVEL_0, false);
            if (ChannelException.flowCounter != 0) {
                setDefaultSignals();
            }
        } else {
            setDefaultSignals();
        }
        emptyRxBuffer();
        setBaudrate(115200);
        emptyRxBuffer();
        setSignalPair(mode, false);
    }

    /**
     * Method for selecting the modes corresponding a serial/extended serial pair
     *
     * @param mode The mode to select, using {@link #MODE_1} for serial or
     * {@link #MODE_0} for extended serial
     * @param isActive True to select, false to deselect
     * @throws IOException If channel is already opened or could not be opened
     */
    public void setSignalPair(int mode, boolean isActive) throws IOException {
        if (mode == MODE_1) {
            setSignal(LINE_1, isActive);
            if (ChannelException.flowCounter != 0) {
                setSignal(LINE_4, isActive);
            }
        } else {
            setSignal(LINE_4, isActive);
        }
        emptyRxBuffer();
    }

    /**
     * Method for setting the default signals on the channel
     */
    public void setDefaultSignals() {
        setSignal(LINE_5, true);
        setSignal(LINE_6, false);
        setSignal(LINE_7, false);
        setSignal(8, false);
        setSignal(9, false);
    }

    /**
     * Method for setting the alternate signals on the channel
     */
    public void setAlternateSignals() {
        release(2);
        setSignal(LINE_5, false);
        setSignal(LINE_6, false);
        setSignal(LINE_7, true);
        setSignal(8, false);
        setSignal(9, true);
    }

    /**
     * Method for setting a specific set of two signals
     *
     * @param level The line group (1 to 4) to set
     * @param straightMode The state to which the line should be set
     * @param lineToSet 1 to set the first line of the group, otherwise the second
     */
    public void setLinePair(int level, int lineToSet, int straightMode) {
        boolean enumFlag = ChannelException.flowCounter != 0;
        switch (level) {
            case 2:
                setLedState(lineToSet == 1 ? LINE_2 : LINE_3, 0);
                setLedState(lineToSet == 1 ? LINE_2 : LINE_3, straightMode);
                if (!enumFlag) {
                    return;
                }
            case 1:
                setLedState(lineToSet == 1 ? LINE_0 : LINE_1, 0);
                setLedState(lineToSet == 1 ? LINE_0 : LINE_1, straightMode);
                if (!enumFlag) {
                    return;
                }
            case 3:
                setLedState(lineToSet == 1 ? LINE_4 : LINE_5, 0);
                setLedState(lineToSet == 1 ? LINE_4 : LINE_5, straightMode);
                if (!enumFlag) {
                    return;
                }
            case 4:
                setLedState(lineToSet == 1 ? LINE_6 : LINE_7, 0);
                setLedState(lineToSet == 1 ? LINE_6 : LINE_7, straightMode);
                return;
        }
    }

    /**
     * Helper method for resetting all of the lines of the device channel
     */
    public void setAllLines() {
        setLineGroup(2);
        setLineGroup(1);
        setLineGroup(3);
        setLineGroup(4);
    }

    /**
     * Sets the specified line group
     *
     * @param lineGroup The group to set:
     */
    public void setLineGroup(int lineGroup) {
        boolean enumFlag = ChannelException.flowCounter != 0;
        switch (lineGroup) {
            case 2:
                setLedState(LINE_2, 0);
                setLedState(LINE_3, 0);
                if (!enumFlag) {
                    return;
                }
            case 1:
                setLedState(LINE_0, 0);
                setLedState(LINE_1, 0);
                if (!enumFlag) {
                    return;
                }
            case 3:
                setLedState(LINE_4, 0);
                setLedState(LINE_5, 0);
                if (!enumFlag) {
                    return;
                }
            case 4:
                setLedState(LINE_6, 0);
                setLedState(LINE_7, 0);
                return;
        }
    }

    // ****************************************
    // Private Methods
    // ****************************************

    /**
     * Convenience method responsible for selecting one of the buses
     *
     * @param bus The bus number to select
     * @return True if successful, false otherwise
     */
    private boolean setBus(int bus) {
        try {
            return api.setBus(bus, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_068, messages[8], e);
        }
        return false;
    }
    /**
     * Sets the LED towards the device using the specified state and voltage
     *
     * @param line The line to set, which must be one of {@link #LINE_0},
     * {@link #LINE_1}, {@link #LINE_2}, {@link #LINE_3},
     * {@link #LINE_4}, {@link #LINE_5}, {@link #LINE_6}
     * or {@link #LINE_7}
     * @param state The voltage and state to utilize on the line:<br>
     * {@link #LEVEL_0}: No voltage.<br>
     * {@link #LEVEL_1}: Low voltage.<br>
     * {@link #LEVEL_2}: Medium voltage</br>
     * {@link #LEVEL_3}: High voltage.<br>
     */
    private void setLedState(int line, int state) {
        try {
            logger2.debug(messages[29] + describeState(line, state));
            api.setLEDState(line, state, deviceHandle);
        } catch (Exception e) {
            logger2.warn(EC_A4_05F, messages[30] + describeState(line, state), e);
        }
    }

    /**
     * Simple helper method for simulating a pause
     */
    private void pauseBriefly() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            logger2.warn(EC_A4_051, messages[11], e);
        }
    }

    /**
     * Consumes information regarding the desired state of the device pins
     * and outputs a representative log message
     *
     * @param lineToDescribe The line to describe
     * @param stateToDescribe The state of the line
     * @return The log message containing the description
     */
    private String describeState(int lineToDescribe, int stateToDescribe) {
        boolean enumFlag = ChannelException.flowCounter != 0;
        String lineLevelMessage = "";
        switch (lineToDescribe) {
            case LINE_3:
                lineLevelMessage = messages[19];
                if (!enumFlag) {
                    break;
                }
            case LINE_2:
                lineLevelMessage = messages[22];
                if (!enumFlag) {
                    break;
                }
            case LINE_1:
                lineLevelMessage = messages[26];
                if (!enumFlag) {
                    break;
                }
            case LINE_0:
                lineLevelMessage = messages[15];
                if (!enumFlag) {
                    break;
                }
            case LINE_5:
                lineLevelMessage = messages[24];
                if (!enumFlag) {
                    break;
                }
            case LINE_4:
                lineLevelMessage = messages[21];
                if (!enumFlag) {
                    break;
                }
            case LINE_6:
                lineLevelMessage = messages[16];
                if (!enumFlag) {
                    break;
                }
            case LINE_7:
                lineLevelMessage = messages[25];
                if (!enumFlag) {
                    break;
                }
            default:
                lineLevelMessage = messages[23];
                break;
        }
        switch (stateToDescribe) {
            case LEVEL_3:
                lineLevelMessage += messages[20];
                if (!enumFlag) {
                    break;
                }
            case LEVEL_0:
                lineLevelMessage += messages[13];
                if (!enumFlag) {
                    break;
                }
            case LEVEL_1:
                lineLevelMessage += messages[14];
                if (!enumFlag) {
                    break;
                }
            case LEVEL_2:
                lineLevelMessage += messages[18];
                if (!enumFlag) {
                    break;
                }
            default:
                lineLevelMessage += messages[17];
                break;
        }
        return lineLevelMessage;
    }

    private static LoggerInterface logger2;

    private static final String[] messages;

    static {
        // Decodes the log and exception messages
        String[] x = new String[32];
        for (int index = 0; index < x.length; index++) {
            char[] c = "".toCharArray();
            for (int key = 0; key < c.length; key++) {
                int mask;
                switch (key % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 50;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 54;
                    break;
                default:
                    mask = 65;
                    break;
                }
                c[key] = (char) (c[key] ^ mask);
            }
            x[index] = new String(c).intern();
        }
        messages = x;
        logger2 = LoggingHandler.createLogger();
    }

}
