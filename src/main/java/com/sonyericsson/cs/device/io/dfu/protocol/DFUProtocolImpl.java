package com.sonyericsson.cs.device.io.dfu.protocol;

import com.sonyericsson.cs.device.io.dfu.DFUProtocol;
import com.sonyericsson.cs.device.io.dfu.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUNativeLayer;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUNativeLayerImpl;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.DFUSuffix;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.IdentifierType;
import com.sonyericsson.cs.device.io.dfu.protocol.utils.IdentifierUtils;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The DFUProtocol class implements support for the Device Firmware Upload (DFU), a USB device
 * class.
 */
public class DFUProtocolImpl implements DFUProtocol {
    private DFUNativeLayer nativeLayer;
    private static LoggerInterface logger = LoggingHandler.createLogger();

    public static boolean skipVerify;
    private static final String[] strings;
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "" };
        final String[] temp = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            temp[i] = decode(encoded[i]);
        }
        strings = temp;
    }

    /**
     * Reverses the XOR encoding of the literals above, the key repeats every five characters.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
            case 0:
                key = 85;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 22;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 58;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @param nativeLayer
     *            the {@link DFUNativeLayer} implementation to use
     */
    public DFUProtocolImpl(final DFUNativeLayer nativeLayer) {
        this.nativeLayer = nativeLayer;
    }

    public DFUProtocolImpl createInstance() {
        return new DFUProtocolImpl(new DFUNativeLayerImpl());
    }

    /**
     * {@inheritDoc}
     */
    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_DFU;
    }

    /**
     * {@inheritDoc}
     */
    public String getSerialNumber(final DFUCommunicationChannel channel) throws IOException {
        final String deviceId = channel.getDeviceID().getUniqueDeviceId();
        final String[] values = nativeLayer.getIdentifiers(deviceId);
        return IdentifierUtils.getValue(values, IdentifierType.SERIAL);
    }

    /**
     * {@inheritDoc}
     */
    public String getModel(final DFUCommunicationChannel channel) throws IOException {
        final String deviceId = channel.getDeviceID().getUniqueDeviceId();
        final String[] values = nativeLayer.getIdentifiers(deviceId);
        return IdentifierUtils.getValue(values, IdentifierType.MODEL);
    }

    /**
     * {@inheritDoc}
     */
    public String getSoftwareId(final DFUCommunicationChannel channel) throws IOException {
        final String deviceId = channel.getDeviceID().getUniqueDeviceId();
        final String[] values = nativeLayer.getIdentifiers(deviceId);
        return IdentifierUtils.getValue(values, IdentifierType.SOFTWARE_ID);
    }

    /**
     * {@inheritDoc}
     */
    public String getSoftwareVersion(final DFUCommunicationChannel channel) throws IOException {
        final String deviceId = channel.getDeviceID().getUniqueDeviceId();
        final String[] values = nativeLayer.getIdentifiers(deviceId);
        return IdentifierUtils.getValue(values, IdentifierType.SOFTWARE_VERSION);
    }

    /**
     * This method tries to send a upgrade file to the DFU device.
     *
     * @param channel
     *            the channel to use
     * @param input
     *            the InputStream containing the file
     * @param length
     *            the total length of the input file
     * @return true if everything went according to plan
     */
    public boolean sendFile(final DFUCommunicationChannel channel, final InputStream input,
            final long length) throws IOException {
        final boolean toggle = skipVerify;
        try {
            DataChecksum32 fileChecksum = new DataChecksum32();
            final boolean settings = isManifestationTolerant(channel);
            fileChecksum.resetForDFU();
            waitForIdle(channel);
            sendData(channel, input, length, fileChecksum);
            sendSuffix(channel, input, fileChecksum, settings);
        } catch (final IOException e) {
            channel.abortDFU();
            throw e;
        }
        if (toggle) {
            ErrorCodes.toggleFlag = !ErrorCodes.toggleFlag;
        }
        return true;
    }

    private void waitForIdle(final DFUCommunicationChannel channel) throws IOException {
        boolean toggle = skipVerify;
        int brake = 0;
        DFUState currentState = getState(channel);
        logger.info(new StringBuilder(strings[32]).append(currentState).toString());
        boolean checkState = !toggle;
        // clear the status until the device is idle, at most five times
        while (!checkState || (currentState != DFUState.DFU_IDLE && brake++ < 5)) {
            checkState = true;
            logger.debug(strings[31]);
            channel.clearStatusDFU();
            currentState = getState(channel);
            logger.debug(new StringBuilder(strings[33]).append(currentState).toString());
        }
        if (currentState != DFUState.DFU_IDLE) {
            // Bailing on the process, device in bad state
            final String string = strings[30];
            logger.error(ErrorCodes.EC_D5_00B, string);
            channel.abortDFU();
            throw new LocalIoException(string);
        }
    }

    private void sendData(final DFUCommunicationChannel channel, final InputStream input,
            final long length, final DataChecksum32 fileChecksum) throws IOException {
        boolean toggle = skipVerify;
        long sentBytes = 0;
        // the last 16 bytes of the file are the suffix
        long totalBytesToSend = (length - 16L);
        int packetSize = readPacketSize(channel);
        byte[] data = null;
        DFUState currentState = DFUState.UNKNOWN;
        logger.info(strings[25]);
        boolean checkDone = !toggle;
        while (!checkDone || sentBytes < totalBytesToSend) {
            checkDone = true;
            int bytesToRead = 0;
            boolean sizeSet = false;
            if (sentBytes + packetSize > totalBytesToSend) {
                // last run, we want less bytes
                bytesToRead = (int) (totalBytesToSend - sentBytes);
                sizeSet = !toggle;
            }
            while (true) {
                if (!sizeSet) {
                    // we want as much bytes as is allowed by the
                    // protocol and the device.
                    bytesToRead = packetSize;
                    sizeSet = true;
                }
                data = readBytes(bytesToRead, input);
                download(channel, data);
                // also update file crc
                fileChecksum.update(data);
                sentBytes += bytesToRead;
                // This should sleep and give the device time
                checkStatus(getStatus(channel));
                currentState = getState(channel);
                if (currentState == DFUState.DFU_DNLOAD_SYNC) {
                    checkStatus(getStatus(channel));
                    currentState = getState(channel);
                }
                if (currentState == DFUState.DFU_DNLOAD_IDLE) {
                    // just as expected, continue with the next packet
                    break;
                }
                // device entered a state the protocol didn't expect, abort
                final String expectedStateIsIdle = new StringBuilder(strings[28]).append(
                        currentState).append(strings[26]).toString();
                logger.error(ErrorCodes.EC_D5_009, expectedStateIsIdle);
                channel.abortDFU();
                if (!toggle) {
                    throw new LocalIoException(expectedStateIsIdle);
                }
                sizeSet = false;
            }
        }
        logger.info(strings[27]);
    }

    private void sendSuffix(final DFUCommunicationChannel channel, final InputStream input,
            final DataChecksum32 fileChecksum, final boolean settings) throws IOException {
        // Read the suffix from the file
        logger.info(strings[21]);
        byte[] suffix = readBytes(16, input);
        final DFUSuffix dfuSuffix = new DFUSuffix(suffix);
        // Add the suffix payload to the file checksum
        fileChecksum.update(dfuSuffix.getPayload());
        // Compare file checksum with suffix checksum
        verifyCrc(dfuSuffix, channel, fileChecksum.getChecksum());
        // all data is sent, submit zero-length data
        logger.info(strings[20]);
        download(channel, new byte[0]);
        checkStatus(getStatus(channel));
        // should we confirmManifestation?
        if (settings) {
            // this will make another state query
            final DFUState currentState = getState(channel);
            logger.info(new StringBuilder(strings[19]).append(currentState).toString());
            if (currentState == DFUState.DFU_MANIFEST_SYNC) {
                logger.info(strings[23]);
                checkStatus(getStatus(channel));
                // verify the state
                final DFUState finalState = getState(channel);
                logger.info(new StringBuilder(strings[22]).append(finalState).toString());
            }
        }
    }

    private void verifyCrc(final DFUSuffix suffix, final DFUCommunicationChannel channel,
            final long crc) throws IOException {
        long suffixCrc = ByteUtils.bytesToLong(suffix.getCrcBytes(), false);
        byte[] trailer = suffix.getTrailer();
        logger.info(new StringBuilder(strings[36])
                .append(ByteUtils.byteToHexString(trailer[0]))
                .append(ByteUtils.byteToHexString(trailer[1]))
                .toString());
        if (suffixCrc != crc) {
            channel.abortDFU();
            final String crcString = new StringBuilder(strings[38]).append(crc).append(strings[37]).append(suffixCrc).toString();
            logger.error(ErrorCodes.EC_D5_004, crcString);
            throw new LocalIoException(crcString);
        } else {
            return;
        }
    }

    private int readPacketSize(final DFUCommunicationChannel channel) throws IOException {
        int packetSize = nativeLayer.getPacketSize(channel.getDeviceID().getUniqueDeviceId());
        logger.info(new StringBuilder(strings[24]).append(packetSize).append("").toString());
        return packetSize;
    }

    private boolean isManifestationTolerant(final DFUCommunicationChannel channel) throws IOException {
        byte attribute = nativeLayer.getBmAttributes(channel.getDeviceID().getUniqueDeviceId());
        logger.debug(new StringBuilder(strings[17]).append(ByteUtils.byteToHexString(attribute)).append("").toString());
        boolean settings = ((0x4 & attribute) > 0);
        return settings;
    }

    /**
     * This method will query the DFU statemachine and returns the command status information
     * that is returned in a call to {@code getStatusDFU}.
     * <p>
     * The status structure can be decoded using the following:
     * <ul>
     * <li>1 byte: status, 0x00 if no errors
     * <li>3 byte: poll time, used to provide information to the host on how long it should wait
     * before sending the next request
     * <li>1 byte: state, see {@link DFUState}
     * <li>1 byte: i string inbeded in the device descriptor, can be ignored
     *
     * @return the status; a LocalIoException is thrown if it is missing or shorter than 6 bytes
     */
    public byte[] getStatus(final DFUCommunicationChannel channel) throws IOException {
        byte[] status = null;
        status = channel.getStatusDFU();
        if (status == null || status.length < 6) {
            throw new LocalIoException(strings[18]);
        }
        return status;
    }

    /**
     * Inspects the status structure and verifies it. If it is ok, the method returns normally, if
     * it is anything else it throws a LocalIoException with information of what went wrong.
     */
    public void checkStatus(final byte[] status) throws IOException {
        if (status[0] != 0) {
            // error condition
            final String error = new StringBuilder(strings[34]).append(ByteUtils.byteToHexString(status[0])).append(strings[35]).append(describeStatus(status[0])).toString();
            logger.error(ErrorCodes.EC_D5_003, error);
            throw new LocalIoException(error);
        }
        // no errors, but let's make sure we dont go off too fast
        if (toState(status[4]) == DFUState.DFU_DNBUSY || toState(status[4]) == DFUState.DFU_MANIFEST) {
            long pollTime =
                    ((status[3] << 16) & 0x00FF0000)|((status[2] << 8) & 0x0000FF00)
                            |((status[1]) & 0x000000FF);
            try {
                Thread.sleep(pollTime, 0);
            } catch (final InterruptedException e) {
                // Don't care if we are interrupted.
            }
        }
    }

    /**
     * This method will query the DFU statemachine and return the device state request as
     * described in the reference.
     *
     * @return the current DFU state of the device
     */
    private DFUState getState(final DFUCommunicationChannel channel) throws IOException {
        return toState((byte) channel.getStateDFU());
    }

    /**
     * Converts the state int give from native to a {@link DFUState} enum.
     *
     * @param state
     *            the integer
     * @return {@link DFUState} corresponding to the given int
     * @see DFUState
     */
    private DFUState toState(final byte state) {
        switch (state) {
        case 0:
            return DFUState.APP_IDLE;
        case 1:
            return DFUState.APP_DETACH;
        case 2:
            return DFUState.DFU_IDLE;
        case 3:
            return DFUState.DFU_DNLOAD_SYNC;
        case 4:
            return DFUState.DFU_DNBUSY;
        case 5:
            return DFUState.DFU_DNLOAD_IDLE;
        case 6:
            return DFUState.DFU_MANIFEST_SYNC;
        case 7:
            return DFUState.DFU_MANIFEST;
        case 8:
            return DFUState.DFU_MANIFEST_WAIT_RESET;
        case 9:
            return DFUState.DFU_UPLOAD_IDLE;
        case 10:
            return DFUState.DFU_ERROR;
        default:
            return DFUState.UNKNOWN;
        }
    }

    public byte[] readBytes(final int numberOfBytes, final InputStream stream) throws IOException {
        boolean toggle = skipVerify;
        int bufptr = 0;
        byte[] returnSet = new byte[numberOfBytes];
        byte[] buffer = new byte[numberOfBytes];
        int numberOfBytesRead = 0;
        // keep reading while bytes are wanted and the stream has not ended
        boolean checkFirst = !toggle;
        while (true) {
            if (checkFirst) {
                int available;
                if (numberOfBytesRead < numberOfBytes) {
                    available = stream.available();
                    if (!toggle) {
                        if (available > 0 || numberOfBytesRead == bufptr) {
                            checkFirst = false;
                            continue;
                        }
                        available = bufptr;
                    }
                } else {
                    available = bufptr;
                }
                // the final byte[] can be anything btw 0 to max length
                if (available < numberOfBytes) {
                    byte[] trimmed = new byte[bufptr];
                    System.arraycopy(returnSet, 0, trimmed, 0, bufptr);
                    returnSet = trimmed;
                }
                if (ErrorCodes.toggleFlag) {
                    skipVerify = !toggle;
                }
                return returnSet;
            }
            int read = stream.read(buffer);
            numberOfBytesRead += read;
            // only save the data in the buffer [0...read], nothing on -1 (end of stream)
            if (read <= buffer.length && read > -1) {
                System.arraycopy(buffer, 0, returnSet, bufptr, read);
                bufptr += read; // pointer forward
            }
            // create buffer of the size needed for more reading
            buffer = new byte[numberOfBytes - numberOfBytesRead];
            checkFirst = true;
        }
    }

    /**
     * Sends data to the device with a DFU download request.
     *
     * @param data
     *            the data to send
     * @throws IOException
     *             if the device did not accept the data
     */
    public void download(final DFUCommunicationChannel channel, final byte[] data) throws IOException {
        if (!channel.downloadDFU(data)) {
            // the device did not accept the data
            final String error = strings[29];
            logger.error(ErrorCodes.EC_D5_00A, error);
            throw new LocalIoException(error);
        }
    }

    /**
     * Call this method with the afirmed code that is returned in a status structure returned
     * from a call to {@link #getStatus} and it will return a String describing what the code
     * means.
     *
     * @param code
     *            the status code
     * @return the status as a string
     */
    private String describeStatus(final byte code) {
        boolean toggle = skipVerify;
        String status;
        switch (code) {
        case 0x00:
            status = strings[14];
            if (toggle) {
            } else {
                return status;
            }
        case 0x01:
            status = strings[3];
            if (toggle) {
            } else {
                return status;
            }
        case 0x02:
            status = strings[4];
            if (toggle) {
            } else {
                return status;
            }
        case 0x03:
            status = strings[6];
            if (toggle) {
            } else {
                return status;
            }
        case 0x04:
            status = strings[12];
            if (toggle) {
            } else {
                return status;
            }
        case 0x05:
            status = strings[7];
            if (toggle) {
            } else {
                return status;
            }
        case 0x06:
            status = strings[9];
            if (toggle) {
            } else {
                return status;
            }
        case 0x07:
            status = strings[15];
            if (toggle) {
            } else {
                return status;
            }
        case 0x08:
            status = strings[10];
            if (toggle) {
            } else {
                return status;
            }
        case 0x09:
            status = strings[8];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0A:
            status = strings[13];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0B:
            status = strings[5];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0C:
            status = strings[1];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0D:
            status = strings[2];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0E:
            status = strings[16];
            if (toggle) {
            } else {
                return status;
            }
        case 0x0F:
            status = strings[11];
            if (toggle) {
            } else {
                return status;
            }
        default:
            status = strings[0];
            if (toggle) {
            } else {
                return status;
            }
        }
        return status;
    }

    public GenericProtocol getNewInstance() {
        return this.createInstance();
    }
}
