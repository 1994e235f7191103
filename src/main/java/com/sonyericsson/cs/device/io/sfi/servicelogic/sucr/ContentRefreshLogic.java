/*
 * Refreshes device content from two zip archives passed in as TessFile parameters. Each entry of
 * the first archive is sent over the SFI protocol with a slot index taken from a fixed order. The
 * device is then restarted into flash mode through RestartCallback, and every entry of the second
 * archive is sent with index 4. Finally the new software version is recorded in the statistics.
 * The protocol is looked up once per instance, and the channel is replaced after the restart;
 * RestartCallback reads both through the package-private accessors.
 */
package com.sonyericsson.cs.device.io.sfi.servicelogic.sucr;

import com.sonyericsson.cs.device.io.sfi.SFIProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class ContentRefreshLogic implements ServiceLogic {
    /**
     * Index 0 is the protocol service key, index 1 is the TessFile property read as the version,
     * and indexes 2 and 3 name the parameters of the first and second archives.
     */
    private static final String[] lookupNames = new String[]{decode(""), decode(""), decode(""), decode("")};
    /**
     * Maps the n-th entry of the first archive to its sendFile index, so entries 0 to 3 go to 0,
     * 1, 3 and 2. A fifth entry would index past the array, throw ArrayIndexOutOfBoundsException,
     * and be reported by execute as SERVICE_FAILED.
     */
    private static final int[] indexOrder = new int[]{0, 1, 3, 2};
    private SFIProtocol protocol;
    /**
     * Set from the context when execute begins, then replaced by the channel that the restart
     * returns.
     */
    private GenericCommunicationChannel channel;
    public static boolean toggled;

    // The names are stored XOR-masked and unmasked when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 22;
                    break;
                default:
                    mask = 115;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public ContentRefreshLogic() throws InvalidSyntaxException {
        boolean toggledAtStart = Activator.toggled;
        // getBundle works only for a class loaded by an OSGi bundle, so this logic has to live
        // inside one.
        BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
        this.protocol = (SFIProtocol) new ProtocolServiceUtilityImpl(context).getProtocolService(lookupNames[0]);
        if (toggledAtStart) {
            toggled = !toggled;
        }
    }

    /**
     * Each call returns a fresh instance with its own channel field and repeats the protocol
     * lookup.
     */
    public ServiceLogic createInstance() throws InvalidSyntaxException {
        return new ContentRefreshLogic();
    }

    public ServiceResult execute(ServiceLogicContext connection, ServiceLogicParameters provider) {
        ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        this.channel = connection.getChannel();
        InputStream firmwareStream = null;
        InputStream dataStream = null;
        TessFile tessFile = (TessFile) provider.getParameter(TessFile.class, lookupNames[2]);
        TessFile tessFile2 = (TessFile) provider.getParameter(TessFile.class, lookupNames[3]);
        try {
            firmwareStream = provider.openStream(tessFile);
            dataStream = provider.openStream(tessFile2);
            ZipInputStream fwFileList = new ZipInputStream(firmwareStream);
            ZipInputStream dataFileList = new ZipInputStream(dataStream);
            // The order matters: the first archive goes over the original channel, then
            // connectChannel restarts the device and swaps in a new channel before the second
            // archive is sent.
            sendIndexedFiles(fwFileList);
            connectChannel(connection);
            sendZipFile(dataFileList);
            storeStatistics(connection.getStatisticsUtil(), tessFile2);
            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            // Any exception from opening, sending or restarting becomes SERVICE_FAILED carrying
            // the cause, and the finally block closes both streams either way.
            result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            StreamUtils.closeInputStream(firmwareStream);
            StreamUtils.closeInputStream(dataStream);
        }
        return result;
    }

    private void connectChannel(ServiceLogicContext connection) throws ServiceException {
        // The callback enters flash mode on the channel current at restart time, and the limit of
        // 60000 is handed to restart unchanged.
        this.channel = connection.restart(new RestartCallback(this), 60000L);
    }

    private void sendZipFile(ZipInputStream sourceStream) throws IOException, LocalIoException, ChannelException {
        boolean toggledAtStart = Activator.toggled;
        ZipEntry entry = sourceStream.getNextEntry();
        boolean checkEntry = !toggledAtStart;
        while (true) {
            // With Activator.toggled false, the flag alternates the two branches: a non-null entry
            // switches to the sending branch, each send is followed by reading the next entry, and
            // the null returned at the end of the archive ends the method.
            if (checkEntry) {
                if (entry != null) {
                    checkEntry = false;
                    continue;
                }
                sourceStream.closeEntry();
                if (!toggledAtStart) {
                    return;
                }
            } else {
                // The entry data is streamed straight from the zip with its declared size, which
                // ZipEntry reports as -1 when the archive does not record it.
                this.protocol.sendFile(this.channel, sourceStream, 4, entry.getSize());
            }
            entry = sourceStream.getNextEntry();
            checkEntry = true;
        }
    }

    private void sendIndexedFiles(ZipInputStream sourceStream) throws IOException, LocalIoException, ChannelException {
        boolean toggledAtStart = Activator.toggled;
        int i = 0;
        ZipEntry entry = sourceStream.getNextEntry();
        boolean checkEntry = !toggledAtStart;
        while (true) {
            if (checkEntry) {
                if (entry != null) {
                    checkEntry = false;
                    continue;
                }
                sourceStream.closeEntry();
                if (!toggledAtStart) {
                    return;
                }
            } else {
                // i counts the entries sent so far and selects the slot from indexOrder.
                this.protocol.sendFile(this.channel, sourceStream, indexOrder[i], entry.getSize());
                i++;
            }
            entry = sourceStream.getNextEntry();
            checkEntry = true;
        }
    }

    private void storeStatistics(StatisticsUtil statisticsUtil, TessFile tessFile) {
        // Any exception here is ignored, so missing version data still leaves execute returning
        // SUCCESSFUL.
        try {
            String version = tessFile.getProperty(lookupNames[1]);
            String revision = tessFile.getVersion();
            statisticsUtil.storeSoftwareAfter(SoftwareComponent.SW1, version, revision);
        } catch (Exception e) {
        }
    }

    /**
     * These accessors give RestartCallback the protocol and channel that are current when the
     * restart runs.
     */
    static SFIProtocol protocolOf(ContentRefreshLogic logic) {
        return logic.protocol;
    }

    static GenericCommunicationChannel channelOf(ContentRefreshLogic logic) {
        return logic.channel;
    }
}
