/*
 * Identifies a device over the S1 protocol by reading a fixed sequence of values from it and
 * publishing them as identifiers and statistics. readIdentifiers stores the channel and reads the
 * device id. It then opens TA partition 2, reads numbered units and protocol queries into instance
 * fields, and derives trusted from three of them. If no step throws, it closes TA. setIdentifiers
 * and buildStatistics then hand those fields to the base class. All log and key texts come from
 * STRINGS, built once at class load by toChars and decode.
 */
package com.sonyericsson.cs.device.io.s1.identification;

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
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Holds the state of one identification run in instance fields, so each run needs its own
 * instance, which newIdentification and getNewInstance supply.
 */
public class S1Identification extends GenericIdentification {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * UTF-8 is used to turn raw TA unit bytes into text in readUnitString.
     */
    private static final Charset charset = StandardCharset.UTF_8_CHARSET;

    /**
     * Returned when a unit read fails, and used as the second half when a paired value has no
     * separator.
     */
    protected static final String EMPTY = ((String)"");

    protected S1Protocol protocol;

    /**
     * At most one of imei and meid is filled by readDeviceId; the other stays null.
     */
    protected String imei;
    protected String meid;
    protected String validIdentifier;
    protected String firstIdentifier;
    protected String secondIdentifier;
    protected String factoryFresh;
    protected String simLocked;
    protected String activated;
    protected String productCode;
    protected String productVersion;

    /**
     * Set at the start of readIdentifiers; every protocol call in this class reads through it.
     */
    private GenericCommunicationChannel channel;
    private String trusted;
    private String serviceIdentifier;
    private String serviceRevision;
    private String secondaryIdentifier;
    private String secondaryRevision;
    private String eromVersion;
    private String eromRevision;
    private String imeiModelNumber;
    private String meidModelNumber;
    private String rootingStatus;
    private String loaderStatus;
    private String loaderAid;
    private String softwareAid;
    private String customizationAid;
    private String sinVersion;
    private String drmStatus;
    private String productRevision;

    /**
     * Shared by all instances and filled only in the static block below; lookupRootCertName
     * returns null for a hash that is not a key here.
     */
    private static HashMap<String, String> keyHashNames = new HashMap<String, String>();

    // Texts of this class, stored encoded and decoded once at class load
    private static final String[] STRINGS = new String[] {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };

    static {
        // Known public key hashes and the loader status they stand for
        keyHashNames.put(decode(toChars("")), decode(toChars("")));
        // STRINGS is declared above this block, so it is already filled here; moving the block
        // above STRINGS would make these lookups fail on a null array.
        keyHashNames.put(decode(toChars("")), STRINGS[0]);
        keyHashNames.put(decode(toChars("")), STRINGS[2]);
        keyHashNames.put(decode(toChars("")), STRINGS[2]);
    }

    /**
     * Needs the class to be loaded from an OSGi bundle, since the bundle context comes from
     * FrameworkUtil.getBundle for this class. The S1Protocol service is resolved once, here, and
     * kept for the life of the instance.
     */
    public S1Identification() {
        final BundleContext ctx =
                FrameworkUtil.getBundle(this.getClass()).getBundleContext();
        ProtocolServiceUtilityImpl protocolServiceUtility = new ProtocolServiceUtilityImpl(ctx);
        protocol = (S1Protocol)
                protocolServiceUtility.getProtocolService(STRINGS[77]);
    }

    public S1Identification newIdentification() {
        return new S1Identification();

    }

    @Override
    public String getName() {
        return STRINGS[70];
    }

