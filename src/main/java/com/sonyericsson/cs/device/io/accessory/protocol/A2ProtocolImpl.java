/*
 * Implements the A2 device protocol by turning each public operation into one or more request
 * objects sent over a session that SessionFactory returns for the caller's channel. Most methods
 * take the same path: get a session through getAppSession with number 1 or 2, wrap it in a
 * RequestSender, and send with a timeout of 120000. They then check the reply's type and return
 * its payload, or log an error code and throw RuntimeException. Bulk transfers go to helper
 * objects held in fields, and identity queries go to a ProtromProtocolImpl. Connection counters
 * and packet sizes are read and set directly on FilteredChannel sessions, and all message text
 * comes from the static STRINGS table built when the class loads.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.AutoStartGdfsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.CalcDynamicCrcRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ChangeDirRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.CloseTaRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.CreateDirectoryRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.DeleteFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.DumpFlashRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.EnableUsbHighSpeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetAuthMethodsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetBitErrorsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetBlockSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFileSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFlashStatisticsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFreeSpaceRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetLoaderVersionRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetMemoryPropertyRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetSakeHelloRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ListDirectoriesRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ListFilesRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.OpenTaRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22SendSeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22StartVerificationRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part96ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part96SendSeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part96StartVerificationRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.PhoneLockResetRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.PutFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadAllGdfsUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadAllTaUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadGdfsUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadStatusRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadTaUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ResetRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.RestoreFlashRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.SetEccModeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ShutdownRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StartFileSystemRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.VerifySakeDeviceCertRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.WriteGdfsUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.WriteTaUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.AsciiString;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.AuthMethodsResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.BlockSizeResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.DumpFlashResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.EightByteValue;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FileAccessRequest;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FileBytesResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FlashStatisticsResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.GdfsUnitListResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.GdfsUnitResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.Part22SeedResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.Part96SeedResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.Part96VerificationResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.PropertyStatusResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.RawBytes;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.TAUnitList;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.TaUnitResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.TwoByteValue;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.UnsignedIntValue;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.Utf16StringArray;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.Utf16StringArrayWide;
import com.sonyericsson.cs.device.io.a2.protocol.frames.ConnectionInfo;
import com.sonyericsson.cs.device.io.a2.protocol.frames.FilteredChannel;
import com.sonyericsson.cs.device.io.a2.protocol.frames.PacketParser;
import com.sonyericsson.cs.device.io.a2.protocol.frames.RequestSender;
import com.sonyericsson.cs.device.io.a2.protocol.frames.SequenceTables;
import com.sonyericsson.cs.device.io.a2.protocol.frames.Session;
import com.sonyericsson.cs.device.io.a2.protocol.frames.SessionFactory;
import com.sonyericsson.cs.device.io.a2.protocol.transfer.ArchiveSender;
import com.sonyericsson.cs.device.io.a2.protocol.transfer.DataTransfer;
import com.sonyericsson.cs.device.io.a2.protocol.transfer.FirmwareTransfer;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsFileSender;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSenderLogic;
import com.sonyericsson.cs.device.protocol.zip.ZipFileSender;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Instances hold no connection state of their own; everything about a link lives in the sessions
 * that SessionFactory returns for a channel, so one instance can serve several channels as long as
 * its helper objects allow it.
 */
public class A2ProtocolImpl implements A2Protocol {

    /**
     * Text for every log line and exception message in the class, looked up by index. The static
     * initializer builds exactly 96 entries, so every index used here, 0 through 95, is in range.
     */
    private static final String[] STRINGS;

    /**
     * Shared by all instances and assigned in the static initializer after STRINGS, so it is set
     * before any instance method can log.
     */
    private static LoggerInterface logger;
    /**
     * Each instance creates its own set of transfer helpers, so objects from createInstance or
     * getNewInstance share only the static STRINGS and logger, not helper state.
     */
    private TaFileSenderLogic taSender = new TaFileSenderLogic();
    private ZipFileSender zipSender = new ZipFileSender();
    private ArchiveSender archiveSender = new ArchiveSender();
    private FirmwareTransfer dataTransfer = new FirmwareTransfer();
    private DataTransfer loaderSender = new DataTransfer();
    private GdfsFileSender gdfsSender = new GdfsFileSender();
    /**
     * CID, IMEI, OTP, PAF and ME domain queries and the protocol switch are forwarded here with
     * the caller's channel unchanged; no A2 session is opened for them in this class.
     */
    private ProtromProtocolImpl deviceInfo = new ProtromProtocolImpl();

    /**
     * Returns a new object rather than this, so each caller gets a separate set of helpers.
     */
    public A2ProtocolImpl createInstance() {
        return new A2ProtocolImpl();
    }

    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation() {
        return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_A2;
    }

    /**
     * Uses session number 2, and the archive sender drives the whole transfer on that one session
     * with the 120000 timeout. sendSignedSoftware below differs only in using session 1 and
     * FirmwareTransfer.
     */
    public void sendSignedFileArchive(GenericCommunicationChannel channel, InputStream stream) throws IOException {
        Session session = getAppSession(channel, (byte) 2);
        this.archiveSender.send(session, stream, 120000L);
    }

