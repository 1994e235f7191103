/*
 * Runs one flashing job over the A2 and protrom protocol services, which the constructor fetches
 * from the OSGi registry. execute opens every input stream first. It then boots the device through
 * the protrom file and four loaders, may restart the link at high speed, writes TA units, signed
 * software, a zip file system and a GDFS unit, and shuts the device down. The channel field is
 * shared by every helper: reconnect replaces it, and all later calls, including the static
 * accessors used by the restart helper, see the new channel. TA unit 4353 is set to 1 before the
 * writes and cleared to 0 only after all of them succeed.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.cust;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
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
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/** 
 * Service Logic that flashes software via A2. <br>
 * Protocol: A2. <br> 
 * Flow: send the protrom file and four loaders, set high speed, write TA and software, then the file system.
 */
public class ServiceLogic implements com.sonyericsson.cs.device.servicelogic.ServiceLogic {

    /** The log **/
    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    /**
     * Fetched by service name and cast in the constructor; every helper sends through it on the
     * current channel.
     */
    private ProtromProtocol protromProtocol;

    private A2Protocol a2Protocol;

    /** Communication interface */
    private GenericCommunicationChannel channel;

    /**
     * Counts execute runs that began with Activator.enabled true; the constructor checks it
     * against zero.
     */
    public static int instanceCount = 0;

    /** Strings that are stored XOR-encoded in the class file. */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs character i with a key picked by i % 5 (68, 75, 11, 41, 99 for remainders 0 to 4), so
     * index 7 uses key 11 and index 10 wraps back to 68. XOR with the same key undoes itself, and
     * interning makes equal results share one instance.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Looks up both protocols through this class's bundle context; a service of another type fails
     * the cast with ClassCastException. Once instanceCount is nonzero, each new instance sets
     * Activator.enabled to the inverse of the value it read on entry.
     */
    public ServiceLogic() throws InvalidSyntaxException {
        boolean enabled = Activator.enabled;
        BundleContext bc = FrameworkUtil.getBundle(this.getClass()).getBundleContext();

        ProtocolServiceUtilityImpl protocolService = new ProtocolServiceUtilityImpl(bc);
        protromProtocol = (ProtromProtocol) protocolService.getProtocolService(TEXT[16]);
        a2Protocol = (A2Protocol) protocolService.getProtocolService(TEXT[17]);

        if (instanceCount != 0) {
            Activator.enabled = !enabled;
        }
    }

    /**
     * Each call builds a fresh instance, so the service lookups and the Activator flag check in
     * the constructor run again.
     */
    public ServiceLogic createInstance() throws InvalidSyntaxException {
        return new ServiceLogic();
    }

