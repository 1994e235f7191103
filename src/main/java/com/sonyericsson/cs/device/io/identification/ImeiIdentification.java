/*
 * Reads a connected device's identity over a prepared channel and publishes it as named
 * identifiers and statistics. readIdentifiers stores the channel and runs four fixed-length
 * request and reply exchanges, for IMEI, serial number and two product-code replies. It cuts
 * fields out of the replies at marker positions, looks up the model from the TAC, and then reads
 * until a terminator marker. setIdentifiers and getStatistics only copy the fields it filled, so
 * they must run after it.
 */
package com.sonyericsson.cs.device.io.identification;

import com.sonyericsson.cs.device.identification.GenericIdentification;
import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.osgi.framework.InvalidSyntaxException;

/**
 * This class implements the ImeiIdentification class. The class extends the
 * GenericIdentification class.
 */
public class ImeiIdentification extends GenericIdentification {

    private static LoggerInterface logger;
    private static final Charset charset;

    private GenericCommunicationChannel channel;
    private String model;
    private String productCode;
    private String revision;
    private String variant;
    private String imei;
    private String tac;
    private String serialSuffix;
    private String serialNumber;

    /**
     * TAC-to-model table filled once in the static initializer and shared by every instance.
     */
    private static HashMap<String, String> modelByTac;

    /*
     * Creates a new instance of ImeiIdentification.
     */
    public ImeiIdentification() {
    }

    public ImeiIdentification createInstance() {
        return new ImeiIdentification();
    }

    public String getName() {
        return strings[0];
    }

    /**
     * Keeps preSetupChannel in a field so the helpers and abortIdentification can reach it; the
     * exchanges run strictly in sequence, each reading an exact byte count.
     */
    protected void readIdentifiers(IdentificationDeviceRestarter deviceRestarter,
            GenericCommunicationChannel preSetupChannel) throws Exception {
        boolean debug = BuildFlags.debug;
        logger.info(strings[20]);
        channel = preSetupChannel;

        // The 14 bytes read are passed to LuhnChecksum.get15DigitImei, and the TAC and then the
        // model are derived from its result.
        imei = readResponse("", 14);
        imei = LuhnChecksum.get15DigitImei(imei);
        logger.info(strings[17] + imei);
        tac = getTac8FromImei(imei);
        logger.info(strings[22] + tac);

        // HashMap.get returns null for a TAC not in the table, so model, its log line and its
        // identifier can be null.
        model = modelByTac.get(tac);
        logger.info(strings[11] + model);

        serialNumber = readResponse("", 30);
        logger.info(strings[14] + serialNumber);

        String oldProductCodeResponse = readResponse("", 30);
        int index = oldProductCodeResponse.indexOf(strings[12]);
        if (index != -1) {
            // The marker is the start of the 10 kept characters. For a marker at 4, productCode is
            // characters 4 to 13, 14 is skipped and serialSuffix is 15 to 21. The reply must hold
            // index + 18 characters or substring throws StringIndexOutOfBoundsException.
            productCode = oldProductCodeResponse.substring(index, index + 10);
            logger.info(strings[13] + productCode);

            serialSuffix = oldProductCodeResponse.substring(index + 11, index + 18);
            logger.info(strings[10] + serialSuffix);

            if (debug) {
                MemoryRegion.enabled = !MemoryRegion.enabled;
            }
        }
        // The whole response is used when the field is missing, and always in debug mode
        if (index == -1 || debug) {
            productCode = oldProductCodeResponse;
            logger.info(strings[13] + productCode);
        }

        String newProductCodeResponse = readResponse("", 30);
        // strings[3] is both the revision start marker here and the revision identifier key in
        // setIdentifiers.
        int versionNumberStartIndex = newProductCodeResponse.indexOf(strings[3]);
        if (versionNumberStartIndex != -1) {
            // The revision ends at the first strings[16], else at the first strings[19]; if
            // neither occurs the index stays -1 and substring throws.
            int versionNumberEndIndex = newProductCodeResponse.indexOf(strings[16]);
            if (versionNumberEndIndex == -1) {
                versionNumberEndIndex = newProductCodeResponse.indexOf(strings[19]);
            }
            revision = newProductCodeResponse.substring(versionNumberStartIndex, versionNumberEndIndex);
            logger.info(strings[23] + revision);

            // variant is the three characters after the one at the end index; for an end index of
            // 12 it is characters 13 to 15.
            variant = newProductCodeResponse.substring(versionNumberEndIndex + 1, versionNumberEndIndex + 4);
            logger.info(strings[21] + variant);
        }
        // The whole response is used when the field is missing, and always in debug mode
        if (versionNumberStartIndex == -1 || debug) {
            revision = newProductCodeResponse;
            logger.info(strings[23] + revision);
        }

        logger.info(strings[15]);

        // Runs after every fixed-length read, so the rest of the reply up to the terminator marker
        // is taken off the channel.
        waitForTerminator();

        logger.info(strings[18]);
    }