    public void sendSignedSoftware(GenericCommunicationChannel channel, InputStream stream) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        this.dataTransfer.send(session, stream, 120000L);
    }

    /**
     * Opens two sessions with the same partNumber, one through getAppSession and one through
     * getAccSession, and hands both to DataTransfer, which works with the pair together.
     */
    public void sendLoaderOnLoader(GenericCommunicationChannel channel, InputStream stream, byte partNumber) throws IOException {
        Session appsession = getAppSession(channel, partNumber);
        Session accsession = getAccSession(channel, partNumber);
        this.loaderSender.transfer(appsession, accsession, stream, 120000L);
    }

    /**
     * The helper receives this protocol object as well as the channel, so the GDFS logic can issue
     * its requests through this class. Failures reach the caller as LocalIoException or
     * ProtocolException.
     */
    public void sendGDFSFile(GenericCommunicationChannel channel, InputStream stream, long size, ModifyDataContent[] modArray, String filename)
            throws LocalIoException, ProtocolException {
        this.gdfsSender.sendGdfFile(this, channel, stream, size, modArray, filename);
    }

    /**
     * Same delegation pattern as sendGDFSFile, but the 120000 timeout is passed to the TA helper
     * explicitly.
     */
    public void sendTAFile(GenericCommunicationChannel channel, TAFileParser taparser, long totalNrOfbytes, ModifyDataContent[] modArray)
            throws LocalIoException {
        this.taSender.sendTaFile(this, channel, taparser, totalNrOfbytes, modArray, 120000L);
    }

    /**
     * The zip helper also gets this object and the channel, and it reads the archive from the
     * stream it is given.
     */
    public void sendZipFile(GenericCommunicationChannel channel, InputStream zipfile) throws IOException {
        this.zipSender.sendZipFile(this, channel, zipfile);
    }

    public String getCid(GenericCommunicationChannel channel) throws IOException {
        return this.deviceInfo.getCid(channel);
    }

    public String getImei(GenericCommunicationChannel channel) throws IOException {
        return this.deviceInfo.getImei(channel);
    }

    public String getOtpLockedStatus(GenericCommunicationChannel channel) throws IOException {
        return this.deviceInfo.getOtpLockedStatus(channel);
    }

    public String getPaf(GenericCommunicationChannel channel) throws IOException {
        return this.deviceInfo.getPaf(channel);
    }

    public String getMeDomain(GenericCommunicationChannel channel) throws IOException {
        return this.deviceInfo.getMeDomain(channel);
    }

    public void changeProtocolToProtrom(GenericCommunicationChannel channel) throws IOException {
        this.deviceInfo.changeProtocolToProtrom(channel);
    }

    /**
     * A status request is sent first and its reply discarded, then the version request is sent on
     * the same session. The version reply is cast to AsciiString, so a reply of any other type
     * ends in ClassCastException.
     */
    public String getLoaderVersion(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        ReadStatusRequest readStatus = new ReadStatusRequest();
        sender.send(readStatus, 120000L);
        GetLoaderVersionRequest versionRequest = new GetLoaderVersionRequest();
        ProtocolMessage message = sender.send(versionRequest, 120000L);
        return ((AsciiString) message).getText();
    }

    /**
     * Unlike the methods built on sender.send, the reset command is only written through a command
     * stream that is then closed; no reply is read here. Any IOException on the way is wrapped in
     * ChannelException.
     */
    public void reset(GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        try {
            ResetRequest request = new ResetRequest();
            long timeout = 120000L;
            OutputStream reduced = sender.openCommandStream(request.getCommand(), timeout);
            request.writeTo(reduced);
            reduced.close();
        }
        catch (IOException e) {
            throw new ChannelException(e);
        }
    }

    /**
     * Same write-and-close sequence as reset, carrying a ShutdownRequest instead, so no reply is
     * awaited.
     */
    public void shutdown(GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        try {
            ShutdownRequest request = new ShutdownRequest();
            long timeout = 120000L;
            OutputStream reduced = sender.openCommandStream(request.getCommand(), timeout);
            request.writeTo(reduced);
            reduced.close();
        }
        catch (IOException e) {
            throw new ChannelException(e);
        }
    }

    /**
     * The status read comes before the CRC request on the same session. Both replies are
     * discarded, so only an exception from send reports a failure.
     */
    public void calcDynamicCRC(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        ReadStatusRequest readStatusRequest = new ReadStatusRequest();
        sender.send(readStatusRequest, 120000L);

        CalcDynamicCrcRequest calcDynamicCrcRequest = new CalcDynamicCrcRequest();
        sender.send(calcDynamicCrcRequest, 120000L);
    }

    public void enableUSBHighSpeed(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        EnableUsbHighSpeedRequest request = new EnableUsbHighSpeedRequest();
        sender.send(request, 120000L);
    }

    /**
     * Byte.valueOf parses a decimal string in the range -128 to 127: "3" sends 3 and "-1" sends
     * -1. Inputs such as "300", "0x3" or null throw NumberFormatException after the session is
     * fetched but before anything is sent.
     */
    public void setECCMode(GenericCommunicationChannel channel, String bytemode) throws NumberFormatException, IOException {
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);

        SetEccModeRequest request = new SetEccModeRequest(Byte.valueOf(bytemode).byteValue());
        sender.send(request, 120000L);
    }

    /**
     * Returns the bytes carried by a DumpFlashResponse. A reply of any other type is logged under
     * EC_F7_013 and surfaces as RuntimeException, and exceptions thrown inside send pass through
     * unchanged.
     */
    public byte[] dumpFlash(GenericCommunicationChannel channel, long startAddress, long range) throws IOException {
        logger.info(STRINGS[58] + startAddress + STRINGS[59] + range);

        DumpFlashRequest request = new DumpFlashRequest(startAddress, range);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);

        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof DumpFlashResponse)) {
            logger.info(STRINGS[57]);
            return ((DumpFlashResponse) response).getData();
        }

        String remoteerror = STRINGS[2];
        logger.error(ErrorCodes.EC_F7_013, remoteerror);
        throw new RuntimeException(remoteerror);
    }

    /**
     * Passes startAddress, address and the byte array named size straight into the request. The
     * reply is not inspected, so success only means that send returned without throwing.
     */
    public void restoreFlash(GenericCommunicationChannel channel, long startAddress, long address, byte[] size)
            throws ProtocolException, IOException {
        logger.info(STRINGS[90] + startAddress + STRINGS[89] + address);

        RestoreFlashRequest request = new RestoreFlashRequest(startAddress, address, size);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.info(STRINGS[88]);
    }

    /**
     * Same type check as dumpFlash, here against FlashStatisticsResponse with error code
     * EC_F7_014.
     */
    public byte[] getFlashStatistics(GenericCommunicationChannel channel) throws IOException {
        logger.info(STRINGS[45]);

        GetFlashStatisticsRequest request = new GetFlashStatisticsRequest();
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);

        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof FlashStatisticsResponse)) {
            logger.info(STRINGS[44]);
            return ((FlashStatisticsResponse) response).getData();
        }

        String remoteerror = STRINGS[2];
        logger.error(ErrorCodes.EC_F7_014, remoteerror);
        throw new RuntimeException(remoteerror);
    }

    /**
     * Runs a status read before the property request on session 2, and that status reply is cast
     * to PropertyStatusResponse, so a different reply type stops the method with
     * ClassCastException.
     */
    public byte[] getMemoryProperty(GenericCommunicationChannel channel, long address) throws IOException {
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);

        logger.debug(STRINGS[19]);
        ReadStatusRequest readStatusRequest = new ReadStatusRequest();
        ProtocolMessage response = sender.send(readStatusRequest, 120000L);
        // Masking with 0xFF keeps only the low eight bits, so a byte -1 or an int 0x1FF both
        // become 255. The two values feed only the debug line and do not affect the request that
        // follows.
        int unViewableFlashSize = 0xFF & ((PropertyStatusResponse) response).getUnviewableFlashSize();

        int unViewableFlashSizeBootArea = 0xFF & ((PropertyStatusResponse) response).getUnviewableFlashSizeBootArea();
        logger.debug(STRINGS[21] + unViewableFlashSize + "" + unViewableFlashSizeBootArea);

        logger.debug(STRINGS[53]);
        GetMemoryPropertyRequest memoryPropReq = new GetMemoryPropertyRequest(address);
        // The reply must be a TwoByteValue; its data array is both measured for the log and
        // returned.
        ProtocolMessage resp = sender.send(memoryPropReq, 120000L);
        logger.debug(STRINGS[52] + ((TwoByteValue) resp).getData().length);
        return ((TwoByteValue) resp).getData();
    }

    /**
     * Mirrors getMemoryProperty: the same status read and logging come first, then the bit-error
     * request, whose reply is cast to EightByteValue.
     */
    public byte[] getMemoryBitErrors(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);

        logger.debug(STRINGS[19]);
        ReadStatusRequest readStatusRequest = new ReadStatusRequest();
        ProtocolMessage response = sender.send(readStatusRequest, 120000L);
        int unViewableFlashSize = 0xFF & ((PropertyStatusResponse) response).getUnviewableFlashSize();

        int unViewableFlashSizeBootArea = 0xFF & ((PropertyStatusResponse) response).getUnviewableFlashSizeBootArea();
        logger.debug(STRINGS[21] + unViewableFlashSize + "" + unViewableFlashSizeBootArea);
        logger.debug(STRINGS[22]);

        GetBitErrorsRequest memErrorsReq = new GetBitErrorsRequest();
        response = sender.send(memErrorsReq, 120000L);
        byte[] data = ((EightByteValue) response).getData();
        logger.debug(STRINGS[20]);
        return data;
    }

    public void phoneLockReset(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        PhoneLockResetRequest request = new PhoneLockResetRequest();
        sender.send(request, 120000L);
    }

    public void autoStartGdfs(GenericCommunicationChannel channel, int partnr) throws IOException {
        // The log shows the caller's part number, before it is remapped on the next line.
        logger.debug(STRINGS[49] + (partnr == 1 ? STRINGS[48] : STRINGS[47]));

        // Maps the caller's part number to the value sent: 1 becomes 0, and every other value,
        // such as 2 or 0, becomes 1. readGdfsUnit, readAllGdfsUnits and writeGdfsUnit use the same
        // mapping.
        partnr = partnr == 1 ? 0 : 1;
        AutoStartGdfsRequest request = new AutoStartGdfsRequest(partnr);

        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[46]);
    }

    /**
     * The returned GdfsUnit is built from the caller's blocknr and unitnr, not from numbers in the
     * reply, so it always carries the requested identifiers. Only the data comes from the
     * GdfsUnitResponse.
     */
    public GdfsUnit readGdfsUnit(GenericCommunicationChannel channel, int partnr, long blocknr, long unitnr)
            throws IOException {
        logger.debug(STRINGS[26] + (partnr == 1 ? STRINGS[25] : STRINGS[27]) + blocknr + STRINGS[24] + Long.toHexString(unitnr));
        partnr = partnr == 1 ? 0 : 1;
        ReadGdfsUnitRequest request = new ReadGdfsUnitRequest(partnr, blocknr, unitnr);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof GdfsUnitResponse)) {
            logger.debug(STRINGS[23]);
            return new GdfsUnit(blocknr, unitnr, ((GdfsUnitResponse) response).getUnitData());
        }

        String remoteerror = STRINGS[2];
        logger.error(ErrorCodes.EC_F7_015, remoteerror);
        throw new RuntimeException(remoteerror);
    }

    /**
     * Returns the reply's unit list as it is, as a raw List. A reply of any other type logs
     * EC_F7_016 and throws RuntimeException.
     */
    public List<GdfsUnit> readAllGdfsUnits(GenericCommunicationChannel channel, int partnr) throws IOException {
        logger.debug(STRINGS[75] + (partnr == 1 ? STRINGS[78] : STRINGS[76]));

        partnr = partnr == 1 ? 0 : 1;
        ReadAllGdfsUnitsRequest request = new ReadAllGdfsUnitsRequest(partnr);

        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);

        if ((response instanceof GdfsUnitListResponse)) {
            List units = ((GdfsUnitListResponse) response).getUnits();
            logger.debug(STRINGS[77] + units.size() + STRINGS[11]);
            return units;
        }

        String remoteerror = STRINGS[2];
        logger.error(ErrorCodes.EC_F7_016, remoteerror);
        throw new RuntimeException(remoteerror);
    }

    /**
     * Block and unit numbers come from the unit itself. The whole log line is built before the
     * part number is remapped, so it shows the caller's value.
     */
    public void writeGdfsUnit(GenericCommunicationChannel channel, int partnr, GdfsUnit unit) throws IOException {
        byte[] unitdata = unit.getUnitData();
        long blocknr = unit.getBlockNumber();
        long unitnr = unit.getUnitNumber();
        StringBuilder builder = new StringBuilder();
        builder.append(partnr == 1 ? STRINGS[25] : STRINGS[27]);
        builder.append(STRINGS[74] + unitdata.length + STRINGS[71]);
        builder.append(STRINGS[92] + Long.toHexString(blocknr));
        builder.append(STRINGS[94] + Long.toHexString(unitnr) + STRINGS[73]);
        // only the first bytes of the unit are logged
        int max = 40;
        int end = unitdata.length;
        end = end > max ? max : end;
        // Each byte is masked to 0..255 before hex conversion, so -85 prints as "ab" instead of
        // "ffffffab". A 100-byte unit logs 40 bytes followed by the STRINGS[91] marker, while a
        // 30-byte unit logs all 30 bytes and no marker.
        for (int i = 0; i < end; i++) {
            builder.append(STRINGS[93] + Integer.toHexString(unitdata[i] & 0xFF) + " ");
        }
        if (end != unitdata.length) {
            builder.append(STRINGS[91]);
        }
        logger.debug(builder.toString());

        // Remapped only now, after logging, with the same 1-to-0 and otherwise-1 rule as
        // autoStartGdfs.
        partnr = partnr == 1 ? 0 : 1;

        WriteGdfsUnitRequest request = new WriteGdfsUnitRequest(partnr, blocknr, unitnr, unitdata);

        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[95]);
    }

    /**
     * Only types 1 and 2 are accepted, and each is sent as the same byte value. Any other value
     * logs EC_F7_023 and throws ProtocolException before a session is requested.
     */
    public void openTa(GenericCommunicationChannel channel, int taType) throws IOException {
        logger.debug(STRINGS[5] + taType);
        OpenTaRequest request;

        if (taType == 1) {
            request = new OpenTaRequest((byte) 1);
        }
        else if (taType == 2) {
            request = new OpenTaRequest((byte) 2);
        }
        else {
            String message = STRINGS[4];
            logger.warn(ErrorCodes.EC_F7_023, message);
            throw new ProtocolException(message);
        }
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[6]);
    }

    /**
     * No open or closed TA state is tracked in this class, so the close request is sent whether or
     * not openTa was called first.
     */
    public void closeTa(GenericCommunicationChannel channel) throws IOException {
        logger.debug(STRINGS[18]);

        CloseTaRequest request = new CloseTaRequest();

        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[17]);
    }

    /**
     * The TAUnit is built from the requested unitnr plus the reply's data. A reply of another type
     * logs a warning under EC_F7_024 and then throws RuntimeException with a different message
     * entry.
     */
    public TAUnit readTaUnit(GenericCommunicationChannel channel, long unitnr) throws IOException {
        logger.debug(STRINGS[1] + Long.toHexString(unitnr));
        ReadTaUnitRequest request = new ReadTaUnitRequest(unitnr);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof TaUnitResponse)) {
            logger.debug(STRINGS[0]);
            return new TAUnit(unitnr, ((TaUnitResponse) response).getUnitData());
        }
        logger.warn(ErrorCodes.EC_F7_024, STRINGS[3]);
        throw new RuntimeException(STRINGS[2]);
    }

    /**
     * The request is built from the whole unit. The log line gives the data length, the unit
     * number in hex, and the result of passing the data and 40 to ByteUtils.bytesToHexString.
     */
    public void writeTaUnit(GenericCommunicationChannel channel, TAUnit unit) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append(STRINGS[74] + unit.getUnitData().length + STRINGS[71]);
        builder.append(STRINGS[72] + Long.toHexString(unit.getUnitNumber()) + STRINGS[73]);
        builder.append("" + ByteUtils.bytesToHexString(unit.getUnitData(), 40) + "");

        logger.debug(builder.toString());

        WriteTaUnitRequest request = new WriteTaUnitRequest(unit);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[70]);
    }

    /**
     * The list is returned as it is. A reply that is not a TAUnitList logs EC_F7_025 and throws,
     * like readTaUnit.
     */
    public List<TAUnit> readAllTaUnits(GenericCommunicationChannel channel) throws IOException {
        logger.debug(STRINGS[12]);
        ReadAllTaUnitsRequest request = new ReadAllTaUnitsRequest();
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof TAUnitList)) {
            List units = ((TAUnitList) response).getUnits();
            logger.debug(STRINGS[13] + units.size() + STRINGS[11]);
            return units;
        }
        logger.warn(ErrorCodes.EC_F7_025, STRINGS[3]);
        throw new RuntimeException(STRINGS[2]);
    }

    /**
     * The size is taken from the position field of the FileAccessRequest reply. Any other reply
     * type logs EC_F7_012 with both class names and throws RuntimeException, which the catch below
     * does not intercept.
     */
    public long getFileSize(GenericCommunicationChannel channel, String filename) throws IOException {
        logger.info(STRINGS[37] + filename);
        try {
            GetFileSizeRequest request = new GetFileSizeRequest(filename);
            Session session = getAppSession(channel, (byte) 2);
            RequestSender sender = new RequestSender(session);
            ProtocolMessage response = sender.send(request, 120000L);

            if ((response instanceof FileAccessRequest)) {
                logger.info(STRINGS[35] + ((FileAccessRequest) response).getPosition());
                return ((FileAccessRequest) response).getPosition();
            }
            String message = STRINGS[28] + response.getClass() + STRINGS[29] + FileAccessRequest.class;
            logger.error(ErrorCodes.EC_F7_012, message);
            throw new RuntimeException(message);
        }
        catch (RemoteErrorException e) {
            logger.info(STRINGS[36]);
            // error code 0 means the file does not exist
            if (e.getErrorCode() == 0) {
                return -1L;
            }
            // Every other remote error code is rethrown unchanged, so -1 is the only result that
            // signals a missing file without an exception.
            throw e;
        }
    }

    /**
     * The block size comes only from a BlockSizeResponse. The error message joins the actual and
     * the expected class names, the same pattern the later listing and file methods use.
     */
    public long getBlockSize(GenericCommunicationChannel channel, String filename) throws IOException {
        logger.info(STRINGS[54] + filename);
        GetBlockSizeRequest request = new GetBlockSizeRequest(filename);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof BlockSizeResponse)) {
            logger.info(STRINGS[55] + ((BlockSizeResponse) response).getBlockSize());
            return ((BlockSizeResponse) response).getBlockSize();
        }
        String message = STRINGS[28] + response.getClass() + STRINGS[29] + BlockSizeResponse.class;
        logger.error(ErrorCodes.EC_F7_010, message);
        throw new RuntimeException(message);
    }

    public void startFileSystem(GenericCommunicationChannel channel) throws IOException {
        logger.debug(STRINGS[51]);
        StartFileSystemRequest request = new StartFileSystemRequest();
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[50]);
    }

    /**
     * Existence is checked by sending a file-size request through requestFileInfo. A normal reply
     * means true, remote error code 0 means false, and any other code is rethrown. A reply that is
     * not a FileAccessRequest throws ClassCastException from requestFileInfo, which is not caught
     * here.
     */
    public boolean fileOrDirectoryExists(GenericCommunicationChannel channel, String path) throws IOException {
        logger.debug(STRINGS[40] + path + STRINGS[39]);

        boolean exist;
        try {
            requestFileInfo(channel, path);
            exist = true;
        }
        catch (RemoteErrorException e) {
            if (e.getErrorCode() != 0) {
                throw e;
            }
            exist = false;
        }
        logger.debug(STRINGS[38] + exist);
        return exist;
    }

    /**
     * The directory string goes into the request unchanged, and the reply is not examined.
     */
    public void createDirectory(GenericCommunicationChannel channel, String directory) throws IOException {
        logger.debug(STRINGS[15] + directory + STRINGS[16]);
        CreateDirectoryRequest request = new CreateDirectoryRequest(directory);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[14]);
    }

    public void changeCurrentDir(GenericCommunicationChannel channel, String directoryToChangeTo) throws IOException {
        logger.debug(STRINGS[61] + directoryToChangeTo + STRINGS[16]);
        ChangeDirRequest request = new ChangeDirRequest(directoryToChangeTo);

        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
        logger.debug(STRINGS[60]);
    }

    /**
     * Directories are expected as Utf16StringArray, while listFiles expects Utf16StringArrayWide.
     * A reply of the other type fails the check and throws, under EC_F7_052 here.
     */
    public String[] listDirectories(GenericCommunicationChannel channel) throws IOException {
        ListDirectoriesRequest request = new ListDirectoriesRequest();
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);

        if ((response instanceof Utf16StringArray)) {
            return ((Utf16StringArray) response).getStrings();
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + Utf16StringArray.class;
        logger.error(ErrorCodes.EC_F7_052, message);
        throw new RuntimeException(message);
    }

    public String[] listFiles(GenericCommunicationChannel channel) throws IOException {
        ListFilesRequest request = new ListFilesRequest();
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof Utf16StringArrayWide)) {
            return ((Utf16StringArrayWide) response).getStrings();
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + Utf16StringArrayWide.class;
        logger.error(ErrorCodes.EC_F7_05C, message);
        throw new RuntimeException(message);
    }

    /**
     * The reply is not examined; a failed delete can only show up as an exception from send.
     */
    public void deleteFile(GenericCommunicationChannel channel, String filepath) throws IOException {
        DeleteFileRequest request = new DeleteFileRequest(filepath);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        sender.send(request, 120000L);
    }

    /**
     * The whole file comes back in one FileBytesResponse and is returned as a single array, so the
     * size of the file sets the memory used.
     */
    public byte[] getFile(GenericCommunicationChannel channel, String filepath) throws IOException {
        GetFileRequest request = new GetFileRequest(filepath);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof FileBytesResponse)) {
            return ((FileBytesResponse) response).getData();
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + FileBytesResponse.class;
        logger.error(ErrorCodes.EC_F7_06B, message);
        throw new RuntimeException(message);
    }

    /**
     * The reply is cast to UnsignedIntValue without a type check, and its value is returned as a
     * long.
     */
    public long getFreeSpace(GenericCommunicationChannel channel, String filepath) throws IOException {
        logger.debug(STRINGS[42]);
        GetFreeSpaceRequest request = new GetFreeSpaceRequest(filepath);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage response = sender.send(request, 120000L);

        UnsignedIntValue unsignedInt = (UnsignedIntValue) response;
        long freeSizeInBytes = unsignedInt.getValue();
        logger.debug(STRINGS[41] + freeSizeInBytes + STRINGS[43]);
        return freeSizeInBytes;
    }

    /**
     * Order matters here. The command stream is opened with the request's command, then
     * streamFileData writes exactly the declared size and closes the stream, and only after that
     * is the reply read.
     */
    public void putFile(GenericCommunicationChannel channel, String filepath, FileSystemAccessRights accessRights, long size, InputStream stream) throws IOException {
        logger.debug(STRINGS[82] + filepath + "");
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        PutFileRequest request = new PutFileRequest(filepath, accessRights, size);
        OutputStream commandStream = sender.openCommandStream(request.getCommand(), 120000L);
        streamFileData(channel, stream, request, commandStream);

        // The reply is read and parsed by hand because the request was written as a stream rather
        // than through send. checkResponse compares it against the same command that opened the
        // stream.
        ProtocolMessage responseMessage = PacketParser.readPacket(sender.receiveResponse(120000L));
        RequestSender.checkResponse(responseMessage, request.getCommand());
        logger.debug(STRINGS[83]);
    }

    /**
     * This and the other part 22, part 96, SAKE and auth methods all use session 1, unlike the
     * file-system and flash methods, which use session 2.
     */
    public void part22StartVerification(GenericCommunicationChannel channel) throws IOException {
        logger.info(STRINGS[10]);
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        Part22StartVerificationRequest request = new Part22StartVerificationRequest();
        sender.send(request, 120000L);
        logger.info(STRINGS[9]);
    }

    public byte[] part22SendRandomSeed(GenericCommunicationChannel channel, byte[] data) throws IOException {
        byte[] send;
        // At most 64 bytes are sent. A 100-byte array logs a warning under EC_F7_009 and sends
        // only its first 64 bytes, while a 64-byte or shorter array is sent as given. A null array
        // throws NullPointerException here.
        if (data.length > 64) {
            logger.warn(ErrorCodes.EC_F7_009, STRINGS[32] + data.length + STRINGS[34] + STRINGS[30]);
            byte[] cut = new byte[64];
            System.arraycopy(data, 0, cut, 0, cut.length);
            send = cut;
        }
        else {
            send = data;
        }
        logger.debug(STRINGS[33] + ByteUtils.encodeHex(send));
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        Part22SendSeedRequest request = new Part22SendSeedRequest(send);
        ProtocolMessage response = sender.send(request, 120000L);
        // The bytes returned from the phone are logged in hex and handed back unchanged.
        if ((response instanceof Part22SeedResponse)) {
            byte[] ret = ((Part22SeedResponse) response).getData();
            logger.info(STRINGS[31] + ByteUtils.encodeHex(ret));
            return ret;
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + Part22SeedResponse.class;
        logger.error(ErrorCodes.EC_F7_00A, message);
        throw new RuntimeException(message);
    }

    public void part22SendChallengeResponseToPhone(GenericCommunicationChannel channel, byte[] data) throws IOException {
        byte[] send;
        // The same 64-byte cap as part22SendRandomSeed applies, logged under EC_F7_00B; the reply
        // to the request is not examined.
        if (data.length > 64) {
            logger.warn(ErrorCodes.EC_F7_00B, STRINGS[64] + data.length + STRINGS[67] + STRINGS[66]);
            byte[] cut = new byte[64];
            System.arraycopy(data, 0, cut, 0, cut.length);
            send = cut;
        }
        else {
            send = data;
        }
        logger.info(STRINGS[63] + ByteUtils.encodeHex(send));
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        Part22ChallengeResponseRequest request = new Part22ChallengeResponseRequest(send);
        sender.send(request, 120000L);
        logger.info(STRINGS[65]);
    }

    /**
     * The data is sent without the 64-byte cap used for part 22. The reply is not read, and
     * callers always get null.
     */
    public byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel channel, boolean isStartEmergency, byte[] data) throws IOException {
        byte[] send = data;
        logger.info(STRINGS[62] + ByteUtils.encodeHex(send));
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        Part96ChallengeResponseRequest request = new Part96ChallengeResponseRequest(send);
        sender.send(request, 120000L);

        return null;
    }

    /**
     * No length cap is applied; the seed returned from the phone must arrive as a
     * Part96SeedResponse or the method throws under EC_F7_00C.
     */
    public byte[] part96SendRandomSeed(GenericCommunicationChannel channel, boolean isStartEmergency, byte[] data) throws IOException {
        byte[] send = data;
        logger.debug(STRINGS[68] + ByteUtils.encodeHex(send));
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);
        Part96SendSeedRequest request = new Part96SendSeedRequest(send);
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof Part96SeedResponse)) {
            byte[] ret = ((Part96SeedResponse) response).getData();
            logger.info(STRINGS[69] + ByteUtils.encodeHex(ret));
            return ret;
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + Part96SeedResponse.class;
        logger.error(ErrorCodes.EC_F7_00C, message);
        throw new RuntimeException(message);
    }

    /**
     * The CID and the verification data are turned into Strings with the platform default charset
     * only for logging. Only the verification data is returned.
     */
    public byte[] part96StartVerification(GenericCommunicationChannel channel, boolean isStartEmergency) throws IOException {
        logger.info(STRINGS[87]);
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);
        Part96StartVerificationRequest request = new Part96StartVerificationRequest();
        ProtocolMessage response = sender.send(request, 120000L);
        if ((response instanceof Part96VerificationResponse)) {
            byte[] cid = ((Part96VerificationResponse) response).getCid();
            byte[] verificationData = ((Part96VerificationResponse) response).getVerificationData();
            logger.info(STRINGS[86] + new String(cid) + STRINGS[84] + new String(verificationData));

            logger.info(STRINGS[85]);
            return verificationData;
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + Part96VerificationResponse.class;
        logger.error(ErrorCodes.EC_F7_00D, message);
        throw new RuntimeException(message);
    }

    /**
     * Returns the auth methods string of an AuthMethodsResponse; any other reply logs EC_F7_007
     * and throws.
     */
    public String getAuthMethods(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);
        GetAuthMethodsRequest request = new GetAuthMethodsRequest();
        ProtocolMessage response = sender.send(request, 120000L);

        if ((response instanceof AuthMethodsResponse)) {
            logger.info(STRINGS[56] + ((AuthMethodsResponse) response).getAuthMethods());
            return ((AuthMethodsResponse) response).getAuthMethods();
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + AuthMethodsResponse.class;
        logger.error(ErrorCodes.EC_F7_007, message);
        throw new RuntimeException(message);
    }

    /**
     * The hello must arrive as RawBytes, whose data is returned as it is.
     */
    public byte[] getSakeHello(GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        GetSakeHelloRequest getSakeHelloReq = new GetSakeHelloRequest();
        ProtocolMessage response = sender.send(getSakeHelloReq, 120000L);
        if ((response instanceof RawBytes)) {
            return ((RawBytes) response).getData();
        }

        String message = STRINGS[28] + response.getClass() + STRINGS[29] + RawBytes.class;
        logger.error(ErrorCodes.EC_F7_051, message);
        throw new RuntimeException(message);
    }

    /**
     * The certificate goes into the request as given. The reply is not examined, and the method
     * always returns null.
     */
    public byte[] verifySakeDeviceCert(byte[] cert, GenericCommunicationChannel channel) throws IOException {
        Session session = getAppSession(channel, (byte) 1);
        RequestSender sender = new RequestSender(session);

        VerifySakeDeviceCertRequest verifySakeDeviceReq = new VerifySakeDeviceCertRequest(cert);
        sender.send(verifySakeDeviceReq, 120000L);
        return null;
    }

    /**
     * Reads the two FilteredChannel sessions that getAppSession returns for numbers 1 and 2.
     * ConnectionInfo receives the receiver's in and out counters, then the sender's, then both
     * maximum packet sizes. The casts need the factory to return FilteredChannel for these pairs.
     */
    public ConnectionInfo readConnectionInfo(GenericCommunicationChannel channel) {
        SessionFactory factory = SessionFactory.getInstance();
        FilteredChannel accessoryReceiver = (FilteredChannel) factory.getSession(channel, (byte) 6, (byte) 1);
        FilteredChannel accessorySender = (FilteredChannel) factory.getSession(channel, (byte) 6, (byte) 2);
        return new ConnectionInfo(accessoryReceiver.getInCounter(), accessoryReceiver.getOutCounter(), accessorySender.getInCounter(), accessorySender.getOutCounter(), accessoryReceiver.getMaxPacketSize(), accessorySender.getMaxPacketSize());
    }

    public void setConnectionProperties(GenericCommunicationChannel channel, A2ConnectionProperties properties) {
        SessionFactory factory = SessionFactory.getInstance();
        FilteredChannel accessoryReceiver = (FilteredChannel) factory.getSession(channel, (byte) 6, (byte) 1);
        FilteredChannel accessorySender = (FilteredChannel) factory.getSession(channel, (byte) 6, (byte) 2);
        // The receiver's counters are the acc values plus 2, narrowed to a byte: 5 becomes 7, and
        // 126 becomes 128, which wraps to -128. The sender's counters and both packet sizes are
        // copied unchanged.
        accessoryReceiver.setCounters((byte) (properties.getAccInCounter() + 2), (byte) (properties.getAccOutCounter() + 2));
        accessorySender.setCounters(properties.getAppInCounter(), properties.getAppOutCounter());
        accessoryReceiver.setMaxPacketSize(properties.getAccMaximumPacketSize());
        accessorySender.setMaxPacketSize(properties.getAppMaximumPacketSize());
    }

    /**
     * Tries every pair from SequenceTables, putting the SESSIONS value in the factory's first
     * argument and the DOMAINS value in its second. Only sessions that are FilteredChannel have
     * their counters reset.
     */
    public void resetSequnceCounters(GenericCommunicationChannel channel) {
        byte[] domains = SequenceTables.DOMAINS;
        byte[] sessions = SequenceTables.SESSIONS;

        for (int domainIndex = 0; domainIndex < domains.length; domainIndex++) {
            for (int sessionIndex = 0; sessionIndex < sessions.length; sessionIndex++) {
                try {
                    Session session = SessionFactory.getInstance().getSession(channel, sessions[sessionIndex], domains[domainIndex]);

                    if ((session instanceof FilteredChannel)) {
                        ((FilteredChannel) session).resetCounters();
                    }
                }
                catch (IllegalArgumentException iae) {
                    // combinations rejected by the factory are skipped
                }
            }
        }
    }

    public byte getAppAdressConstant() {
        return 2;
    }

    public byte getAccAdressConstant() {
        return 1;
    }

    /**
     * As a byte, -18 is 0xEE.
     */
    public byte getProtromAdressConstant() {
        return -18;
    }

    /**
     * Sends the same GetFileSizeRequest that getFileSize uses and casts the reply without a type
     * check. fileOrDirectoryExists is its only caller here.
     */
    private FileAccessRequest requestFileInfo(GenericCommunicationChannel channel, String path) throws IOException {
        logger.debug(STRINGS[81] + path + STRINGS[16]);
        GetFileSizeRequest request = new GetFileSizeRequest(path);
        Session session = getAppSession(channel, (byte) 2);
        RequestSender sender = new RequestSender(session);
        ProtocolMessage message = sender.send(request, 120000L);
        logger.debug(STRINGS[80] + path + STRINGS[79] + message);
        return (FileAccessRequest) message;
    }

    /**
     * Sends the file in payload-sized chunks. For example, a size of 10000 with a payload of 4096
     * writes 4096, 4096 and then 1808 bytes. A size of 0 writes nothing and only closes the data
     * stream.
     */
    private void streamFileData(GenericCommunicationChannel channel, InputStream fileStream, PutFileRequest request, OutputStream outputStream) throws IOException {
        OutputStream commandStream = request.createDataStream(outputStream);

        // This session is fetched only to read its maximum packet size. It comes from the same
        // factory call with the same arguments that putFile used.
        Session session = getAppSession(channel, (byte) 2);
        int packetSize = PacketSizes.getPayloadSize(session.getMaxPacketSize());
        long remainingBytes = request.getSize();
        while (remainingBytes > 0L) {
            int length = packetSize;
            if (length > remainingBytes) {
                length = (int) remainingBytes;
            }

            // A new buffer is allocated for each chunk, so the last, shorter chunk is written at
            // its exact length with no leftover bytes.
            byte[] bufferArray = new byte[length];
            int bytesRead = StreamUtils.fillArray(fileStream, bufferArray);
            // If the input stream ends early and fewer bytes than requested come back, a
            // LocalIoException is thrown and the data stream is left unclosed.
            if (bytesRead != length) {
                String message = STRINGS[7];
                logger.warn(ErrorCodes.EC_F7_011, STRINGS[8] + message);
                throw new LocalIoException(message);
            }

            commandStream.write(bufferArray);
            remainingBytes -= length;
        }
        // Closing the data stream ends the data phase, and putFile reads the reply only after this
        // point.
        commandStream.close();
    }

    /**
     * Always passes 6 as the factory's first argument and appNr as the second, the same pairs
     * readConnectionInfo and setConnectionProperties use for 1 and 2.
     */
    private Session getAppSession(GenericCommunicationChannel channel, byte appNr) {
        return SessionFactory.getInstance().getSession(channel, (byte) 6, appNr);
    }

    /**
     * Passes 1 as the factory's first argument instead of 6. Only sendLoaderOnLoader calls it.
     */
    private Session getAccSession(GenericCommunicationChannel channel, byte appNr) {
        return SessionFactory.getInstance().getSession(channel, (byte) 1, appNr);
    }

    /**
     * Delegates to createInstance, so the generic interface also gets a new object with its own
     * helpers.
     */
    public GenericProtocol getNewInstance() {
        return createInstance();
    }

    /**
     * The ConnectionInfo snapshot from readConnectionInfo is returned as the properties object.
     * setConnectionProperties uses the acc values plus 2 when it sets the counters, so reading
     * after setting does not return the numbers passed in.
     */
    public A2ConnectionProperties getConnectionProperties(GenericCommunicationChannel channel) {
        return readConnectionInfo(channel);
    }

    static {
        // Builds exactly 96 entries, one for each index from 0 to 95 used in the class.
        String[] strings = new String[96];
        for (int index = 0; index < strings.length; index++) {
            // each character is XOR-ed with a five-value rolling key
            char[] chars = "".toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key depends only on the character's position modulo 5: position 7 gives 7 %
                // 5 = 2 and uses 74, and position 10 wraps back to 112.
                switch (position % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 55;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 84;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            // Each result is interned, so equal entries share one String instance.
            strings[index] = new String(chars).intern();
        }
        // STRINGS is assigned only once the loop has finished, so no partly built table is ever
        // visible.
        STRINGS = strings;
        // The logger is created last; after this, every instance method can log through it.
        logger = LoggingHandler.createLogger();
    }
}