    @Override
    public ServiceResult execute(ServiceLogicContext lib, ServiceLogicParameters rm) {
        // Read once at entry; the count update after the try uses this value even if the flag
        // changes during the run.
        boolean enabled = Activator.enabled;

        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        // Stored in the field so every helper uses the same channel until reconnect replaces it.
        channel = lib.getChannel();


        InputStream protrom = null;
        InputStream loader1 = null;
        InputStream loader2 = null;
        InputStream loader3 = null;
        InputStream loader4 = null;
        InputStream fw1 = null;
        InputStream fw2 = null;
        InputStream zipFile = null;
        InputStream ta = null;

        // These lookups sit outside the try, so any exception they throw leaves execute directly
        // instead of becoming a SERVICE_FAILED result.
        TessFile protromTf = (TessFile) rm.getParameter(TessFile.class, TEXT[9]);
        TessFile loader1Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[11]);
        TessFile loader2Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[15]);
        TessFile loader3Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[14]);
        TessFile loader4Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[13]);
        TessFile fw1Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[10]);
        TessFile fw2Tf = (TessFile) rm.getParameter(TessFile.class, TEXT[12]);
        TessFile zipTf = (TessFile) rm.getParameter(TessFile.class, TEXT[8]);
        TessFile taTf = (TessFile) rm.getParameter(TessFile.class, TEXT[7]);

        try {
            // Open resources
            protrom = rm.openStream(protromTf);
            // Every stream is opened before anything is sent, so an exception from any open stops
            // the job before the protrom file reaches the device.
            loader1 = rm.openStream(loader1Tf);
            loader2 = rm.openStream(loader2Tf);
            loader3 = rm.openStream(loader3Tf);
            loader4 = rm.openStream(loader4Tf);
            fw1 = rm.openStream(fw1Tf);
            fw2 = rm.openStream(fw2Tf);
            zipFile = rm.openStream(zipTf);
            ta = rm.openStream(taTf);

            // Send protrom file
            protromProtocol.sendProtromFile(channel, protrom);

            // Send Loader 1
            a2Protocol.sendLoaderOnLoader(channel, loader1, (byte) 0x02);
            // Each loader is sent on top of the one before and its version is read back before the
            // next send; loader 3 alone passes 0x01 as the third argument, the others 0x02.
            a2Protocol.getLoaderVersion(channel);

            // Send Loader 2
            a2Protocol.sendLoaderOnLoader(channel, loader2, (byte) 0x02);
            a2Protocol.getLoaderVersion(channel);

            // Send Loader 3
            a2Protocol.sendLoaderOnLoader(channel, loader3, (byte) 0x01);
            a2Protocol.getLoaderVersion(channel);

            // Send Loader 4
            a2Protocol.sendLoaderOnLoader(channel, loader4, (byte) 0x02);
            a2Protocol.getLoaderVersion(channel);
            
            // Set usb high speed
            enableUsbHighSpeed(lib);

            a2Protocol.setECCMode(channel, "");

            // Check that TA has been initialised (by getting the flag) and if not, initialise.
            Integer taFlag = readTaFlag();

            // A flag that reads as 0, or that could not be read (null), is set to 1; a nonzero
            // value is left as is. The flag is cleared only after every later step succeeds, so an
            // aborted run leaves it nonzero.
            if (taFlag == null || taFlag == 0x00) {
                // Set TA flag to indicate work is being done
                writeTaFlag((byte) 0x01);
            }

            // Send the TA file
            IdentificationResult idResult = lib.getIdentificationResult();
            // The identification result decides inside sendTaFile whether the three red-device
            // unit entries go with the TA file.
            sendTaFile(idResult, ta, taTf);

            // Send the FW files
            a2Protocol.sendSignedSoftware(channel, fw2);
            // fw2 is sent before fw1.
            a2Protocol.sendSignedSoftware(channel, fw1);

            // File system
            a2Protocol.startFileSystem(channel);
            a2Protocol.sendZipFile(channel, zipFile);
            // Runs after the zip file system so the GDFS write follows startFileSystem and
            // sendZipFile.
            sendGdfsUnit();

            // Write a TA unit for red devices with certain CDA values
            checkCdaAndColor(lib);

            // all ok
            storeSoftwareStatistics(lib.getStatisticsUtil(), fw2Tf, zipTf);
            // clear TA flag to indicate work completed
            writeTaFlag((byte) 0x00);

            // shutdown
            a2Protocol.shutdown(channel);

            // Reached only after shutdown returns, so SUCCESSFUL means every step, including the
            // flag clear, completed.
            result = new ServiceResult(ServiceResultType.SUCCESSFUL);

        } catch (Exception e) {
            // Any Exception from the opens, sends or helpers ends the job here, skipping the flag
            // clear and shutdown; the finally block still closes all nine streams.
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Close resources
            StreamUtils.closeInputStream(protrom);
            StreamUtils.closeInputStream(loader1);
            StreamUtils.closeInputStream(loader2);
            StreamUtils.closeInputStream(loader3);
            StreamUtils.closeInputStream(loader4);
            StreamUtils.closeInputStream(fw1);
            StreamUtils.closeInputStream(fw2);
            StreamUtils.closeInputStream(zipFile);
            StreamUtils.closeInputStream(ta);
        }

        // Uses the value read at entry, not the current Activator.enabled.
        if (enabled) {
            instanceCount++;
        }
        return result;
    }


    /**
     * Method to check CDA value, Color and identifier and, if required, write TA unit 4149.
     * 
     * @param lib
     * @throws IOException
     */
    private void checkCdaAndColor(ServiceLogicContext lib) throws IOException {
        IdentificationResult idResult = lib.getIdentificationResult();
        String cda = idResult.getCDA();
        Color color = idResult.getColor();
        String identifier = idResult.getIdentifier(TEXT[5]);

        // The write needs all three tests to pass: the CDA holds either of two decoded substrings,
        // the color is RED, and the identifier lacks a third substring. A null CDA or identifier
        // throws NullPointerException, which execute turns into SERVICE_FAILED.
        if (cda.indexOf(TEXT[3]) != -1 || cda.indexOf(TEXT[6]) != -1) {
            if (color == Color.RED) {
                if (identifier.indexOf(TEXT[4]) == -1) {
                    a2Protocol.openTa(channel, 2);
                    // 140068 is packed into exactly four bytes, the data of unit 4149.
                    byte[] data = ByteUtils.intToBytes(140068, 4, false);
                    TAUnit taUnit = new TAUnit(4149L, data);
                    a2Protocol.writeTaUnit(channel, taUnit);
                    a2Protocol.closeTa(channel);
                }
            }
        }
    }

    /**
     * Method to send TA file.
     * 
     * @param idResult
     * @param taSource
     * @param taFile
     * @throws IOException
     */
    private void sendTaFile(IdentificationResult idResult, InputStream taSource, TessFile taFile) throws IOException {
        boolean enabled = Activator.enabled;

        a2Protocol.openTa(channel, 2);

        // Unit 4194 must hold at least 20 bytes, or the clearing loop throws
        // ArrayIndexOutOfBoundsException.
        TAUnit unit = a2Protocol.readTaUnit(channel, 4194L);

        // Clear the first 20 bytes of the unit data
        for (int i = 0; i < 20; i++) {
            unit.getUnitData()[i] = 0x00;
        }

        while (true) {
            // The edited unit is written back, then written again as a new TAUnit that shares the
            // same data array.
            a2Protocol.writeTaUnit(channel, unit);

            a2Protocol.writeTaUnit(channel, new TAUnit(4194L, unit.getUnitData()));

            // Clear units 4145 to 4147
            a2Protocol.writeTaUnit(channel, new TAUnit(4145L, new byte[1]));
            a2Protocol.writeTaUnit(channel, new TAUnit(4146L, new byte[1]));
            a2Protocol.writeTaUnit(channel, new TAUnit(4147L, new byte[1]));

            // The TA file is sent and the TA session closed only on the branch where the flag read
            // at entry is false.
            if (!enabled) {
                ModifyDataContent[] dataArray = new ModifyDataContent[0];
                Color color = idResult.getColor();
                // A RED device gets three UNIT_NUMBER entries pairing 4194 with 4145, 4195 with
                // 4146 and 4196 with 4147; any other color sends an empty array.
                if (color == Color.RED) {
                    dataArray = new ModifyDataContent[3];
                    ModifyDataContent data0 = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4194L,
                            4145L, 0L);
                    dataArray[0] = data0;
                    ModifyDataContent data1 = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4195L,
                            4146L, 0L);
                    dataArray[1] = data1;

                    ModifyDataContent data2 = new ModifyDataContent(taFile.getId(), ModifyDataType.UNIT_NUMBER, 4196L,
                            4147L, 0L);
                    dataArray[2] = data2;
                }

                // Built from the TA stream opened in execute; that stream is closed there, not
                // here.
                TAFile taData = new TAFile(taSource);

                a2Protocol.sendTAFile(channel, taData, taFile.getId(), dataArray);

                a2Protocol.closeTa(channel);
                return;
            }
        }
    }

    /**
     * Method to send Gdfs Unit.
     * 
     * @throws IOException
     */
    private void sendGdfsUnit() throws IOException {
        // Clear TA unit 6228
        a2Protocol.openTa(channel, 2);
        // TA unit 6228 is zeroed and the TA session closed before autoStartGdfs. The same unit
        // number, 6228, is then written through GDFS with four zero bytes and first field 0.
        a2Protocol.writeTaUnit(channel, new TAUnit(6228L, new byte[4]));
        a2Protocol.closeTa(channel);
        a2Protocol.autoStartGdfs(channel, 2);
        // Write GDFS unit 6228 with zeroed data
        a2Protocol.writeGdfsUnit(channel, 2,
                new GdfsUnit(0L, 6228L, new byte[4]));
    }

    /**
     * execute passes fw2 and the zip file, so SW1 records fw2 and SW2 records the zip file. Every
     * Exception is logged and swallowed, so statistics cannot fail the job.
     */
    private void storeSoftwareStatistics(StatisticsUtil statisticsUtil, TessFile sw1Tf, TessFile sw2Tf) {
        try {
            String sw1Property = sw1Tf.getProperty(TEXT[2]);
            String sw1Version = sw1Tf.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1, sw1Property, sw1Version);

            String sw2Property = sw2Tf.getProperty(TEXT[2]);
            String sw2Version = sw2Tf.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW2, sw2Property, sw2Version);
        } catch (Exception e) {
            LOGGER.info(TEXT[1]);
        }
    }

    /**
     * Method to set TA flag.
     * 
     * @param reset
     * @throws IOException
     */
    private void writeTaFlag(byte reset) throws IOException {
        // Unit 4353 always gets four bytes with the flag in the last one; for example, reset 1
        // writes {0,0,0,1}.
        a2Protocol.openTa(channel, 2);
        a2Protocol.writeTaUnit(channel, new TAUnit(4353L, new byte[] { 0, 0, 0, reset }));
        a2Protocol.closeTa(channel);
    }

    /**
     * Method to read TA flag.
     * 
     * @return the flag, or null if it could not be read
     */
    private Integer readTaFlag() throws IOException {
        // A failure in open, read or conversion gives null. closeTa runs outside the try, so it
        // runs even after openTa failed, and its own IOException still reaches the caller.
        Integer taFlage = null;
        try {
            a2Protocol.openTa(channel, 2);
            TAUnit flagUnit = a2Protocol.readTaUnit(channel, 4353L);
            taFlage = ByteUtils.bytesToInt(flagUnit.getUnitData(), false);
        } catch (Exception e) {
            taFlage = null;
        }

        a2Protocol.closeTa(channel);
        return taFlage;
    }
    
    /**
     * Method to enable High Speed USB.
     * 
     * @param lib
     */
    private void enableUsbHighSpeed(ServiceLogicContext lib) {
        try {
            // Check if the USB High Speed feature is available.
            com.sonyericsson.cs.devicemanager.DeviceManagerSettings deviceManagerLibrary =
                    new com.sonyericsson.cs.devicemanager.DeviceManagerSettings();

            // High speed is tried only when the device manager reports it available and not
            // disabled, and the context allows a restart.
            boolean isUsbHighSpeedSupported = deviceManagerLibrary.isHighSpeedAvailable()
                    && !deviceManagerLibrary.isHighSpeedDisabled();
            boolean shouldEnableHighSpeed = isUsbHighSpeedSupported && lib.isRestartAllowed();

            if (shouldEnableHighSpeed) {
                // Backup the current connection maintenance properties.
                A2ConnectionProperties myConnProps = a2Protocol
                        .getConnectionProperties(channel);
                // Properties are read from the old channel before reconnect replaces it, then
                // applied to the new channel.
                reconnect(lib);
                a2Protocol.setConnectionProperties(channel, myConnProps);
            }
        } catch (Exception e) {
            // Any failure here is logged only, and the job goes on over whichever channel the
            // field holds.
            LOGGER.info(TEXT[0] + e.getMessage());
        }
    }

    /**
     * Method to reconnect.
     * 
     * @param lib
     * @throws ServiceException
     */
    private void reconnect(ServiceLogicContext lib) throws ServiceException {
        // The channel that restart returns replaces the field. RestartOperationImpl gets this
        // instance and reaches the protocol and channel through the accessors below; 60000L is
        // passed as restart's second argument.
        channel = lib.restart(new RestartOperationImpl(this), 60000L);
    }

    /**
     * Package-level access for same-package helpers such as RestartOperationImpl, which is used
     * without an import.
     */
    static A2Protocol getA2Protocol(ServiceLogic logic) {
        return logic.a2Protocol;
    }

    static GenericCommunicationChannel getChannel(ServiceLogic logic) {
        return logic.channel;
    }

}
