/*
 * Implements the S1 device protocol as a facade: each public method hands a channel plus a fixed
 * timeout to one of several per-instance handler objects and returns or adapts the result.
 * Property reads use keys held in the static strMap table, which the static initializer builds
 * once when the class loads. The certificate-name and application-id lookups first try a CodeTable
 * built from two property reads and fall back to reading a single property when that table cannot
 * be built. TA unit 2010 is read for the factory-fresh, SIM-lock and activation checks, which are
 * decided either by the S1SL service or by fixed byte offsets. The static quirkMode flag and
 * FrameCounter.counter are shared by every instance and change how several methods behave.
 */
package com.sonyericsson.cs.device.io.s1.protocol;

import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.io.s1.protocol.auth.AuthExchange;
import com.sonyericsson.cs.device.io.s1.protocol.auth.AuthenticationCommands;
import com.sonyericsson.cs.device.io.s1.protocol.auth.CodeLookup;
import com.sonyericsson.cs.device.io.s1.protocol.auth.CodeProvider;
import com.sonyericsson.cs.device.io.s1.protocol.auth.CodeTable;
import com.sonyericsson.cs.device.io.s1.protocol.auth.DeviceNameResolver;
import com.sonyericsson.cs.device.io.s1.protocol.auth.HexCodeProvider;
import com.sonyericsson.cs.device.io.s1.protocol.auth.NameLookup;
import com.sonyericsson.cs.device.io.s1.protocol.auth.PropertyCommands;
import com.sonyericsson.cs.device.io.s1.protocol.auth.ProtocolConnector;
import com.sonyericsson.cs.device.io.s1.protocol.auth.ProtocolInitializer;
import com.sonyericsson.cs.device.io.s1.protocol.auth.UnitCommandClient;
import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSenderLogic;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.domain.ta.TaSimlockParserImpl;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;
import com.sonyericsson.cs.s1sl.factory.S1SLServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Holds no device state of its own beyond its handlers, so any instance can serve any channel
 * given to a method.
 */
public class S1ProtocolImpl implements S1Protocol {

    /**
     * Each handler below is created in the constructor and used only by this instance; copy()
     * builds new ones rather than sharing them.
     */
    private ProtocolConnector sinLoaderSender;
    private ProtocolInitializer sinFileSender;
    private TaFileSenderLogic taFileSender;
    private AuthenticationCommands part96Handler;
    private AuthExchange sakeHandler;
    private UnitCommandClient taUnitHandler;
    private PropertyCommands commandClient;
    private S1SLServiceInterface s1slService;

    /**
     * Timeout for ordinary commands: 60000 ms, or one minute.
     */
    private static final long CMD_TIMEOUT_MS = 60000L;
    /**
     * Timeout for bulk transfers: 240000 ms, or four minutes; sendTAFile uses it as well as the
     * SIN loader and SIN file sends.
     */
    private static final long SIN_LOAD_TIMEOUT = 240000L;

    /**
     * Lookup table of property keys and log texts, read by index throughout the class; all 33
     * slots, 0 to 32, are filled by the static initializer.
     */
    private static final String[] strMap;
    private static LoggerInterface logger;
    /**
     * Static and public, so setting it affects every instance; getSinVersion can also change it at
     * run time.
     */
    public static boolean quirkMode;

    /**
     * Five-element mask applied in turn to the characters of each table entry.
     */
    private static final char[] XORKEY = { 14, 38, 110, 27, 14 };

