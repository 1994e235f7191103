/*
 * Customizes a device through its loader. Each instance looks up the S1 protocol service when it
 * is built, then execute runs one fixed sequence over the channel from the context. That sequence
 * sends the loader and reads its version, sends the software, castle, optional simlock and mood
 * SIN files, writes several TA units, sends the TA file and shuts the device down. execute keeps
 * the channel in a field so that readUnitData can use it. Any exception in the sequence stops the
 * remaining steps and becomes a SERVICE_FAILED result, and all six streams are closed afterwards.
 */
package com.sonyericsson.cs.device.io.s1.entry.locosto.servicelogic.cust;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Main service logic class for S1 customization Enter Loader based service
 * <ul>
 * <li>Initiate (sendLoader + getLoaderVersion)
 * <li>Send other SIN files
 * <li>Write metadata in TA
 * <ul>
 * <li>SimLock (depending on the communication profile)
 * </ul>
 * </li>
 * <li>Send TA file
 * <li>Shutdown
 * </ul>
 */
public class CustomizationServiceLogic implements ServiceLogic {

    /**
     * Set once by the constructor and used for every step of execute.
     */
    private S1Protocol protocol;
    /**
     * Set at the start of each execute; readUnitData depends on it, so readUnitData only works
     * during execute.
     */
    private GenericCommunicationChannel channel;

    private static final String[] strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Reverses the XOR scrambling of a string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through 48, 123, 106, 75 and 30 by index
        // mod 5, so applying it twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Looks up the S1 protocol service.
     *
     * @throws InvalidSyntaxException
     *             if there is a problem getting the protocol service
     */
    public CustomizationServiceLogic() throws InvalidSyntaxException {
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ProtocolServiceUtilityImpl protocolServiceUtility = new ProtocolServiceUtilityImpl(bundleContext);
        // The service found under strings[0] is cast to S1Protocol, so a service of another type
        // fails here with a ClassCastException.
        protocol = (S1Protocol) protocolServiceUtility.getProtocolService(strings[0]);
    }

    @Override
    public ServiceLogic createInstance() throws InvalidSyntaxException {
        // Each instance repeats the service lookup and has its own channel field.
        return new CustomizationServiceLogic();
    }

