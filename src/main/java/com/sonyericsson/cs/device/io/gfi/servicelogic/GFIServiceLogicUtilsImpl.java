/*
 * Carries out device-side steps of a flash session over a GFI protocol object. It streams each
 * entry of a ZIP archive to the device, repeats the shutdown command until it reports completion
 * while updating progress, erases user data, and records software statistics. sendAPPSWZipFile
 * opens a flash stream for each entry and passes the value returned on opening to writeFlashData,
 * which pushes the entry in blocks of that size. Every method reaches the device through the
 * channel taken from the ServiceLogicContext, and the loops read the static Activator.flag, which
 * they share with the static counter.
 */
package com.sonyericsson.cs.device.io.gfi.servicelogic;

import com.sonyericsson.cs.device.io.gfi.GFIProtocol;
import com.sonyericsson.cs.device.io.gfi.GFISerivceLogicUtils;
import com.sonyericsson.cs.device.servicelogic.GenericServiceLogicUtils;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.j;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GFIServiceLogicUtilsImpl implements GFISerivceLogicUtils {
    private static LoggerInterface logger = null;
    /**
     * Static and public, so it is shared across all instances; sendAPPSWZipFile increments it only
     * when Activator.flag is set, and shutdown reads it to decide whether to set that flag.
     */
    public static int counter = 0;
    /**
     * Message and property-key texts, filled once by the static initializer and looked up by index
     * in the methods below.
     */
    private static final String[] strings = new String[8];

    static {
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        // The single logger shared by every instance.
        GFIServiceLogicUtilsImpl.logger = LoggingHandler.createLogger();
    }

    /**
     * Reverses the XOR obfuscation of a string literal.
     */
    private static String decode(String encoded) {
        // Works on a copy of the characters: each char is XORed with a key chosen by its position
        // modulo 5, so positions 0 and 5 share a key, as do 1 and 6; the result is interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    @Override
    public GenericServiceLogicUtils getNewInstance() {
        // Each call makes a fresh object, but logger, counter and strings are static, so the new
        // instance shares them with every other one.
        return new GFIServiceLogicUtilsImpl();
    }

    @Override
    public void storeStatisticsAfter(final StatisticsUtil statisticsUtil, final TessFile tessFile) {
        // Any exception from reading the file or storing statistics is logged at info level and
        // swallowed, so a statistics failure never stops the caller.
        try {
            final String property = tessFile.getProperty(GFIServiceLogicUtilsImpl.strings[0]);
            final String version = tessFile.getVersion();
            // The property looked up with strings[0] and the file's version are recorded as the
            // SW1 component's software after the operation.
            statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, property, version);
        }
        catch (Exception ex) {
            GFIServiceLogicUtilsImpl.logger.info(new StringBuilder(GFIServiceLogicUtilsImpl.strings[1]).append(ex.getMessage()).toString());
        }
    }

    @Override
    public void shutdown(final ServiceLogicContext cs, final j progress, final GFIProtocol gfiProtocol) throws IOException {
        final boolean flag = Activator.flag;
        final GenericCommunicationChannel channel = cs.getChannel();
        // With Activator.flag false, the loop below keeps calling shutdown until it returns 0,
        // treating each nonzero result as work remaining: results of 40 and then 0 report progress
        // 60 and then 100.
        int shutdown = gfiProtocol.shutdown(channel);
        int n = flag ? 0 : 1;
        while (true) {
            if (n != 0) {
                if (shutdown != 0) {
                    n = 0;
                    continue;
                }
                progress.b(100);
                if (!flag) {
                    // Activator.flag becomes true only when counter is nonzero; because the flag
                    // is static, this changes the branch taken by later calls to every method
                    // here.
                    if (GFIServiceLogicUtilsImpl.counter != 0) {
                        Activator.flag = !flag;
                    }
                    return;
                }
            }
            else {
                GFIServiceLogicUtilsImpl.logger.info(new StringBuilder(GFIServiceLogicUtilsImpl.strings[7]).append(shutdown).append("").toString());
                // Each retry sends the shutdown command again on the same channel.
                shutdown = gfiProtocol.shutdown(channel);
            }
            progress.b(100 - shutdown);
            n = 1;
        }
    }

    @Override
    public void sendAPPSWZipFile(final ServiceLogicContext cs, ZipInputStream zipInputStream, final GFIProtocol gfiProtocol) throws IOException {
        final boolean flag = Activator.flag;
        final GenericCommunicationChannel channel = cs.getChannel();
        // Never changed, so every entry is opened as flash stream 1.
        int flashStreamId = 1;
        ZipEntry zipEntry = zipInputStream.getNextEntry();
        int n2;
        if (flag) {
            ++GFIServiceLogicUtilsImpl.counter;
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        while (true) {
            if (n2 != 0) {
                if (zipEntry != null) {
                    n2 = 0;
                    continue;
                }
                GFIServiceLogicUtilsImpl.logger.info(GFIServiceLogicUtilsImpl.strings[2]);
                // Reached when getNextEntry returns null; an archive with no entries opens no
                // flash stream at all.
                zipInputStream.closeEntry();
                if (!flag) {
                    return;
                }
            }
            else {
                GFIServiceLogicUtilsImpl.logger.info(new StringBuilder(GFIServiceLogicUtilsImpl.strings[4]).append(zipEntry.getName()).toString());
            }
            // The value returned on opening becomes the block size for writing this entry, and it
            // is logged.
            int openFlashStream = gfiProtocol.openFlashStream(channel, flashStreamId);
            GFIServiceLogicUtilsImpl.logger.info(new StringBuilder(GFIServiceLogicUtilsImpl.strings[5]).append(openFlashStream).toString());
            // The ZipInputStream is positioned at the current entry, so reading from it yields
            // only that entry's bytes until getNextEntry is called.
            this.writeFlashData(channel, zipInputStream, openFlashStream, gfiProtocol);
            GFIServiceLogicUtilsImpl.logger.info(GFIServiceLogicUtilsImpl.strings[3]);
            // Each entry's stream is closed before the next entry is fetched, so only one flash
            // stream is open at a time.
            gfiProtocol.closeFlashStream(channel);
            GFIServiceLogicUtilsImpl.logger.info(GFIServiceLogicUtilsImpl.strings[6]);
            zipEntry = zipInputStream.getNextEntry();
            n2 = 1;
        }
    }

    /**
     * Writes the stream to the flash in blocks of the given size; the last,
     * partially filled block is written whole.
     */
    private void writeFlashData(final GenericCommunicationChannel channel, final InputStream inputStream, final int blockSize, final GFIProtocol gfiProtocol) throws IOException {
        final boolean flag = Activator.flag;
        // A negative block size throws NegativeArraySizeException here.
        final byte[] buffer = new byte[blockSize];
        // The count that fillArray returns is compared with blockSize: a full buffer is written
        // and refilled, and anything shorter ends the loop.
        int fillArray = StreamUtils.fillArray(inputStream, buffer);
        int n2 = flag ? 0 : 1;
        while (true) {
            int read;
            if (n2 != 0) {
                if (fillArray == blockSize) {
                    n2 = 0;
                    continue;
                }
                read = fillArray;
                if (!flag) {
                    if (read > 0) {
                        // With blockSize 4 and 10 bytes, writes follow fills of 4, 4 and 2; with
                        // exactly 8 bytes, the final fill returns 0 and nothing more is written.
                        gfiProtocol.writeFlashStream(channel, buffer);
                    }
                    return;
                }
            }
            else {
                gfiProtocol.writeFlashStream(channel, buffer);
                read = StreamUtils.fillArray(inputStream, buffer);
            }
            fillArray = read;
            n2 = 1;
        }
    }

    @Override
    public void eraseUserData(final ServiceLogicContext cs, final GFIProtocol gfiProtocol) throws IOException {
        // Passes the request straight to the protocol on the context's channel, with no progress
        // reporting.
        gfiProtocol.eraseUserData(cs.getChannel());
    }
}