    static {
        // Each table entry is stored XOR-masked with XORKEY
        char[] rawStrings = "".toCharArray();
        // Sized 33 to match the highest index any method reads, strMap[32].
        String[] container = new String[33];
        // MAX starts at -1 and is pre-incremented, so it covers 0 to length-1; the key repeats
        // every five characters, e.g. character 7 is XORed with XORKEY[7 % 5] = XORKEY[2].
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        // strMap points at the same array as container, so the slots filled below are visible
        // through strMap.
        strMap = container;
        // Each decoded entry is interned, so equal strings share one instance.
        container[0] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[1] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[2] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[3] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[4] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[5] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[6] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[7] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[8] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[9] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[10] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[11] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[12] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[13] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[14] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[15] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[16] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[17] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[18] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[19] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[20] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[21] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[22] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[23] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[24] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[25] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[26] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[27] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[28] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[29] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[30] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[31] = new String(rawStrings).intern();
        rawStrings = "".toCharArray();
        for (int MAX = -1; ++MAX < rawStrings.length;)
            rawStrings[MAX] = (char) (rawStrings[MAX] ^ XORKEY[MAX % XORKEY.length]);

        container[32] = new String(rawStrings).intern();
        // The logger is created last, after the table is complete, and is shared by all instances.
        logger = LoggingHandler.createLogger();
    }

    /**
     * Creates one of each handler and obtains the S1SL service from its factory; when quirkMode is
     * set, FrameCounter.counter is raised by one for each instance built.
     */
    public S1ProtocolImpl() {
        sinLoaderSender = new ProtocolConnector();
        sinFileSender = new ProtocolInitializer();
        taFileSender = new TaFileSenderLogic();
        part96Handler = new AuthenticationCommands();
        sakeHandler = new AuthExchange();
        taUnitHandler = new UnitCommandClient();
        commandClient = new PropertyCommands();
        s1slService = S1SLServiceFactory.getS1SLService();
        if (quirkMode)
            FrameCounter.counter = ++FrameCounter.counter;
    }

