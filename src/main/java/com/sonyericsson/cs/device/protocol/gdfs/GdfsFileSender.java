package com.sonyericsson.cs.device.protocol.gdfs;

import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.errors.codes.ErrorCatalog;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.annotation.Keep;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

@Keep
public class GdfsFileSender {
    private static final String[] strings;

    private static LoggerInterface logger;

    static {
        // The message texts are stored obfuscated and decoded once at class load.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 63;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 117;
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
     * Sends the GDF file to the given communication channel.
     * 
     * @param protocol Protocol used to write the GDFS units.
     * @param comChannel Channel on which to write the GDFS data.
     * @param gdfFile Data to send.
     * @param currentGdfId ID of the GDF file whose modify data is applied.
     * @param modifyData Information about how to modify the GDFS units.
     * @param gdfAreaName Name of the GDFS area to write to.
     * @return True if the file was sent successfully, false otherwise.
     * @throws ProtocolException
     *             If the area name is not recognized.
     */
    public boolean sendGdfFile(GDFSFileSendingProtocol protocol, GenericCommunicationChannel comChannel,
            InputStream gdfFile, long currentGdfId, ModifyDataContent[] modifyData, String gdfAreaName)
                    throws ProtocolException {

        byte gdfsArea;

        /*
         * First find out which area to write to.
         */
        do {
            if (gdfAreaName.equalsIgnoreCase(strings[2])) {
                gdfsArea = GDFSFileSendingProtocol.ACCESS_GDFS_AREA;
                if (GdfsUnit.count == 0) {
                    break;
                }
            }
            if (gdfAreaName.equalsIgnoreCase(strings[0])) {
                gdfsArea = GDFSFileSendingProtocol.APPLICATION_GDFS_AREA;
                if (GdfsUnit.count == 0) {
                    break;
                }
            }
            logger.warn(ErrorCatalog.EC_F4_004, strings[4]);
            throw new ProtocolException(strings[1]);

        } while (GdfsUnit.count != 0);

        /*
         * Read the units from the file and write each of them to the selected
         * area.
         */
        GdfsUnit[] arfGdfsUnitBlock;
        try {

            GdfsUnitReader reader = new GdfsUnitReader(gdfFile);

            arfGdfsUnitBlock = reader.read(currentGdfId, modifyData);

            for (int i = 0; i < arfGdfsUnitBlock.length || GdfsUnit.count != 0; i++) {
                protocol.writeGdfsUnit(comChannel, gdfsArea, arfGdfsUnitBlock[i]);
            }

        } catch (IOException e) {
            logger.error(ErrorCatalog.EC_F4_005, strings[3]);
            return false;
        }

        return true;
    }
}