    @Override
    protected void readIdentifiers(final IdentificationDeviceRestarter restarter, final GenericCommunicationChannel channel)
            throws Exception {
        logger.info(STRINGS[47]);
        // The channel must be stored before any read, because every helper below uses the field
        // rather than the parameter.
        this.channel = channel;
        // Runs before openTa, so the device id is read without TA open.
        readDeviceId();
        logger.info(STRINGS[60] + imei);
        logger.info(STRINGS[55] + meid);
        logger.info(STRINGS[53] + imeiModelNumber);
        logger.info(STRINGS[68] + meidModelNumber);

        // Every TA unit read from here to closeTa depends on this partition being open. An
        // exception from any later step leaves it open, since closeTa is not reached.
        openTa();

        logger.info(STRINGS[54]);
        validIdentifier = readUnitString(2210);
        // The raw unit 2210 text, which is EMPTY if the read failed, is passed through
        // getValidIdentifierValue before it is stored.
        validIdentifier = getValidIdentifierValue(validIdentifier);
        logger.info(STRINGS[57] + validIdentifier);

        String[] first2205 = readUnit2205();
        firstIdentifier = first2205[0];
        secondIdentifier = first2205[1];
        logger.info(STRINGS[62] + firstIdentifier);
        logger.info(STRINGS[64] + secondIdentifier);

        readProductInfo();

        String[] servicePIRString = readUnitPair(2204);
        serviceIdentifier = servicePIRString[0];
        serviceRevision = servicePIRString[1];
        logger.info(STRINGS[58] + serviceIdentifier);
        logger.info(STRINGS[61] + serviceRevision);

        String[] secProdString = readUnitPair(2206);
        secondaryIdentifier = secProdString[0];
        secondaryRevision = secProdString[1];
        logger.info(STRINGS[52] + secondaryIdentifier);
        logger.info(STRINGS[56] + secondaryRevision);

        // Unlike readUnitPair, this goes through a protocol query, so its IOException is not
        // caught here.
        String[] eromVersostring = readEromVersion();
        eromVersion = eromVersostring[0];
        eromRevision = eromVersostring[1];
        logger.info(STRINGS[46] + eromVersion);
        logger.info(STRINGS[51] + eromRevision);

        readRootingStatus();
        logger.info(STRINGS[45] + rootingStatus);

        loaderStatus = readLoaderStatus();
        logger.info(STRINGS[69] + loaderStatus);

        loaderAid = protocol.getLoaderAid(this.channel);
        logger.info(STRINGS[67] + loaderAid);

        softwareAid = protocol.getSoftwareAid(this.channel);
        logger.info(STRINGS[43] + softwareAid);

        customizationAid = protocol.getCustomizationAid(this.channel);
        logger.info(STRINGS[44] + customizationAid);

        sinVersion = protocol.getSinVersion(this.channel);
        logger.info(STRINGS[48] + sinVersion);

        drmStatus = readDrmStatus();
        logger.info(STRINGS[66] + drmStatus);

        readFactoryFresh();
        logger.info(STRINGS[65] + factoryFresh);

        readSimLocked();
        logger.info(STRINGS[50] + simLocked);

        readActivated();
        logger.info(STRINGS[42] + activated);

        // Must run after readFactoryFresh, readSimLocked and readActivated, because it compares
        // all three fields.
        computeTrusted();
        logger.info(STRINGS[63] + trusted);

        logger.info(STRINGS[49]);

        protocol.closeTa(this.channel);

        logger.info(STRINGS[59]);
    }

    @Override
    protected void setIdentifiers() {
        setIdentifier(STRINGS[34], imeiModelNumber);
        setIdentifier(STRINGS[24], meidModelNumber);
        setIdentifier(STRINGS[37], imei);
        setIdentifier(STRINGS[20], meid);
        setIdentifier(STRINGS[33], validIdentifier);
        setIdentifier(STRINGS[26], eromVersion);
        setIdentifier(STRINGS[15], eromRevision);
        setIdentifier(STRINGS[17], drmStatus);
        setIdentifier(STRINGS[31], factoryFresh);
        setIdentifier(STRINGS[29], trusted);
        setIdentifier(STRINGS[22], simLocked);
        setIdentifier(STRINGS[30], activated);
        setIdentifier(STRINGS[35], secondaryIdentifier);
        setIdentifier(STRINGS[16], secondaryRevision);
        setIdentifier(STRINGS[32], rootingStatus);
        setIdentifier(STRINGS[39], loaderStatus);
        setIdentifier(STRINGS[23], loaderAid);
        setIdentifier(STRINGS[28], customizationAid);
        setIdentifier(STRINGS[19], softwareAid);
        setIdentifier(STRINGS[18], firstIdentifier);
        setIdentifier(STRINGS[25], secondIdentifier);
        setIdentifier(STRINGS[27], firstIdentifier);
        setIdentifier(STRINGS[36], secondIdentifier);
        setProductIdentifiers();

        setIdentifier(STRINGS[40], sinVersion);
        setIdentifier(STRINGS[38], serviceIdentifier);
        setIdentifier(STRINGS[21], serviceRevision);
    }