    /**
     * A field whose marker was missing keeps its earlier value, which is null on a fresh instance,
     * for example serialSuffix when strings[12] is absent.
     */
    protected void setIdentifiers() {
        setIdentifier(strings[4], model);
        setIdentifier(strings[8], productCode);
        setIdentifier(strings[6], imei);
        setIdentifier(strings[1], serialSuffix);
        setIdentifier(strings[3], revision);
        setIdentifier(strings[7], tac);
        setIdentifier(strings[5], variant);
        setIdentifier(strings[2], serialNumber);
    }

    protected GenericIdentificationStatistics getStatistics() {
        return new GenericIdentificationStatistics(imei, model, productCode, serialSuffix, revision, variant);
    }

    /**
     * The timeout is reset before every exchange; the request is encoded with the platform default
     * charset, while the reply is decoded as UTF-8.
     */
    private String readResponse(String request, int responseLength) throws IOException {
        channel.setReadTimeout(1000L);
        channel.writeBytes(request.getBytes());
        byte[] response = channel.readBytes(responseLength);
        return ByteUtils.bytesToString(response, charset, true);
    }

    private void waitForTerminator() throws IOException {
        boolean debug = BuildFlags.debug;
        channel.writeBytes("".getBytes());
        String responseReadSoFar = "";
        // In debug mode one byte is read before the first check
        if (debug) {
            byte[] responseInBytes = channel.readBytes(1);
            responseReadSoFar += new String(responseInBytes);
        }
        // Each byte is decoded on its own with the platform default charset; there is no count
        // limit, so the loop ends only when strings[9] appears or readBytes throws.
        while (responseReadSoFar.indexOf(strings[9]) == -1) {
            byte[] responseInBytes = channel.readBytes(1);
            responseReadSoFar += new String(responseInBytes);
        }
    }

    protected void abortIdentification() throws IOException {
        // channel is set only in readIdentifiers, so an abort before that closes nothing.
        if (channel != null) {
            channel.close();
        }
    }

    @Override
    public IdentificationRunner getNewInstance() throws InvalidSyntaxException {
        return createInstance();
    }

    private static final String[] strings;

    static {
        // Static code runs in textual order, so this table exists before logger, charset and
        // modelByTac are assigned.
        strings = new String[] {
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate(""),
                deobfuscate(""), deobfuscate(""), deobfuscate(""), deobfuscate("")
        };

        logger = LoggingHandler.createLogger();
        charset = StandardCharset.UTF_8_CHARSET;

        modelByTac = new HashMap<String, String>();
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
        modelByTac.put(deobfuscate(""), deobfuscate(""));
    }

    private static String deobfuscate(String encoded) {
        char[] chars = deobfuscateString(encoded);
        int charCount = chars.length;
        for (int i = 0; i < charCount; i++) {
            // Positions cycle through the keys 70, 103, 118, 109 and 104; position 7 gives 7 % 5 =
            // 2 and so uses 118.
            int keyLength = i % 5;
            int xorKey = 0;
            if (keyLength == 0) {
                xorKey = 70;
            } else if (keyLength == 1) {
                xorKey = 103;
            } else if (keyLength == 2) {
                xorKey = 118;
            } else if (keyLength == 3) {
                xorKey = 109;
            } else {
                xorKey = 104;
            }
            chars[i] = (char)(chars[i] ^ xorKey);
        }
        return new String(chars).intern();
    }

    private static char[] deobfuscateString(String s) {
        char[] chars = s.toCharArray();
        // Only a one-character input gets this extra XOR with 104; the loop then applies 70 at
        // position 0, so that character is XORed with 46 overall.
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 104);
        }
        return chars;
    }
}
