/*
 * Identifies a device over an S1 protocol channel. readIdentifiers first reads the raw device ID,
 * then opens trusted area 2. It reads a series of trusted-area units and protocol queries into
 * string fields, derives a security status from three flags, and closes the trusted area.
 * setIdentifiers then publishes those fields under keys, and getStatistics packages a subset of
 * them, so both depend on readIdentifiers having run on the same instance. Every key, log text and
 * comparison value comes from the static strings table, built at class load by passing literals
 * through mask and then decode.
 */
package com.sonyericsson.cs.device.io.s1.open.identification;

import com.sonyericsson.cs.device.identification.GenericIdentification;
import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class S1OpenIdentification extends GenericIdentification {

    /**
     * Shared by all instances; every log line in the read sequence goes through it.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Every trusted-area unit read by readTaUnit is turned into text with this charset.
     */
    private static final Charset CHARSET = StandardCharset.UTF_8_CHARSET;

    /**
     * Serves both as the fallback value when a unit cannot be read and as the separator searched
     * for by readTaPair and readEromVersion.
     */
    protected static final String EMPTY = "";

    /**
     * Maps a public key hash to a root certificate type and is read by lookupRootCertName, where
     * HashMap.get yields null for any hash not listed. Its initializer appears before the static
     * block, so the map already exists when that block fills it.
     */
    private static HashMap<String, String> rootCertNames = new HashMap<String, String>();

    /**
     * Shared across all instances. The end of readIdentifiers flips it whenever Activator.state
     * was nonzero at that method's start, and setIdentifiers increments Activator.state while it
     * is true.
     */
    public static boolean toggled = false;

    /**
     * Obtained once in the constructor; every device query in this class goes through it.
     */
    protected S1Protocol protocol;

    // Out
    protected String imei;
    /**
     * Only one of imei and meid is filled per run, depending on which format readDeviceIds
     * accepts; the other stays null and is published and logged as null.
     */
    protected String meid;
    /**
     * Holds the text of unit 2210 after getValidIdentifierValue has processed it.
     */
    protected String validIdentifier;
    protected String primaryId;
    protected String secondaryId;
    protected String factoryFresh;
    protected String simLocked;
    protected String activated;
    protected String extraInfo;
    protected String bootInfo;

    // In
    private GenericCommunicationChannel channel;

    // Intermediate
    private String securityStatus;
    private String firmwareMajor;
    private String firmwareMinor;
    private String bootVersion;
    private String bootRevision;
    private String eromMajor;
    private String eromMinor;
    private String imeiModelNumber;
    private String meidModelNumber;
    private String rootingStatus;
    private String rootCertType;
    private String loaderAid;
    private String softwareAid;
    private String customizationAid;
    private String sinVersion;
    private String drmInfo;

    // More intermediate
    private String simlockVersion;
    /**
     * Filled by readSimlockInfo; simlockVersion and simlockRevision also feed buildStatistics.
     */
    private String simlockRevision;
    private String oemVersion;
    private String oemRevision;

    /**
     * Looks up the protocol service through the OSGi bundle context of this class using key
     * strings[85], so the class has to be loaded from a bundle with a context. The cast throws
     * ClassCastException if the returned service is not an S1Protocol.
     */
    public S1OpenIdentification() {
        super();
        protocol = (S1Protocol) new ProtocolServiceUtilityImpl(FrameworkUtil.getBundle(this.getClass())
                        .getBundleContext()).getProtocolService(strings[85]);
    }

    /**
     * Returns a fresh instance, so each identification run starts with its own unset per-device
     * fields.
     */
    public S1OpenIdentification newIdentification() {
        return new S1OpenIdentification();
    }

    @Override
    public String getName() {
        return strings[47];
    }

    @Override
    protected void readIdentifiers(final IdentificationDeviceRestarter deviceRestarter,
                    final GenericCommunicationChannel channel) throws Exception {
        // This snapshot, taken before any device I/O, is the only value that decides whether
        // toggled flips at the end.
        int state = Activator.state;
        logger.info(strings[83]);
        this.channel = channel;
        // Sets imei or meid and the matching model number; the log lines below print null for
        // whichever kind was not found.
        readDeviceIds();
        logger.info(strings[81] + imei);
        logger.info(strings[61] + meid);
        logger.info(strings[67] + imeiModelNumber);
        logger.info(strings[69] + meidModelNumber);
        // Trusted area 2 has to be open before any readTaUnit or readTaPair call below; it stays
        // open until closeTa near the end.
        openTrustedArea();
        logger.info(strings[70]);
        // A failed read yields EMPTY here, and getValidIdentifierValue turns the raw text into the
        // stored value.
        validIdentifier = readTaUnit(2210);
        validIdentifier = getValidIdentifierValue(validIdentifier);
        logger.info(strings[63] + validIdentifier);
        // readTaPair builds a two-element array on both of its branches, so indexes 0 and 1 are in
        // range.
        String[] primarySecondaryIds = readPrimaryIds();
        primaryId = primarySecondaryIds[0];
        secondaryId = primarySecondaryIds[1];
        logger.info(strings[78] + primaryId);
        logger.info(strings[80] + secondaryId);
        // Fills the simlock and OEM fields that setDerivedIdentifiers and buildStatistics use
        // later.
        readSimlockInfo();
        // Unit 2204 is split into firmware major and minor; unit 2206 below is split the same way
        // into boot version and revision.
        String[] firmwareVersions = readTaPair(2204);
        firmwareMajor = firmwareVersions[0];
        firmwareMinor = firmwareVersions[1];
        logger.info(strings[82] + firmwareMajor);
        logger.info(strings[84] + firmwareMinor);
        String[] bootVersions = readTaPair(2206);
        bootVersion = bootVersions[0];
        bootRevision = bootVersions[1];
        logger.info(strings[64] + bootVersion);
        logger.info(strings[72] + bootRevision);
        String[] eromVersion = readEromVersion();
        eromMajor = eromVersion[0];
        eromMinor = eromVersion[1];
        logger.info(strings[71] + eromMajor);
        logger.info(strings[57] + eromMinor);
        readRootingStatus();
        logger.info(strings[59] + rootingStatus);
        rootCertType = readRootCertType();
        logger.info(strings[65] + rootCertType);
        // These four values come straight from the protocol, so an IOException from any of them
        // propagates and ends the run before closeTa.
        loaderAid = protocol.getLoaderAid(this.channel);
        logger.info(strings[75] + loaderAid);
        softwareAid = protocol.getSoftwareAid(this.channel);
        logger.info(strings[74] + softwareAid);
        customizationAid = protocol.getCustomizationAid(this.channel);
        logger.info(strings[79] + customizationAid);
        sinVersion = protocol.getSinVersion(this.channel);
        logger.info(strings[62] + sinVersion);
        drmInfo = readDrmInfo();
        logger.info(strings[77] + drmInfo);
        // factoryFresh, simLocked and activated all have to be set before computeSecurityStatus,
        // which calls equals on each of them.
        readFactoryFresh();
        logger.info(strings[76] + factoryFresh);
        readSimLock();
        logger.info(strings[68] + simLocked);
        readActivation();
        logger.info(strings[60] + activated);
        computeSecurityStatus();
        logger.info(strings[66] + securityStatus);
        logger.info(strings[73]);
        // Reached only when every step above returned normally; after an exception the channel is
        // left for abortIdentification to close.
        protocol.closeTa(this.channel);
        logger.info(strings[58]);
        if (state != 0) {
            toggled = !toggled;
        }
    }

    @Override
    protected void setIdentifiers() {
        // Copied once so the increment below is applied to the value seen at entry.
        int state = Activator.state;
        setIdentifier(strings[23], imeiModelNumber);
        setIdentifier(strings[34], meidModelNumber);
        setIdentifier(strings[31], imei);
        setIdentifier(strings[9], meid);
        setIdentifier(strings[24], validIdentifier);
        setIdentifier(strings[16], eromMajor);
        setIdentifier(strings[26], eromMinor);
        setIdentifier(strings[14], drmInfo);
        setIdentifier(strings[19], factoryFresh);
        setIdentifier(strings[22], securityStatus);
        setIdentifier(strings[25], simLocked);
        setIdentifier(strings[33], activated);
        setIdentifier(strings[29], bootVersion);
        setIdentifier(strings[13], bootRevision);
        setIdentifier(strings[32], rootingStatus);
        setIdentifier(strings[10], rootCertType);
        setIdentifier(strings[18], loaderAid);
        setIdentifier(strings[15], customizationAid);
        setIdentifier(strings[11], softwareAid);
        setIdentifier(strings[27], primaryId);
        setIdentifier(strings[8], secondaryId);
        // primaryId and secondaryId are each published under two keys, strings[27] and
        // strings[17], and strings[8] and strings[30].
        setIdentifier(strings[17], primaryId);
        setIdentifier(strings[30], secondaryId);
        // Called between the main and the firmware identifiers, so the simlock and OEM keys are
        // set in that position.
        setDerivedIdentifiers();

        setIdentifier(strings[28], sinVersion);
        setIdentifier(strings[21], firmwareMajor);
        setIdentifier(strings[12], firmwareMinor);
        // This key gets the fixed value strings[20] rather than anything read from the device.
        setIdentifier(strings[7], strings[20]);
        // Increments the entry snapshot and writes it back, so Activator.state ends one higher
        // than its value when the method began.
        if (toggled) {
            state++;
            Activator.state = state;
        }
    }

    @Override
    protected GenericIdentificationStatistics getStatistics() {
        // Built from the current field values, so any value not yet read is passed as null.
        return buildStatistics();
    }

    protected GenericIdentificationStatistics buildStatistics() {
        return new GenericIdentificationStatistics(imei, meid, validIdentifier,
                        simlockVersion, simlockRevision, primaryId, secondaryId);
    }

    /**
     * Reads the primary and secondary IDs from TA unit 2205.
     */
    protected String[] readPrimaryIds() throws IOException {
        return readTaPair(2205);
    }

    /**
     * Unit 2221 supplies the simlock version and revision, and unit 2202 supplies the OEM version
     * and revision, both split by readTaPair.
     */
    protected void readSimlockInfo() throws IOException {
        logger.info(strings[52]);
        String[] simlockVersions = readTaPair(2221);
        simlockVersion = simlockVersions[0];
        simlockRevision = simlockVersions[1];
        logger.info(strings[50] + simlockVersion);
        logger.info(strings[53] + simlockRevision);
        String[] oemVersions = readTaPair(2202);
        oemVersion = oemVersions[0];
        oemRevision = oemVersions[1];
        logger.info(strings[54] + oemVersion);
        logger.info(strings[51] + oemRevision);
    }

    /**
     * Reads the OEM IDs from TA unit 2202.
     */
    protected String[] readOemIds() throws IOException {
        // Reads the same unit as the OEM half of readSimlockInfo, but returns the pair without
        // storing it in oemVersion or oemRevision.
        return readTaPair(2202);
    }

    /**
     * Sets the SIMlock and OEM identifiers read by {@link #readSimlockInfo()}.
     */
    protected void setDerivedIdentifiers() {
        // simlockRevision is published under two keys, strings[46] and strings[42].
        setIdentifier(strings[43], simlockVersion);
        setIdentifier(strings[46], simlockRevision);
        setIdentifier(strings[45], oemVersion);
        setIdentifier(strings[44], oemRevision);
        setIdentifier(strings[42], simlockRevision);
    }

    /**
     * Opens the trusted area with id 2.
     */
    protected void openTrustedArea() throws IOException {
        // Has to run before any trusted-area read; readIdentifiers closes it again with closeTa.
        protocol.openTa(channel, 2);
    }

    protected void readFactoryFresh() throws IOException {
        // The IOException is caught and logged, so a failed query is stored as "false" instead of
        // ending the run.
        boolean isFactoryFresh = false;
        try {
            logger.info(strings[38]);
            isFactoryFresh = protocol.legacyIsFactoryFresh(channel);
        } catch (IOException e) {
            logger.info(strings[39] + e);
        }
        factoryFresh = Boolean.valueOf(isFactoryFresh).toString();
    }

    protected void readActivation() throws IOException {
        // As with factory fresh, a failed query is logged and stored as "false".
        boolean readActivated = false;
        try {
            logger.info(strings[36]);
            readActivated = protocol.legacyIsActivated(channel);
        } catch (IOException e) {
            logger.info(strings[37] + e);
        }
        activated = Boolean.valueOf(readActivated).toString();
    }

    protected void readSimLock() throws IOException {
        // Unlike the other two flags, the default here is true, so a lock state that cannot be
        // read is stored as "true".
        boolean readSimLocked = true;
        try {
            logger.info(strings[55]);
            readSimLocked = protocol.legacyIsSIMLocked(channel);
        } catch (IOException e) {
            logger.info(strings[56] + e);
        }
        simLocked = Boolean.valueOf(readSimLocked).toString();
    }

    /**
     * Reads a single string value from a trusted area unit and splits it at the separator if it exists.
     * If the separator does not exist, the second string value in the resulting array will be an
     * empty string.
     * @return A two element array, always
     */
    protected String[] readTaPair(final int taId) throws IOException {
        // Splits at the first occurrence of EMPTY and drops the separator itself, so the second
        // part starts one character after it.
        String unitStr = readTaUnit(taId);
        int indexOf = unitStr.indexOf(EMPTY);
        if (indexOf == -1) {
            return new String[] { unitStr, EMPTY };
        } else {
            String first = unitStr.substring(0, indexOf);
            String second = unitStr.substring(indexOf + 1, unitStr.length());
            return new String[] { first, second };
        }
    }

    /**
     * Reads a single string value from a trusted area unit.
     * @return String value. If reading fails, an empty
     * string is returned.
     */
    protected String readTaUnit(final int taId) {
        // Only IOException is caught; any other exception from the protocol or from the byte
        // conversion reaches the caller.
        String unitStr;
        try {
            logger.info(strings[48] + taId);
            byte[] data = protocol.readTaUnit(channel, taId).getUnitData();
            unitStr = ByteUtils.bytesToString(data, CHARSET, true);
        } catch (IOException e) {
            unitStr = EMPTY;
            logger.info(strings[49] + e.getMessage());
        }
        return unitStr;
    }

    /**
     * Yields strings[5] only when activated and factoryFresh both equal strings[5], simLocked
     * equals strings[6], and Activator.state is zero. In every other case, including a nonzero
     * state with all three conditions met, the code falls through and yields strings[6].
     */
    private void computeSecurityStatus() {
        if (activated.equals(strings[5]) && factoryFresh.equals(strings[5])
                        && simLocked.equals(strings[6])) {
            securityStatus = strings[5];
            if (Activator.state == 0) {
                return;
            }
        }
        securityStatus = strings[6];
    }

    /**
     * Decides the root certificate type from the loader root certificate name,
     * falling back to a lookup by public key hash.
     *
     * @return type
     */
    private String readRootCertType() throws IOException {
        // Prefers the loader root certificate name. A null name or an IOException from that query
        // switches to the lookup by public key hash.
        try {
            String loaderName = protocol.getLoaderRootCertName(channel);
            if (loaderName == null) {
                return lookupRootCertName();
            } else {
                // Any name containing strings[3] maps to strings[4], and every other non-null name
                // maps to strings[2].
                if (loaderName.indexOf(strings[3]) != -1) {
                    return strings[4];
                } else {
                    return strings[2];
                }
            }
        } catch (IOException ioException) {
            return lookupRootCertName();
        }
    }

    private String lookupRootCertName() throws IOException {
        // An IOException here propagates to readIdentifiers. A hash missing from rootCertNames
        // gives null, which is then logged and published as the root cert type.
        String publicKeyHash = protocol.getPublicKeyHash(channel);
        return rootCertNames.get(publicKeyHash);
    }

    /**
     * Reads the EROM version.
     * @return String[0] is major, String[1] is minor
     */
    private String[] readEromVersion() throws IOException {
        // Uses the same split as readTaPair, but the text comes from getEromVersion, so a read
        // failure propagates instead of becoming EMPTY.
        String version = protocol.getEromVersion(this.channel);

        int indexOf = version.indexOf(EMPTY);
        if (indexOf == -1) {
            return new String[] { version, EMPTY };
        } else {
            String major = version.substring(0, indexOf);
            String minor = version.substring(indexOf + 1, version.length());
            return new String[] { major, minor };
        }
    }

    /**
     * Reads the TA record with DRM info and returns info formatted into a readable string.
     * Returns a fallback value if reading fails; the IOException is logged.
     *
     * @return a formatted string with the DRM info or the fallback value
     */
    private String readDrmInfo() {
        try {
            // The raw bytes of unit 2021 are passed to parseDRMByteArray. Only an IOException
            // selects strings[1], the same fallback readRootingStatus uses.
            byte[] drmBytes = protocol.readTaUnit(this.channel, 2021).getUnitData();
            return parseDRMByteArray(drmBytes);
        } catch (IOException e) {
            logger.info(strings[0] + e.getMessage());
            return (strings[1]);
        }
    }

    private void readRootingStatus() {
        String result;
        try {
            // With a null result and Activator.state zero, the status stays strings[1]. With a
            // nonzero state the code continues, and since equalsIgnoreCase(null) is false, the
            // status becomes strings[6].
            result = protocol.getRootingStatus(this.channel);
            if (result == null) {
                rootingStatus = strings[1];
                if (Activator.state == 0) {
                    return;
                }
            }
            // A case-insensitive match with strings[40] gives strings[5]; any other non-null
            // result gives strings[6].
            if (strings[40].equalsIgnoreCase(result)) {
                rootingStatus = strings[5];
            } else {
                rootingStatus = strings[6];
            }
        } catch (IOException e) {
            logger.info(strings[41]);
            // An IOException gives the same fallback as a null result would with Activator.state
            // zero.
            rootingStatus = strings[1];
        }
    }

    /**
     * Tries MEID first. If the MEID constructor rejects the text with IllegalArgumentException,
     * the text is parsed as an IMEI, and if that also fails the exception leaves the method and
     * ends readIdentifiers.
     */
    private void readDeviceIds() throws IllegalArgumentException, UnsupportedEncodingException {

        String rawDeviceID = null;

        try {
            rawDeviceID = protocol.getDeviceId(this.channel);
        } catch (IOException e) {
            logger.info(strings[35] + e.getMessage());
        }
        // A failed read, null or empty ID sets neither imei nor meid.
        if ((rawDeviceID != null) && (rawDeviceID.length() > 0)) {
            DeviceID deviceId = null;
            try {
                deviceId = new MEID(rawDeviceID);
                meid = deviceId.toString();
                meidModelNumber = deviceId.getModelNumber().toString();
            } catch (IllegalArgumentException meidException) {
                deviceId = new IMEI(rawDeviceID);
                imei = deviceId.toString();
                imeiModelNumber = deviceId.getModelNumber().toString();
            }
        }
    }

    @Override
    protected void abortIdentification() throws IOException {
        // channel is only assigned in readIdentifiers, so aborting before that does nothing.
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
        // Delegates to newIdentification, so every runner obtained here has its own fields.
        return newIdentification();
    }

    /**
     * Read by fixed index throughout the class; each of the 86 slots is filled before the array is
     * published.
     */
    private static final String[] strings;
    static {
        // Identifier keys, log messages and values
        String[] decrypted = new String[86];
        decrypted[0] = decode(mask(""));
        decrypted[1] = decode(mask(""));
        decrypted[2] = decode(mask(""));
        decrypted[3] = decode(mask(""));
        decrypted[4] = decode(mask(""));
        decrypted[5] = decode(mask(""));
        decrypted[6] = decode(mask(""));
        decrypted[7] = decode(mask(""));
        decrypted[8] = decode(mask(""));
        decrypted[9] = decode(mask(""));
        decrypted[10] = decode(mask(""));
        decrypted[11] = decode(mask(""));
        decrypted[12] = decode(mask(""));
        decrypted[13] = decode(mask(""));
        decrypted[14] = decode(mask(""));
        decrypted[15] = decode(mask(""));
        decrypted[16] = decode(mask(""));
        decrypted[17] = decode(mask(""));
        decrypted[18] = decode(mask(""));
        decrypted[19] = decode(mask(""));
        decrypted[20] = decode(mask(""));
        decrypted[21] = decode(mask(""));
        decrypted[22] = decode(mask(""));
        decrypted[23] = decode(mask(""));
        decrypted[24] = decode(mask(""));
        decrypted[25] = decode(mask(""));
        decrypted[26] = decode(mask(""));
        decrypted[27] = decode(mask(""));
        decrypted[28] = decode(mask(""));
        decrypted[29] = decode(mask(""));
        decrypted[30] = decode(mask(""));
        decrypted[31] = decode(mask(""));
        decrypted[32] = decode(mask(""));
        decrypted[33] = decode(mask(""));
        decrypted[34] = decode(mask(""));
        decrypted[35] = decode(mask(""));
        decrypted[36] = decode(mask(""));
        decrypted[37] = decode(mask(""));
        decrypted[38] = decode(mask(""));
        decrypted[39] = decode(mask(""));
        decrypted[40] = decode(mask(""));
        decrypted[41] = decode(mask(""));
        decrypted[42] = decode(mask(""));
        decrypted[43] = decode(mask(""));
        decrypted[44] = decode(mask(""));
        decrypted[45] = decode(mask(""));
        decrypted[46] = decode(mask(""));
        decrypted[47] = decode(mask(""));
        decrypted[48] = decode(mask(""));
        decrypted[49] = decode(mask(""));
        decrypted[50] = decode(mask(""));
        decrypted[51] = decode(mask(""));
        decrypted[52] = decode(mask(""));
        decrypted[53] = decode(mask(""));
        decrypted[54] = decode(mask(""));
        decrypted[55] = decode(mask(""));
        decrypted[56] = decode(mask(""));
        decrypted[57] = decode(mask(""));
        decrypted[58] = decode(mask(""));
        decrypted[59] = decode(mask(""));
        decrypted[60] = decode(mask(""));
        decrypted[61] = decode(mask(""));
        decrypted[62] = decode(mask(""));
        decrypted[63] = decode(mask(""));
        decrypted[64] = decode(mask(""));
        decrypted[65] = decode(mask(""));
        decrypted[66] = decode(mask(""));
        decrypted[67] = decode(mask(""));
        decrypted[68] = decode(mask(""));
        decrypted[69] = decode(mask(""));
        decrypted[70] = decode(mask(""));
        decrypted[71] = decode(mask(""));
        decrypted[72] = decode(mask(""));
        decrypted[73] = decode(mask(""));
        decrypted[74] = decode(mask(""));
        decrypted[75] = decode(mask(""));
        decrypted[76] = decode(mask(""));
        decrypted[77] = decode(mask(""));
        decrypted[78] = decode(mask(""));
        decrypted[79] = decode(mask(""));
        decrypted[80] = decode(mask(""));
        decrypted[81] = decode(mask(""));
        decrypted[82] = decode(mask(""));
        decrypted[83] = decode(mask(""));
        decrypted[84] = decode(mask(""));
        decrypted[85] = decode(mask(""));
        // Assigned only after all entries exist; the rootCertNames entries below read strings[2]
        // and strings[4], so they have to follow this line.
        strings = decrypted;

        // Root certificate type by public key hash
        rootCertNames.put(decode(mask("")), decode(mask("")));
        // Three of the four entries reuse strings[2] and strings[4], the same values
        // readRootCertType returns for certificate names, so both lookup paths draw from shared
        // type values.
        rootCertNames.put(decode(mask("")), strings[2]);
        rootCertNames.put(decode(mask("")), strings[4]);
        rootCertNames.put(decode(mask("")), strings[4]);
    }

    private static char[] mask(final String string) {
        // Returns the literal's own char array, which decode then modifies in place; strings of
        // any other length pass through unchanged.
        char[] oldChars = string.toCharArray();

        // Single-character strings get an extra mask on their only character
        if (oldChars.length == 1) {
            oldChars[0] ^= 0x1e;
        }

        return oldChars;
    }

    /**
     * XORs each character in place with a key chosen by its position modulo 5. Positions 0, 5, 10
     * and so on share the first key, positions 1, 6, 11 the second, and position 4 and every fifth
     * after it use 0x1e.
     */
    private static String decode(final char[] oldChars) {
        int i = 0;
        while (i < oldChars.length) {
            int eor;

            switch (i % 5) {
            case 0:
                eor = 0x15;
                break;
            case 1:
                eor = 0x56;
                break;
            case 2:
                eor = 0x29;
                break;
            case 3:
                eor = 0x66;
                break;
            default:
                eor = 0x1e;
            }

            oldChars[i] = (char) (oldChars[i] ^ eor);
            i++;
        }

        // Interning makes equal decoded results share one String instance.
        return new String(oldChars).intern();
    }
}