    /**
     * Returns a new instance with fresh handlers; nothing from this instance is carried over apart
     * from the static state.
     */
    public S1ProtocolImpl copy() {
        return new S1ProtocolImpl();
    }

    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_S1;
    }

    /**
     * Sends the loader, then immediately issues resetAndRequestProperties on the same channel; the
     * bytes that call returns are not used here.
     */
    public void sendSinLoader(GenericCommunicationChannel channel, InputStream sinLoaderInput)
            throws IOException {
        sinLoaderSender.connect(channel, sinLoaderInput, SIN_LOAD_TIMEOUT);
        getFreshVersionResponseBytes(channel);
    }

    /**
     * Hands the stream to ProtocolInitializer with the four-minute transfer timeout.
     */
    public void sendSinFile(GenericCommunicationChannel channel, InputStream sinFileInput)
            throws IOException {
        sinFileSender.initialize(channel, sinFileInput, SIN_LOAD_TIMEOUT);
    }

    /**
     * Passes this instance to TaFileSenderLogic, so the sender can call back into this protocol's
     * methods during the transfer.
     */
    public void sendTAFile(GenericCommunicationChannel channel, TAFileParser taParser, long imei,
            ModifyDataContent[] simlockInfo) throws LocalIoException {
        taFileSender.sendTaFile(this, channel, taParser, imei, simlockInfo, SIN_LOAD_TIMEOUT);
    }

    /**
     * Each getXxxAid passes a pair of table keys to getAid: the first for the single-property
     * fallback, the second for the CodeTable lookup.
     */
    public String getEromAid(GenericCommunicationChannel channel) throws IOException {
        return getAid(strMap[21], strMap[22], channel);
    }

    public String getLoaderAid(GenericCommunicationChannel channel) throws IOException {
        return getAid(strMap[32], strMap[24], channel);
    }

    public String getSoftwareAid(GenericCommunicationChannel channel) throws IOException {
        return getAid(strMap[1], strMap[0], channel);
    }

    public String getCustomizationAid(GenericCommunicationChannel channel) throws IOException {
        return getAid(strMap[6], strMap[5], channel);
    }

    /**
     * Requests the property set first and ignores the result, then takes the version from the
     * DeviceNameResolver singleton for the same channel.
     */
    public String getProtocolVersion(GenericCommunicationChannel channel) throws IOException {
        commandClient.requestProperties(channel, CMD_TIMEOUT_MS).getProperties();
        return DeviceNameResolver.getInstance().resolve(channel).getVersion();
    }

    /**
     * Returns the property under strMap[9] or "" when it is missing or empty, so callers never get
     * null.
     */
    public String getSinVersion(GenericCommunicationChannel channel) throws IOException {
        boolean prevQuirkState = quirkMode;
        String propValue = commandClient.requestProperties(channel, CMD_TIMEOUT_MS).getProperties()
                .getProperty(strMap[9]);
        String sinVersion;
        if (propValue != null && propValue.length() > 0)
            sinVersion = propValue;
        else
            sinVersion = "";
        // When FrameCounter.counter is non-zero, quirkMode ends up as the opposite of its value on
        // entry; with a zero counter it is left unchanged.
        if (FrameCounter.counter != 0)
            quirkMode = !prevQuirkState;
        return sinVersion;
    }

    /**
     * May return null when the property set has no entry for the key.
     */
    public String getAuthMethods(GenericCommunicationChannel channel) throws IOException {
        return commandClient.requestProperties(channel, CMD_TIMEOUT_MS).getProperties()
                .getProperty(strMap[31]);
    }

    /**
     * Reads the raw property and maps it through NameLookup before returning it.
     */
    public String getPublicKeyHash(GenericCommunicationChannel channel) throws IOException {
        String responseData = commandClient.readProperty(channel, strMap[30], CMD_TIMEOUT_MS);
        return NameLookup.lookupName(responseData);
    }

    public String getDevID(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[2], CMD_TIMEOUT_MS);
    }

    public String getManID(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[28], CMD_TIMEOUT_MS);
    }

    public String getMemoryDeviceInfo(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[14], CMD_TIMEOUT_MS);
    }

    /**
     * Uses requestProperties, unlike getFreshVersionResponseBytes, which goes through
     * resetAndRequestProperties.
     */
    public byte[] getCachedVersionResponseBytes(GenericCommunicationChannel channel)
            throws IOException {
        return commandClient.requestProperties(channel, CMD_TIMEOUT_MS).getResponseBytes();
    }

    public byte[] getFreshVersionResponseBytes(GenericCommunicationChannel channel)
            throws IOException {
        return commandClient.resetAndRequestProperties(channel, CMD_TIMEOUT_MS).getResponseBytes();
    }

    /**
     * The baud rate is sent as a command code through PropertyCommands.
     */
    public void setBauderate(GenericCommunicationChannel channel, int baudrate) throws IOException {
        commandClient.sendCommandCode(channel, baudrate, CMD_TIMEOUT_MS);
    }

    /**
     * The reason text is forwarded as-is to setState.
     */
    public void shutdown(GenericCommunicationChannel channel, String reason) throws IOException {
        commandClient.setState(channel, reason, CMD_TIMEOUT_MS);
    }

    /**
     * All TA unit access goes through UnitCommandClient with the one-minute timeout.
     */
    public List<TAUnit> readAllTA(GenericCommunicationChannel channel) throws IOException {
        return taUnitHandler.readAllUnits(channel, CMD_TIMEOUT_MS);
    }

    public TAUnit readTaUnit(GenericCommunicationChannel channel, long unitId) throws IOException {
        return taUnitHandler.readUnit(channel, unitId, CMD_TIMEOUT_MS);
    }

    public void writeTaUnit(GenericCommunicationChannel channel, TAUnit taUnit) throws IOException {
        taUnitHandler.writeUnit(channel, taUnit, CMD_TIMEOUT_MS);
    }

    /**
     * The config and signature pair is sent through sendAuthResponse.
     */
    public void setLoaderConfiguration(GenericCommunicationChannel channel, byte[] config,
            byte[] signature) throws IOException {
        commandClient.sendAuthResponse(channel, config, signature, CMD_TIMEOUT_MS);
    }

    /**
     * Tries to parse the description first as an MEID and then as an IMEI, returning the first
     * form that parses; each failed parse is logged with the raw text.
     */
    public String getDeviceId(GenericCommunicationChannel channel) throws IOException {
        String s = commandClient.readDescription(channel, CMD_TIMEOUT_MS);
        try {
            return new MEID(s).toString();
        } catch (IllegalArgumentException exc) {
            logger.debug((new StringBuilder(String.valueOf(s))).append(strMap[3]).toString());
        }
        try {
            return new IMEI(s).toString();
        } catch (IllegalArgumentException exc) {
            logger.debug((new StringBuilder(String.valueOf(s))).append(strMap[3]).toString());
        }
        // Reached only when both parses threw IllegalArgumentException.
        throw new IOException(strMap[4]);
    }

    public String getLoaderVersion(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readStatus(channel, CMD_TIMEOUT_MS);
    }

    public String getEromVersion(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readValue(channel, CMD_TIMEOUT_MS);
    }

    public PartitionEntry[] getPartitionList(GenericCommunicationChannel channel, int partition)
            throws IOException {
        return commandClient.listFiles(channel, partition, CMD_TIMEOUT_MS);
    }

    public byte[] readMemoryImage(GenericCommunicationChannel channel, long memoryBank, long offset,
            int length, long targetAddress) throws IOException {
        return commandClient.readBlock(channel, memoryBank, offset, length, targetAddress,
                CMD_TIMEOUT_MS);
    }

    /**
     * The three part96 methods map to initAuthentication, authenticateStepOne and
     * authenticateStepTwo on the same AuthenticationCommands handler.
     */
    public byte[] part96SendRandomSeed(GenericCommunicationChannel channel, boolean useSttFile,
            byte[] beaconData) throws IOException {
        return part96Handler.authenticateStepOne(channel, useSttFile, beaconData, CMD_TIMEOUT_MS);
    }

    public byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel channel,
            boolean useSttFile, byte[] challengeResponse) throws IOException {
        return part96Handler.authenticateStepTwo(channel, useSttFile, challengeResponse,
                CMD_TIMEOUT_MS);
    }

    public byte[] part96StartVerification(GenericCommunicationChannel channel, boolean useSttFile)
            throws IOException {
        return part96Handler.initAuthentication(channel, useSttFile, CMD_TIMEOUT_MS);
    }

    /**
     * Forwards the phone's random data to AuthExchange and returns the bytes it gets back.
     */
    public byte[] bindToHardware(GenericCommunicationChannel channel, byte[] phoneRandomData)
            throws IOException {
        return sakeHandler.exchangeData(channel, phoneRandomData, CMD_TIMEOUT_MS);
    }

    /**
     * The root-cert getters pair a fallback property key with a CodeTable key, and some reuse the
     * altKey of the matching getXxxAid: strMap[22] for EROM, strMap[24] for loader, strMap[0] for
     * SW and strMap[5] for CUST.
     */
    public String getEROMRootCertName(GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(strMap[29], strMap[22], channel);
    }

    /**
     * Unlike the other root-cert getters, this one reads a single property directly and skips the
     * CodeTable path.
     */
    public String getHWConfRootCert(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[15], CMD_TIMEOUT_MS);
    }

    public String getSIMlockRootCertName(GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(strMap[18], strMap[17], channel);
    }

    public String getLoaderRootCertName(GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(strMap[25], strMap[24], channel);
    }

    public String getSWRootCertName(GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(strMap[16], strMap[0], channel);
    }

    public String getCUSTRootCertName(GenericCommunicationChannel channel) throws IOException {
        return getRootCertName(strMap[23], strMap[5], channel);
    }

    public String getProductId(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[27], CMD_TIMEOUT_MS);
    }

    public String getRootingStatus(GenericCommunicationChannel channel) throws IOException {
        return commandClient.readProperty(channel, strMap[10], CMD_TIMEOUT_MS);
    }

    /**
     * Reads the property under strMap[7] and returns the code produced by HexCodeProvider.
     */
    public String getHardwareRevisionNumber(GenericCommunicationChannel channel) throws IOException {
        CodeProvider hardwareRevision = getHardwareRevision(channel);
        return hardwareRevision.getCode();
    }

    /**
     * Reads TA unit 2010 and lets the S1SL service decide; when the data cannot be parsed the
     * result is false.
     */
    public boolean isFactoryFresh(GenericCommunicationChannel taChannel) throws IOException {
        byte[] unitData = readTaUnit(taChannel, 2010L).getUnitData();
        try {
            return s1slService.isFactoryFresh(unitData);
        } catch (S1SLFormatException exc) {
            return false;
        }
    }

    /**
     * On a format error this check returns true (locked), while the factory-fresh and activation
     * checks return false.
     */
    public boolean isSIMLocked(GenericCommunicationChannel taChannel) throws IOException {
        byte[] unitData = readTaUnit(taChannel, 2010L).getUnitData();
        try {
            return s1slService.isSIMLocked(unitData);
        } catch (S1SLFormatException exc) {
            return true;
        }
    }

    /**
     * Uses the same TA unit 2010 as the two checks above, so each call makes its own read.
     */
    public boolean isActivated(GenericCommunicationChannel taChannel) throws IOException {
        byte[] unitData = readTaUnit(taChannel, 2010L).getUnitData();
        try {
            return s1slService.isActivated(unitData);
        } catch (S1SLFormatException exc) {
            return false;
        }
    }

    /**
     * Checks six bytes of a 106-byte slice starting at offset 438 of unit 2010: slice indices 24,
     * 33, 42, 51, 60 and 69.
     */
    public boolean legacyIsFactoryFresh(GenericCommunicationChannel taChannel) throws IOException {
        // quirkMode is captured once, so a change made to it during the loop does not affect this
        // call.
        boolean quirkCache = quirkMode;
        boolean factoryFresh = true;
        try {
            byte[] taData = readTaUnit(taChannel, 2010L).getUnitData();
            byte[] fscData = ByteUtils.getSubByteArray(taData, 438, 106);
            int MAX = 24;
            // every ninth byte must hold two equal hex digits
            do {
                // MAX goes 24, 33, ..., 69; the next step, 78, exceeds 69 and ends the loop.
                if (MAX > 69)
                    break;
                String hexStr = ByteUtils.byteToHexString(fscData[MAX]);
                // For example byte 0x44 gives "44" and passes, while 0x4A gives "4A" and fails.
                factoryFresh = hexStr.charAt(0) == hexStr.charAt(1);
                // Without quirk mode the loop stops at the first failing byte; with it the loop
                // goes on and the result reflects only the last byte checked, index 69.
                if (!factoryFresh && !quirkCache)
                    break;
                MAX += 9;
            } while (true);
        } catch (ArrayIndexOutOfBoundsException exc) {
            logger.debug(strMap[13]);
            // A read that throws ArrayIndexOutOfBoundsException is reported as not factory fresh.
            factoryFresh = false;
        }
        return factoryFresh;
    }

    public boolean legacyIsSIMLocked(GenericCommunicationChannel taChannel) throws IOException {
        boolean simLocked;
        try {
            byte[] taData = readTaUnit(taChannel, 2010L).getUnitData();
            // The first 430 bytes of unit 2010 are parsed by the legacy SIM-lock parser.
            byte[] simLockData = ByteUtils.getSubByteArray(taData, 0, 430);
            simLocked = TaSimlockParserImpl.legacyGetTASimlockStatus(simLockData);
        } catch (ArrayIndexOutOfBoundsException exc) {
            logger.debug(strMap[8]);
            // A read that throws ArrayIndexOutOfBoundsException is reported as locked.
            simLocked = true;
        }
        return simLocked;
    }

    public boolean legacyIsActivated(GenericCommunicationChannel taChannel) throws IOException {
        try {
            byte[] taData = readTaUnit(taChannel, 2010L).getUnitData();
            // Slicing 430 bytes and then the first 20 of them amounts to reading bytes 0 to 19 of
            // the unit.
            byte[] activationData = ByteUtils.getSubByteArray(taData, 0, 430);
            byte[] emptyHash = new byte[20];
            byte[] hashData = ByteUtils.getSubByteArray(activationData, 0, 20);
            // Twenty zero bytes mean not activated; any non-zero byte among them makes the method
            // return true.
            boolean dataMatched = Arrays.equals(emptyHash, hashData);
            return !dataMatched;
        } catch (ArrayIndexOutOfBoundsException exc) {
            logger.debug(strMap[26]);
        }
        // Reached only after ArrayIndexOutOfBoundsException, so that case reports not activated.
        return false;
    }

    public byte[] verifySakeDeviceCert(byte[] signatureData, GenericCommunicationChannel channel)
            throws IOException {
        return sakeHandler.verifyDeviceCert(signatureData, channel, CMD_TIMEOUT_MS);
    }

    /**
     * The SAKE hello, certificate check and bindToHardware all go through the same AuthExchange
     * handler.
     */
    public byte[] getSakeHello(GenericCommunicationChannel channel) throws IOException {
        return sakeHandler.sendHello(channel, CMD_TIMEOUT_MS);
    }

    /**
     * openTa and closeTa call activate and resetSession on UnitCommandClient.
     */
    public void openTa(GenericCommunicationChannel channel, int unitId) throws IOException {
        taUnitHandler.activate(channel, unitId, CMD_TIMEOUT_MS);
    }

    public void closeTa(GenericCommunicationChannel channel) throws IOException {
        taUnitHandler.resetSession(channel, CMD_TIMEOUT_MS);
    }

    /**
     * Builds a CodeTable through getResponseProperties; when that succeeds the answer comes from
     * the table under altKey, otherwise from the single property under key.
     */
    String getAid(String key, String altKey, GenericCommunicationChannel channel)
            throws IOException {
        CodeLookup lookup = getResponseProperties(channel);
        String result;
        if (lookup == null) {
            String rawData = commandClient.readProperty(channel, key, CMD_TIMEOUT_MS);
            result = rawData;
            // Outside quirk mode the fallback value is returned here and the table lookup below is
            // skipped.
            if (!quirkMode)
                return result;
        }
        return lookup.lookup(altKey);
    }

    /**
     * Same fallback rule as getAid; on the table path the result is built from two flags for
     * altKey.
     */
    String getRootCertName(String key, String altKey, GenericCommunicationChannel channel)
            throws IOException {
        CodeLookup lookup = getResponseProperties(channel);
        String res;
        if (lookup == null) {
            String rawData = commandClient.readProperty(channel, key, CMD_TIMEOUT_MS);
            res = rawData;
            if (!quirkMode)
                return res;
        }
        // Starts empty, so a component with neither root certificate yields "".
        String sw = "";
        // When both flags hold, the text for strMap[20] comes before the one for strMap[19].
        if (lookup.hasFirstRootCert(altKey))
            sw = (new StringBuilder(String.valueOf(sw))).append(strMap[20]).toString();
        if (lookup.hasSecondRootCert(altKey))
            sw = (new StringBuilder(String.valueOf(sw))).append(strMap[19]).toString();
        return sw;
    }

    /**
     * Wraps the raw property text in a HexCodeProvider without checking it first.
     */
    CodeProvider getHardwareRevision(GenericCommunicationChannel channel) throws IOException {
        String rawData = commandClient.readProperty(channel, strMap[7], CMD_TIMEOUT_MS);
        HexCodeProvider handler = new HexCodeProvider(rawData);
        return handler;
    }

    /**
     * Returns null when the property under strMap[12] is missing, which sends getAid and
     * getRootCertName down their single-property fallback.
     */
    CodeLookup getResponseProperties(GenericCommunicationChannel channel) throws IOException {
        CodeLookup dec = null;
        String fileList = commandClient.readProperty(channel, strMap[12], CMD_TIMEOUT_MS);
        if (fileList != null) {
            // The second read happens only once the first one returned a value; the two results
            // together build the CodeTable.
            String dirData = commandClient.readProperty(channel, strMap[11], CMD_TIMEOUT_MS);
            CodeTable decoder = new CodeTable(dirData, fileList);
            dec = decoder;
        }
        return dec;
    }

    /**
     * Delegates to copy(), so the new instance gets its own handlers.
     */
    public GenericProtocol getNewInstance() {
        return copy();
    }

}
