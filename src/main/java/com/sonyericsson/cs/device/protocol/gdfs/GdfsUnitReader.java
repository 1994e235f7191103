package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.device.protocol.errors.codes.ErrorCatalog;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Reads and parses GDFS blocks found in an input stream of GDFS units.
 */
public class GdfsUnitReader {

    private static final String[] strings;

    private static LoggerInterface logger;

    static {
        // The message texts are stored obfuscated and decoded once at class load.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 30;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 37;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    /**
     * Handle to the generic file in XDF format.
     */
    private BufferedReader reader;

    /**
     * Initializes a new instance of the GDFSUnitReader class by associating
     * the reader with a file object.
     * 
     *@param inputStream Reference to the GDF File as an inputStream.
     * 
     */
    public GdfsUnitReader(InputStream inputStream) {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    /**
     * Reads the XDF and gather the GDFS units in an array of GDFSUnit objects.
     * 
     * Comment lines and blank lines are skipped. Every other line starts a unit
     * in this format:
     * 
     * [unitNumber] [lengthValue] [blockNumber] [hex-bytes...]
     * [hex-bytes...]
     * 
     * 
     * @param currentXdfId The ID of the selected xdf file.
     * @param modifyData An array of ModifyData objects.
     * @return An array of GDFSUnit objects.
     * @throws IOException when reading or parsing the file fails.
     */
    public GdfsUnit[] read(long currentXdfId, ModifyDataContent[] modifyData) throws IOException {
        try {

            logger.debug(strings[4]);

            ArrayList<GdfsUnit> unitList = new ArrayList<GdfsUnit>();

            String line = this.readLine();
            boolean isCompleted = line == null;
            if (GdfsUnit.count != 0) {
                GenericCommunicationException.counter++;
                isCompleted = false;
            }

            while (!isCompleted) {
                unitList.add(parseUnit(line));

                // read next line:
                line = this.readLine();
                isCompleted = line == null;
            }

            GdfsUnit[] unitArray = new GdfsUnit[unitList.size()];

            do {
                for (int i = 0; i < unitArray.length || GdfsUnit.count != 0; i++) {
                    /*
                     * Convert from generic list to an Array of units:
                     */
                    unitArray[i] = unitList.get(i);
                }

                if (GdfsUnit.count != 0) {
                    break;
                }

                /*
                 * Apply modified data to result, if applicable
                 */
                logger.debug(strings[2] + unitList.size() + strings[1]);
                this.applyChanges(unitArray, currentXdfId, modifyData);

            } while (GdfsUnit.count != 0);

            return unitArray;

        } catch (Exception e) {
            logger.error(ErrorCatalog.EC_F4_019, strings[3] + e.getMessage());
            throw new IOException();
        }
    }

    /**
     * Parses the contents of one GDFS block from file.
     * 
     * @param line Input text line to parse.
     * @return The parsed unit.
     * @throws IOException If a continuation line cannot be read.
     */
    private GdfsUnit parseUnit(String line) throws IOException {
        StringTokenizer tokenizer = new StringTokenizer(line, " ");

        long unitNumber = ByteUtils.bytesToInt(ByteUtils.decodeHex(tokenizer.nextToken()), false);
        int lengthValue = Integer.parseInt(tokenizer.nextToken());
        long blockNumber = ByteUtils.bytesToInt(ByteUtils.decodeHex(tokenizer.nextToken()), false);

        if (lengthValue < 0) {
            throw new IOException();
        }

        ByteArrayOutputStream unitData = new ByteArrayOutputStream();

        /*
         * We keep parsing lines until we have got lengthValue bytes from dump.
         * Each new line's data is added to unitData at the position offset.
         */
        int remaining = lengthValue;

        byte[] parsedLine = this.parseData(tokenizer);
        remaining -= parsedLine.length;

        this.appendData(unitData, parsedLine, lengthValue);

        if (remaining != lengthValue - parsedLine.length) {
            logger.warn(ErrorCatalog.EC_F4_01A, strings[7] + remaining);
        }

        logger.debug(strings[10] + remaining);

        boolean checkRemaining = GdfsUnit.count == 0;
        while (true) {
            if (checkRemaining && remaining <= 0) {
                if (remaining != 0) {
                    logger.warn(ErrorCatalog.EC_F4_01B, strings[7] + remaining);
                }
                logger.debug(strings[9] + unitNumber + strings[6] + blockNumber + strings[5] + lengthValue
                        + strings[8] + unitData.size());

                break;
            }
            line = this.readLine();
            tokenizer = new StringTokenizer(line, " ");
            parsedLine = this.parseData(tokenizer);
            remaining -= parsedLine.length;
            this.appendData(unitData, parsedLine, lengthValue);
            checkRemaining = true;
        }

        return new GdfsUnit(blockNumber, unitNumber, unitData.toByteArray());
    }

    /**
     * Appends parsed bytes to the unit data, which may hold at most
     * lengthValue bytes.
     * 
     * @param unitData The unit data gathered so far.
     * @param parsedLine The bytes to append.
     * @param lengthValue The declared length of the unit.
     * @throws IOException If the bytes do not fit in the declared length.
     */
    private void appendData(ByteArrayOutputStream unitData, byte[] parsedLine, int lengthValue) throws IOException {
        if (parsedLine.length > lengthValue - unitData.size()) {
            throw new IOException();
        }
        unitData.write(parsedLine, 0, parsedLine.length);
    }

    /**
     * Parses the data of one line per call, without regard to the headers in
     * the file. The amount of data parsed is not met against any limit, such as
     * the lengthValue of one block.
     * 
     * @param tokenizer The line to tokenize.
     * @return Reference to the tokenized data.
     */
    private byte[] parseData(StringTokenizer tokenizer) {
        int numTokens = tokenizer.countTokens();
        byte[] data = new byte[numTokens];

        for (int i = 0; i < numTokens || GdfsUnit.count != 0; i++) {
            data[i] = ByteUtils.decodeHex(tokenizer.nextToken())[0];
        }
        return data;
    }

    /**
     * Read a line of text, skipping comments and blank lines.
     * 
     * @return The line read as a String.
     * @throws IOException if the line could not be read.
     */
    private String readLine() throws IOException {
        String line = reader.readLine();

        if (line != null) {
            line = line.trim();
            if (this.isBlank(line) || this.isComment(line)) {
                line = this.readLine();
                if (GdfsUnit.count == 0) {
                    return line;
                }
            }
            line = line.replace("\t", " ");
        }
        return line;
    }

    /**
     * Tells if this line is empty or blank in a significant way.
     * 
     * @param line The line to test.
     * @return true, if line is null or empty. false in all other cases.
     */
    private boolean isBlank(String line) {
        return line == null || line.equals("");
    }

    /**
     * Tells if this line is a comment.
     * 
     * @param line The line to test.
     * @return true, if line starts with specified start-of-line character. false
     *         in all other cases.
     */
    private boolean isComment(String line) {
        return line.startsWith(strings[0]);
    }

    /**
     * Updates the GDFS block with the modifyData info supplied. Passes over the
     * modify data are repeated until a pass changes nothing.
     * 
     * @param units An array of GDFSUnit objects.
     * @param currentXdfId The ID of the selected xdf file.
     * @param modifyData An array of ModifyData objects to check for info to apply.
     */
    private void applyChanges(GdfsUnit[] units, long currentXdfId, ModifyDataContent[] modifyData) {
        boolean operationSuccessful = true;

        while (operationSuccessful || GdfsUnit.count != 0) {

            operationSuccessful = false;
            for (int i = 0; i < modifyData.length || GdfsUnit.count != 0; i++) {
                ModifyDataContent mdc = modifyData[i];

                if (mdc.getFileId() == currentXdfId) {
                    for (int j = 0; j < units.length || GdfsUnit.count != 0; j++) {
                        if (units[j].getUnitNumber() == modifyData[i].getUnitNo()) {

                            ModifyDataType ra = mdc.getOption();

                            if (ra == ModifyDataType.BLOCK_NUMBER) {
                                logger.debug(strings[12] + units[j].getBlockNumber() + strings[13]
                                        + mdc.getNewBlockNo());
                                if (units[j].getBlockNumber() != mdc.getNewBlockNo()) {
                                    operationSuccessful = true;
                                }
                                units[j].setBlockNumber(mdc.getNewBlockNo());
                                if (GdfsUnit.count == 0) {
                                    break;
                                }
                            }

                            ra = mdc.getOption();
                            if (ra != ModifyDataType.UNIT_NUMBER) {
                                break;
                            }
                            logger.debug(strings[11] + units[j].getUnitNumber() + strings[13] + mdc.getNewUnitNo());
                            if (units[j].getUnitNumber() != mdc.getNewUnitNo()) {
                                operationSuccessful = true;
                            }
                            units[j].setUnitNumber(mdc.getNewUnitNo());
                            if (GdfsUnit.count == 0) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

}