    @Override
    protected GenericIdentificationStatistics getStatistics() {
        // Delegates to buildStatistics so that a subclass can change the statistics without
        // overriding this base-class hook.
        return this.buildStatistics();
    }

    protected GenericIdentificationStatistics buildStatistics() {
        return new GenericIdentificationStatistics(
            imei,
            meid,
            validIdentifier,
            productCode,
            productVersion,
            firstIdentifier,
            secondIdentifier);
    }

    /**
     * Overridable hook; the default reads unit 2205 as a pair.
     */
    protected String[] readUnit2205() throws IOException {
        return readUnitPair(2205);
    }

    /**
     * productRevision is the part of productVersion before the separator. It falls back to
     * STRINGS[4] when productVersion is null or has no separator.
     */
    protected void readProductInfo() throws IOException {
        String[] product2202 = readUnit2202();
        productCode = product2202[0];
        productVersion = product2202[1];
        logger.info(STRINGS[14] + productCode);
        logger.info(STRINGS[12] + productVersion);
        logger.info(STRINGS[11]);
        if (productVersion != null && productVersion.contains("")) {
            productRevision = productVersion.substring(0, productVersion.indexOf(""));
            logger.info(STRINGS[10] + productRevision);
        }
        else {
            logger.info(STRINGS[13] + productVersion);
            productRevision = STRINGS[4];
        }
    }

    protected String[] readUnit2202() throws IOException {
        return readUnitPair(2202);
    }

    /**
     * productCode and productVersion are each published under two keys, and productRevision once.
     */
    protected void setProductIdentifiers() {
        setIdentifier(STRINGS[75], productVersion);
        setIdentifier(STRINGS[72], productCode);
        setIdentifier(STRINGS[73], productCode);
        setIdentifier(STRINGS[71], productVersion);
        setIdentifier(STRINGS[74], productRevision);
    }

    protected void openTa() throws IOException {
        // A fixed partition number; readIdentifiers only ever opens this one.
        final int taPartition = 2;
        protocol.openTa(channel, taPartition);
    }

    protected void readFactoryFresh() throws IOException {
        // Each of these three readers stores the protocol's boolean as its text form, which
        // computeTrusted later compares.
        factoryFresh = Boolean.valueOf(protocol.isFactoryFresh(channel)).toString();
    }

    protected void readActivated() throws IOException {
        activated = Boolean.valueOf(protocol.isActivated(channel)).toString();
    }

    protected void readSimLocked() throws IOException {
        simLocked = Boolean.valueOf(protocol.isSIMLocked(channel)).toString();
    }

    /**
     * Splits the unit text at the first separator and drops the separator character itself. When
     * no separator is found, the whole text is the first half and EMPTY is the second. A failed
     * read has already become EMPTY in readUnitString, so callers always get two non-null halves.
     */
    protected String[] readUnitPair(final int unitNumber) throws IOException {
        String unitData = readUnitString(unitNumber);
        final int indexOfSep = unitData.indexOf("");
        if (indexOfSep == -1) {
            return new String[] { unitData, EMPTY };
        }
        String firstToken = unitData.substring(0, indexOfSep);
        String secondToken = unitData.substring(indexOfSep + 1, unitData.length());
        return new String[] { firstToken, secondToken };
    }


    /**
     * Swallows IOException and returns EMPTY, so a missing unit never stops the run; only the log
     * shows the failure.
     */
    protected String readUnitString(final int unitNumber) {
        try {
            logger.info(STRINGS[9] + unitNumber);
            return ByteUtils.bytesToString(protocol.readTaUnit(channel, unitNumber).getUnitData(), charset, true);
        }
        catch (final IOException e) {
            logger.info(STRINGS[8] + e.getMessage());
        }
        return EMPTY;
    }

    private void computeTrusted() {
        // trusted gets STRINGS[5] only when all three comparisons hold; any other mix gives
        // STRINGS[7].
        if (activated.equals(STRINGS[5]) && factoryFresh.equals(STRINGS[5]) && simLocked.equals(STRINGS[7])) {
            trusted = STRINGS[5];
        }
        else {
            trusted = STRINGS[7];
        }
    }