    /**
     * Executes the customization steps for Loader based service
     *
     * @see com.sonyericsson.cs.device.servicelogic.ServiceLogic#execute(com.sonyericsson.cs.device.servicelogic.ServiceLogicContext,
     *      com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters)
     */
    @Override
    public ServiceResult execute(ServiceLogicContext communicationProfile,
            ServiceLogicParameters sinDataProvider) {
        ServiceResult serviceResult = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = communicationProfile.getChannel();
        InputStream sendLoaderStream = null;
        InputStream swStream = null;
        InputStream castleStream = null;
        InputStream simlockStream = null;
        InputStream moodDataStream = null;
        InputStream taStream = null;

        // The files are fetched by name from the parameters; streams are opened afterwards inside
        // the try, so a failure there becomes a failed result.
        TessFile sendLoaderFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[4]);
        TessFile swFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[3]);
        TessFile castleFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[10]);
        TessFile simlockFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[2]);
        TessFile moodDataFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[8]);
        TessFile taFile = (TessFile) sinDataProvider.getParameter(TessFile.class, strings[9]);
        try {
            sendLoaderStream = sinDataProvider.openStream(sendLoaderFile);
            swStream = sinDataProvider.openStream(swFile);
            castleStream = sinDataProvider.openStream(castleFile);

            try {
                // Only the simlock file is optional: if it fails to open, the failure is logged
                // and simlockStream stays null.
                simlockStream = sinDataProvider.openStream(simlockFile);
            } catch (Exception e) {
                log.info(strings[7]);
            }

            moodDataStream = sinDataProvider.openStream(moodDataFile);
            taStream = sinDataProvider.openStream(taFile);

            // The loader must be sent and its version read before any other SIN file goes over the
            // channel.
            protocol.sendSinLoader(channel, sendLoaderStream);
            protocol.getLoaderVersion(channel);
            protocol.sendSinFile(channel, swStream);

            protocol.sendSinFile(channel, castleStream);

            // Excluded devices skip the simlock file here and, further on, get simlock value 0.
            if (!isExcludedDevice(communicationProfile)) {
                protocol.sendSinFile(channel, simlockStream);
            }
            protocol.sendSinFile(channel, moodDataStream);

            // All TA unit writes and the TA file transfer happen between openTa and closeTa.
            protocol.openTa(channel, 1);

            protocol.writeTaUnit(channel, new TAUnit(1000l, new byte[4]));

            // Unit 2211 gets the int 1 as four bytes, in the order selected by the false flag.
            byte[] castleVersionBuffer = ByteUtils.intToBytes(1, 4,
                    false);
            protocol.writeTaUnit(channel, new TAUnit(2211l, castleVersionBuffer));

            if (communicationProfile.isSimLockRequired()) {
                // readHexValue returns 0 when parsing fails, so the unit is still written with 0.
                long simLockValue = readHexValue(strings[5], "");
                if (isExcludedDevice(communicationProfile)) {
                    simLockValue = 0;
                }
                byte[] simlockBuffer = ByteUtils.longToBytes(simLockValue,
                        4, false);
                protocol.writeTaUnit(channel, new TAUnit(2201l, simlockBuffer));
            }

            // A failed read gives a one-byte array, which sends the code to the branch that writes
            // 20 zero bytes.
            byte[] moodBuffer = readUnitData(2010l);
            // For a 32-byte unit, bytes 0 to 19 are cleared and bytes 20 to 31 are written back
            // unchanged.
            if (moodBuffer.length > 19) {
                // Clear the first 20 bytes of the unit
                for (int i = 0; i < 20; i++) {
                    moodBuffer[i] = 0;
                }
                protocol.writeTaUnit(channel,
                        new TAUnit(2010l, moodBuffer));
            } else {
                protocol.writeTaUnit(channel,
                        new TAUnit(2010l, new byte[20]));
            }

            protocol.writeTaUnit(channel, new TAUnit(2020l, new byte[4]));

            // The TA file is sent with an empty modification list.
            ModifyDataContent[] modifiedData = new ModifyDataContent[0];
            TAFile taFileData = new TAFile(taStream);

            protocol.sendTAFile(channel, taFileData, taFile.getId(), modifiedData);

            protocol.closeTa(channel);

            // Statistics are stored before shutdown; failures there are only logged and do not
            // fail the service.
            storeSoftwareVersions(communicationProfile.getStatisticsUtil(), swFile,
                    castleFile);

            protocol.shutdown(channel, strings[6]);

            serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception ex) {
            serviceResult = new ServiceResult(
                    ServiceResultType.SERVICE_FAILED, ex);
        } finally {
            // All six streams are passed to closeInputStream whether or not they were opened.
            StreamUtils.closeInputStream(sendLoaderStream);
            StreamUtils.closeInputStream(swStream);
            StreamUtils.closeInputStream(castleStream);
            StreamUtils.closeInputStream(simlockStream);
            StreamUtils.closeInputStream(moodDataStream);
            StreamUtils.closeInputStream(taStream);
        }
        return serviceResult;
    }

    private boolean isExcludedDevice(ServiceLogicContext communicationProfile) {
        // The device is excluded when the identifier under strings[15] contains either the
        // strings[16] or the strings[17] substring.
        String pkey = communicationProfile.getIdentificationResult().getIdentifier(strings[15]);
        if (pkey.contains(strings[16]) || pkey.contains(strings[17])) {
            return true;
        }
        return false;
    }

    private void storeSoftwareVersions(StatisticsUtil statisticsUtil,
            TessFile swFile, TessFile castleFile) {
        try {

            // The same property key, strings[14], gives the part number for both files.
            String swPartNumber = swFile.getProperty(strings[14]);
            String swVersion = (swFile.getVersion());

            statisticsUtil.storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW1, swPartNumber,
                    swVersion);

            String castlePartNumber = castleFile.getProperty(strings[14]);
            String castleVersion = (castleFile.getVersion());

            statisticsUtil.storeSoftwareAfter(
                    StatisticsUtil.SoftwareComponent.SW2, castlePartNumber,
                    castleVersion);

        } catch (Exception e) {
            log.info(strings[13]);
        }
    }

    private byte[] readUnitData(long unit) {
        byte[] unitData = null;
        try {
            TAUnit theUnit;
            // Any failure while reading the unit gives a one-byte array instead of an exception,
            // which callers treat as too short.
            theUnit = protocol.readTaUnit(channel, unit);
            unitData = theUnit.getUnitData();
        } catch (Exception e) {
            unitData = new byte[1];
        }
        return unitData;
    }

    private int readHexValue(String ms, String replace) {
        try {
            // The two strings[12] and strings[11] substrings are removed before the rest is parsed
            // as hex. For example, a remaining "1A" gives 26.
            String data = ms;
            data = CustomizationServiceLogic.replaceAll(data, strings[
                        12], ""); //$NON-NLS-1$
            data = CustomizationServiceLogic.replaceAll(data, strings[
                        11], ""); //$NON-NLS-1$
            return Integer.parseInt(data, 16);
        } catch (Exception ex) {
            // Empty input, leftover non-hex text or a value above 0x7FFFFFFF all give 0.
            return 0;
        }
    }

    /**
     * Replaces every occurrence of oldS in data with newS.
     */
    private static String replaceAll(String data, String oldS,
            String newS) throws Exception {
        // An empty search string is rejected because the loop below would otherwise never end.
        if ((data.length() < 1) || (oldS.length() < 1)) {
            throw new Exception(strings[1]);
        }
        String tempData = data;
        while (true) {
            // Each pass searches again from the start of the current text. newS must therefore not
            // contain oldS, and here it is always "".
            int index = tempData.indexOf(oldS);
            if (index == -1) {
                return tempData;
            }
            int end = index + oldS.length();
            String begin = tempData.substring(0, index);
            String previous = tempData;
            // For data "a-b-c" with oldS "-" and newS "", the passes give "ab-c" and then "abc".
            tempData = begin + newS;
            if (end < previous.length()) {
                tempData += previous.substring(end);
            }
        }
    }
}
