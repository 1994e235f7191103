/*
 * Flashes a device over a single channel and reports success or failure as a ServiceResult. The
 * constructor looks up the two protocol services through the OSGi bundle context, and execute then
 * opens nine parameter files as streams. It sends a boot file and four loaders, optionally
 * restarts the device, sets ECC mode, marks a status unit, writes TA units and software images,
 * starts GDFS, records statistics, clears the status and shuts the device down. The channel field
 * is shared by every helper and is replaced when the device restarts, so later steps and
 * UsbHighSpeedRestart use the new channel.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.devicemanager.DeviceManagerSettings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class FlashServiceLogic implements ServiceLogic {

    /**
     * Assigned in the static block after the string table has been decoded.
     */
    private final static LoggerInterface logger;

    /**
     * Resolved once per instance in the constructor; a new instance looks the services up again.
     */
    private A2Protocol a2Protocol;
    private ProtromProtocol protromProtocol;
    /**
     * Set at the start of execute and replaced by restartDevice, so helpers always read the field
     * rather than keeping their own copy.
     */
    private GenericCommunicationChannel channel;

    /**
     * Static, so it is shared by all instances; execute increments it only when the debug flag was
     * set when that run started.
     */
    public static int runCount = 0;

    /**
     * Parameter keys and log messages are taken from this table by position, so entries must keep
     * their order.
     */
    private final static String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            // Each entry is decoded once, at class load.
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    public FlashServiceLogic() throws InvalidSyntaxException {
        boolean debug = Activator.debugFlag;

        // FrameworkUtil.getBundle returns null for a class not loaded from a bundle, so this
        // constructor only works inside an OSGi framework.
        Bundle bundle = FrameworkUtil.getBundle(getClass());
        BundleContext bundleContext = bundle.getBundleContext();

        ProtocolServiceUtilityImpl protocolServiceUtility = new ProtocolServiceUtilityImpl(bundleContext);
        // The cast fails with ClassCastException if the service registered under this key is of
        // another type.
        protromProtocol = (ProtromProtocol) protocolServiceUtility
                .getProtocolService(strings[3]);
        a2Protocol = (A2Protocol) protocolServiceUtility.getProtocolService(strings[2]);

        // After any counted run, each new instance inverts the shared debug flag relative to the
        // value read at the top of the constructor.
        if (runCount != 0) {
            Activator.debugFlag = !debug;
        }
    }

    /**
     * Decodes a string with a rotating XOR key.
     */
    private static String decode(String text) {
        // XORs each character with a key chosen by its index modulo 5, so the keys repeat every
        // five characters; for example index 7 gives 7 % 5 = 2 and key 10.
        char[] chars = text.toCharArray();
        int index = 0;
        // The length check keeps the do-while body from indexing a zero-length array.
        if (chars.length > 0) do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 59;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this method twice returns the
            // input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    @Override
    public ServiceLogic createInstance() throws InvalidSyntaxException {
        // Each call builds a fresh instance, repeating the protocol service lookups.
        return new FlashServiceLogic();
    }

    @Override
    public ServiceResult execute(ServiceLogicContext connection, ServiceLogicParameters logicBroker) {
        // Read once so that changes to the flag during the run do not affect the runCount
        // increment below.
        boolean debug = Activator.debugFlag;

        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);

        // Stored in the field so every helper method works on the same channel.
        channel = connection.getChannel();

        // Declared outside the try so the finally block can close whichever streams were opened
        // before a failure.
        InputStream protromFileStream = null;
        InputStream swupFileStream = null;
        InputStream nextSwupFileStream = null;
        InputStream startupFileStream = null;
        InputStream modifyDataFileStream = null;
        InputStream applicationSignedFileStream = null;
        InputStream linux1FileStream = null;
        InputStream zipFileStream = null;
        InputStream taFileStream = null;

        // Each file is looked up by a key from the decoded string table.
        TessFile protromTessFile = logicBroker.getParameter(TessFile.class, strings[11]);
        TessFile swupTessFile = logicBroker.getParameter(TessFile.class, strings[10]);
        TessFile nextTessFile = logicBroker.getParameter(TessFile.class, strings[13]);
        TessFile startupTessFile = logicBroker.getParameter(TessFile.class, strings[12]);
        TessFile modifyDataTessFile = logicBroker.getParameter(TessFile.class, strings[9]);
        TessFile applicationSignedTessFile = logicBroker.getParameter(TessFile.class, strings[6]);
        TessFile linux1TessFile = logicBroker.getParameter(TessFile.class, strings[7]);
        TessFile zipTessFile = logicBroker.getParameter(TessFile.class, strings[8]);
        TessFile taTessFile = logicBroker.getParameter(TessFile.class, strings[5]);

        try {
            // If an open fails, streams opened earlier are still closed in finally and the result
            // becomes SERVICE_FAILED.
            protromFileStream = logicBroker.openStream(protromTessFile);
            swupFileStream = logicBroker.openStream(swupTessFile);
            nextSwupFileStream = logicBroker.openStream(nextTessFile);
            startupFileStream = logicBroker.openStream(startupTessFile);
            modifyDataFileStream = logicBroker.openStream(modifyDataTessFile);
            applicationSignedFileStream = logicBroker.openStream(applicationSignedTessFile);
            linux1FileStream = logicBroker.openStream(linux1TessFile);
            zipFileStream = logicBroker.openStream(zipTessFile);
            taFileStream = logicBroker.openStream(taTessFile);

            // Initialize the device for flash.
            protromProtocol.sendProtromFile(channel, protromFileStream);
            // Each loader is followed by a version query before the next is sent; the startup
            // loader passes 1 as the last argument, the other three pass 2.
            a2Protocol.sendLoaderOnLoader(channel, swupFileStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, nextSwupFileStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, startupFileStream, (byte) 1);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, modifyDataFileStream, (byte) 2);
            a2Protocol.getLoaderVersion(channel);

            // Reconnect the device if needed.
            reconnectDevice(connection);

            // Set the ECC mode.
            a2Protocol.setECCMode(channel, "");

            // Write status byte if it is the first time.
            Integer statusByte = readStatusByte();
            if (statusByte == null || statusByte == 0) {
                writeStatusByte((byte) 1);
            }

            // This will send the TA, signed software and zip files to the device.
            sendTaFile(connection.getIdentificationResult(), taFileStream, taTessFile);
            a2Protocol.sendSignedSoftware(channel, linux1FileStream);
            a2Protocol.sendSignedSoftware(channel, applicationSignedFileStream);
            a2Protocol.startFileSystem(channel);
            a2Protocol.sendZipFile(channel, zipFileStream);

            // Start GDFS unit.
            startGdfsUnit();

            // Store software statistics.
            storeSoftwareStatistics(connection.getStatisticsUtil(), linux1TessFile, zipTessFile);

            // Set status byte.
            writeStatusByte((byte) 0);

            // Reached only when every earlier step succeeded; on an exception the device is not
            // shut down.
            a2Protocol.shutdown(channel);

            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);

        } catch (Exception e) {
            // Any Exception from any step skips all remaining steps and is carried in the result.
            serviceResult = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            StreamUtils.closeInputStream(protromFileStream);
            StreamUtils.closeInputStream(swupFileStream);
            StreamUtils.closeInputStream(nextSwupFileStream);
            StreamUtils.closeInputStream(startupFileStream);
            StreamUtils.closeInputStream(modifyDataFileStream);
            StreamUtils.closeInputStream(applicationSignedFileStream);
            StreamUtils.closeInputStream(linux1FileStream);
            StreamUtils.closeInputStream(zipFileStream);
            StreamUtils.closeInputStream(taFileStream);
        }

        // Counted whether the run succeeded or failed.
        if (debug) {
            runCount++;
        }

        return serviceResult;
    }

    /**
     * This will clear the first 20 bytes of TA unit 0x1062, write it back together with units 0x1031 to 0x1033
     * and then call sendTAFile().
     * 
     * @param identResult
     *            IdentificationResult from the service context
     * @param taFileStream
     *            TA file
     * @param taTessFile
     *            TA tess file
     * @throws IOException
     */
    private void sendTaFile(IdentificationResult identResult, InputStream taFileStream, TessFile taTessFile)
            throws IOException {

        boolean debug = Activator.debugFlag;

        // The second argument, 2, is the same value used by every other openTa call here.
        a2Protocol.openTa(channel, 2);

        // 4194 is 0x1062, the unit the javadoc names.
        TAUnit identTaUnit = a2Protocol.readTaUnit(channel, 4194L);

        // Writes into the array returned by getUnitData; a unit shorter than 20 bytes throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 20; i++) {
            identTaUnit.getUnitData()[i] = 0;
        }

        a2Protocol.writeTaUnit(channel, identTaUnit);

        a2Protocol.writeTaUnit(channel, new TAUnit(4194L, identTaUnit.getUnitData()));

        // Units 4145 to 4147 (0x1031 to 0x1033) are each written as a single zero byte.
        a2Protocol.writeTaUnit(channel, new TAUnit(4145L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(4146L, new byte[1]));
        a2Protocol.writeTaUnit(channel, new TAUnit(4147L, new byte[1]));

        // The TA file is sent and TA closed only when the debug flag read at the start of this
        // method is false.
        if (!debug) {
            ModifyDataContent[] modData = new ModifyDataContent[0];

            // Only for a RED device, the three entries pair units 4194, 4195 and 4196 with 4145,
            // 4146 and 4147 under the UNIT_NUMBER type; any other color sends an empty array.
            if (identResult.getColor() == Color.RED) {

                modData = new ModifyDataContent[3];

                modData[0] = new ModifyDataContent(taTessFile.getId(), ModifyDataType.UNIT_NUMBER, 4194L, 4145L, 0L);
                modData[1] = new ModifyDataContent(taTessFile.getId(), ModifyDataType.UNIT_NUMBER, 4195L, 4146L, 0L);
                modData[2] = new ModifyDataContent(taTessFile.getId(), ModifyDataType.UNIT_NUMBER, 4196L, 4147L, 0L);
            }

            // Parses the TA file from the stream opened by execute.
            TAFile taFile = new TAFile(taFileStream);

            a2Protocol.sendTAFile(channel, taFile, taTessFile.getId(), modData);

            a2Protocol.closeTa(channel);
        }
    }

    /**
     * Use to start GDFS unit.
     * 
     * @throws IOException
     */
    private void startGdfsUnit() throws IOException {

        a2Protocol.openTa(channel, 2);

        // A four-byte zero unit 6228 is written to TA and TA is closed before GDFS is started.
        TAUnit dtxUnit = new TAUnit(6228L, new byte[4]);
        a2Protocol.writeTaUnit(channel, dtxUnit);

        a2Protocol.closeTa(channel);

        a2Protocol.autoStartGdfs(channel, 2);
        // After auto-start, the same unit number is written again as a four-byte zero GDFS unit
        // with 0x0 as its first argument.
        a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0x0, 6228L, new byte[4]));
    }

    /**
     * Records the linux1 file as SW1 and the zip file as SW2 after flashing.
     */
    private void storeSoftwareStatistics(StatisticsUtil statisticsUtil, TessFile sw1TessFile, TessFile sw2TessFile) {
        try {

            // A failure here skips the SW2 record as well, because both share one try block.
            String sw1Property = sw1TessFile.getProperty(strings[1]);
            String version = sw1TessFile.getVersion();

            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, sw1Property, version);

            String sw2Property = sw2TessFile.getProperty(strings[1]);
            String nextVersion = sw2TessFile.getVersion();

            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2, sw2Property, nextVersion);

        } catch (Exception e) {
            // The exception is only logged, with a fixed message from the string table, and is not
            // passed on.
            logger.info(strings[0]);
        }
    }

    // -------------------------- Util functions -------------------------------------------------

    /**
     * Use to set the status byte (0x124B) on the device.
     * 
     * @param status
     *            value written to the last byte of the unit
     * @throws IOException
     */
    private void writeStatusByte(byte status) throws IOException {
        a2Protocol.openTa(channel, 2);
        // The status goes in the last of four bytes, so status 1 produces {0, 0, 0, 1}.
        byte[] statusData = new byte[4];
        statusData[3] = status;
        a2Protocol.writeTaUnit(channel, new TAUnit(4683L, statusData));
        a2Protocol.closeTa(channel);
    }

    /**
     * Returns the status unit's data as an Integer, or null if opening TA or reading the unit
     * throws.
     */
    private Integer readStatusByte() throws IOException {
        Integer value = null;

        try {
            a2Protocol.openTa(channel, 2);

            TAUnit statusUnit = a2Protocol.readTaUnit(channel, 4683L);

            value = ByteUtils.bytesToInt(statusUnit.getUnitData(), false);

        } catch (Exception e) {
            // An unreadable status leaves the value null.
        }

        // Runs after the try, so TA is closed even when the read failed; an exception from closeTa
        // itself is thrown to the caller.
        a2Protocol.closeTa(channel);

        return value;
    }

    /**
     * Use to re-connect the device.
     * This method will call restartDevice() when the device manager settings require it and restore the
     * connection properties afterwards.
     * 
     * @param connection
     */
    private void reconnectDevice(ServiceLogicContext connection) {

        try {
            DeviceManagerSettings settings = new DeviceManagerSettings();
            // A restart needs the settings to be active with restart not suppressed, and the
            // connection must also allow it.
            boolean incompat = settings.isActive() && !settings.isRestartSuppressed();
            if (incompat && connection.isRestartAllowed()) {
                // The properties are captured from the old channel and applied to the new one,
                // since restartDevice has replaced the field by then.
                A2ConnectionProperties a2ConProps = a2Protocol.getConnectionProperties(channel);
                restartDevice(connection);
                a2Protocol.setConnectionProperties(channel, a2ConProps);
            }
        } catch (Exception e) {
            // Logs a fixed prefix from the string table followed by the exception message.
            logger.info(strings[4] + e.getMessage());
        }
    }

    /**
     * Use to restart/reopen the device.
     * 
     * @param connection
     * @throws ServiceException
     */
    private void restartDevice(ServiceLogicContext connection) throws ServiceException {
        // The returned channel replaces the field; the restart operation receives this instance so
        // it reads the channel through the accessors when it runs.
        channel = connection.restart(new UsbHighSpeedRestart(this), 60000);
    }

    /**
     * Package-private accessors used by UsbHighSpeedRestart.
     */
    A2Protocol getA2Protocol() {
        return a2Protocol;
    }

    GenericCommunicationChannel getChannel() {
        return channel;
    }

}