    /**
     * Uses the loader root certificate name when the protocol gives one. Otherwise, on a null name
     * or an IOException, it falls back to mapping the public key hash through keyHashNames. An
     * IOException from that fallback is not caught and leaves readIdentifiers.
     */
    private String readLoaderStatus() throws IOException {
        try {
            String rootCertPublicKeyHash = this.protocol.getLoaderRootCertName(channel);
            if (rootCertPublicKeyHash == null) {
                return lookupRootCertName();
            }
            else if (rootCertPublicKeyHash.indexOf(STRINGS[1]) != -1) {
                return STRINGS[2];
            }
            else {
                return STRINGS[0];
            }
        }
        catch (final IOException e) {
            return lookupRootCertName();
        }
    }

    private String lookupRootCertName() throws IOException {
        String sovId = this.protocol.getPublicKeyHash(channel);
        // Yields null when the hash is not among the keys put in the static block.
        return keyHashNames.get(sovId);
    }


    /**
     * Splits the same way as readUnitPair, but on the text from getEromVersion instead of a TA
     * unit.
     */
    private String[] readEromVersion() throws IOException {
        String eromVersionString = protocol.getEromVersion(channel);
        final int indexOfSep = eromVersionString.indexOf("");
        if (indexOfSep == -1) {
            return new String[] { eromVersionString, EMPTY };
        }
        String firstToken = eromVersionString.substring(0, indexOfSep);
        String secondToken = eromVersionString.substring(indexOfSep + 1, eromVersionString.length());
        return new String[] { firstToken, secondToken };
    }


    private String readDrmStatus() {
        try {
            // Unit 2021 is read as raw bytes and handed to parseDRMByteArray, without text
            // conversion.
            final int drmStatusUnit = 2021;
            byte[] data = protocol.readTaUnit(channel, drmStatusUnit).getUnitData();
            return parseDRMByteArray(data);
        } catch (final IOException ex) {
            logger.info(STRINGS[76] + ex.getMessage());
        }
        // Reached only after an IOException; STRINGS[4] is the same fallback used for rooting
        // status and product revision.
        return STRINGS[4];
    }


    private void readRootingStatus() {
        try {
            String rootingFlag = protocol.getRootingStatus(channel);
            if (rootingFlag == null) {
                rootingStatus = STRINGS[4];
                return;
            }
            // Any non-null flag maps to one of two values: STRINGS[5] when it matches STRINGS[6]
            // ignoring case, and STRINGS[7] otherwise.
            rootingStatus = STRINGS[6].equalsIgnoreCase(rootingFlag) ? STRINGS[5] : STRINGS[7];
        } catch (IOException e) {
            logger.info(STRINGS[3]);
            rootingStatus = STRINGS[4];
        }
    }

    private void readDeviceId() throws IllegalArgumentException
    {
        String deviceId = null;
        try
        {
            deviceId = this.protocol.getDeviceId(channel);
        }
        catch (IOException ex)
        {
            logger.info(STRINGS[41] + ex.getMessage());
        }
        // A null or empty id, including one left null by a failed read, leaves imei, meid and both
        // model numbers unset.
        if ((deviceId != null) && (deviceId.length() > 0))
        {
            try
            {
                MEID meid = new MEID(deviceId);
                this.meid = meid.toString();
                this.meidModelNumber = meid.getModelNumber().toString();
            }
            catch (IllegalArgumentException e) //The parsed identifier was not a MEID, maybe an IMEI instead.
            {
                // If the id is neither a valid MEID nor a valid IMEI, this constructor's
                // IllegalArgumentException leaves readDeviceId and aborts readIdentifiers.
                IMEI imei = new IMEI(deviceId);
                this.imei = imei.toString();
                this.imeiModelNumber = imei.getModelNumber().toString();
            }
        }
    }

    @Override
    protected void abortIdentification() throws IOException {
        // The channel is null until readIdentifiers has started, so an abort before then does
        // nothing.
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
        return newIdentification();
    }

    /**
     * Returns an array of any length other than one unchanged. A single character is XORed with
     * 0x46 in place before decode applies its own key.
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x46;
        return chars;
    }

    /**
     * XORs each character in place with a key picked by its position modulo 5, in the cycle 53,
     * 56, 50, 11, 70. For example, index 7 gives 7 % 5 = 2, so key 50. The key repeats every five
     * characters, and the result is interned.
     */
    private static String decode(char[] chars) {
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
