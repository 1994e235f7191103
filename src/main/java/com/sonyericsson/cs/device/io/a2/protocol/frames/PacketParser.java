/*
 * Turns one received frame into a ProtocolMessage by mapping the frame's type and subtype to a
 * numeric code and handing that code to the matching message class's static reader. readPacket is
 * the only public entry point. It asks PacketSizes for the code, then sends unsequenced frames to
 * parseByCode, which covers the request classes, and sequenced frames to parseByCodeAndFlag, which
 * covers the response classes or, for a nonzero sequence number, ExtendedResponse. Each reader is
 * given the same FrameInputStream. Unmapped type pairs, unknown codes and the codes the response
 * path rejects are logged with a distinct ErrorCodes value and raised as exceptions, using texts
 * from the MESSAGES table built once at class load.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.PacketSizes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.AsciiString;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.AuthMethodsResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.BlockSizeResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.CapabilityFlags;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.DumpFlashResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.EightByteValue;
import com.sonyericsson.cs.device.io.a2.protocol.frame.filesystem.ExtendedResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FileAccessRequest;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FileBytesResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.FlashStatisticsResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.GdfsUnitListResponse;
import com.sonyericsson.cs.device.io.a2.protocol.filesystem.GdfsUnitResponse;
import com.sonyericsson.cs.device.io.a2.protocol.frame.filesystem.GenericResponse;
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
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.AutoStartGdfsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.CloseTaRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.CreateDirectoryRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.DataPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FileInfoRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FileListRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.FinishPacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GdfsPathRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFileSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetFreeSpaceRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.GetLoaderVersionRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ListFilesRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.OpenTaRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22SendSeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.Part22StartVerificationRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.PhoneLockResetRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ProbeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.PutFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.RangePacket;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadAllGdfsUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadAllTaUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadGdfsUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadStatusRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ReadTaUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ResetRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.ShutdownRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StartFileSystemRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.StreamOpener;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.WriteFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.WriteGdfsUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.frame.requests.WriteTaUnitRequest;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class for converting bytes into the appropriate {@link ProtocolMessage}.
 *
 */
public abstract class PacketParser {

    /**
     * Message texts indexed by use: 0 prefixes every logged warning, 1 and 3 are the whole
     * messages for response codes 0 and 11, 2 prefixes an unknown code, and 4 and 5 precede the
     * frame type and subtype when no code matches. Only the static initializer assigns it.
     */
    private static final String[] MESSAGES;

    static {
        // Each entry is passed through decode in order, so decoded[i] always matches encoded[i].
        // Adding or reordering entries shifts every MESSAGES index used further down.
        final String[] encoded = { "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        MESSAGES = decoded;
    }

    /**
     * Shared by all parse paths to log a warning before each exception is thrown.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Blocks instantiation; together with the abstract modifier, the class is used only through
     * its static methods.
     */
    private PacketParser() {

    }

    /**
     * Reverses the XOR masking applied to the message texts.
     */
    private static String decode(final String encoded) {
        // Works on a new char array: each character is XORed with a mask picked by its position
        // modulo 5 from a repeating cycle of five values, so position 7 gives 7 % 5 = 2 and mask
        // 81. Applying the same cycle twice restores the input, since XOR with a fixed value
        // undoes itself.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        // The length check guards the do-while, which would otherwise read chars[0] of an empty
        // array and throw ArrayIndexOutOfBoundsException.
        if (chars.length > 0) do {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 122;
                    break;
                default:
                    mask = 98;
                    break;
            }
            // Every mask is below 128, so only the low seven bits of a char can change; the cast
            // narrows the int result back to char.
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        // intern() returns the pooled String, so equal texts share one instance.
        return new String(chars).intern();
    }

    /**
     * Used for reading packet information and extracting this information to a
     * {@link ProtocolMessage}.
     *
     * @param in a {@link FrameInputStream} which should be used when reading
     *            the byte array from the device
     * @return a {@link ProtocolMessage} decoded from the data received
     * @throws IOException if something goes wrong when reading from the
     *             FrameInputStream
     */
    public static ProtocolMessage readPacket(FrameInputStream in) throws IOException {
        // Type and subtype together select the code; neither is used on its own below.
        final byte frameType = in.getFrameType();
        final byte frameSubtype = in.getFrameSubtype();

        // This flag alone chooses the dispatch table: unsequenced frames go to the request table
        // in parseByCode, sequenced ones to the response table in parseByCodeAndFlag.
        final boolean sequenced = in.isSequenced();

        final int code;

        // PacketSizes.getCode signals an unmapped type and subtype pair by throwing
        // IllegalArgumentException. It is caught here and turned into a RemoteErrorException, so
        // callers get a protocol error rather than an argument error.
        try {
            code = PacketSizes.getCode(frameType, frameSubtype);
        } catch (final IllegalArgumentException e) {
            // Bytes concatenate as signed decimals, so a type of 0xF0 appears as -16. The thrown
            // message leaves out the MESSAGES[0] prefix, which only the logged copy carries.
            final String message = MESSAGES[4] + frameType
                    + MESSAGES[5] + frameSubtype;
            logger.warn(ErrorCodes.EC_F7_034, MESSAGES[0] + message);

            throw new RemoteErrorException(message);
        }

        if (!(sequenced)) {
            // parseByCode takes a plain InputStream, so the request readers receive no sequence
            // number.
            return parseByCode(code, in);
        } else {
            // The sequence number becomes the flag. Zero selects the plain response table; any
            // other value hands the frame to ExtendedResponse.
            return parseByCodeAndFlag(code, in, in.getSequenceNumber());
        }
    }

    private static ProtocolMessage parseByCode(final int code, final InputStream in) throws IOException {

        // Each case delegates to one class's static reader with the same stream. Codes 2, 17, 18,
        // 74 and 77 all use ReadStatusRequest. Codes absent from the table, such as 4 to 7, fall
        // to the default.
        switch (code) {
            case 0:
                return ShutdownRequest.read(in);

            case 1:
                return GetLoaderVersionRequest.read(in);

            case 2:
                return ReadStatusRequest.read(in);

            case 3:
                return ProbeRequest.read(in);

            case 8:
                return ListFilesRequest.parse(in);

            case 11:
                return ResetRequest.read(in);

            case 12:
                return PhoneLockResetRequest.read(in);

            case 13:
                return DataPacket.parse(in);

            case 14:
                return RangePacket.parse(in);

            case 15:
                return StreamOpener.parse(in);

            case 16:
                return FinishPacket.read(in);

            case 17:
                return ReadStatusRequest.read(in);

            case 18:
                return ReadStatusRequest.read(in);

            case 20:
                // The GDFS readers take a second argument: 0 for codes 20, 21, 23, 24 and 25, and
                // 1 for codes 27, 28, 30, 31 and 32, so each pair of codes reuses one class.
                return GdfsPathRequest.parse(in, 0);

            case 21:
                return AutoStartGdfsRequest.parse(in, 0);

            case 23:
                return ReadGdfsUnitRequest.parse(in, 0);

            case 24:
                return ReadAllGdfsUnitsRequest.parse(in, 0);

            case 25:
                return WriteGdfsUnitRequest.parse(in, 0);

            case 27:
                return GdfsPathRequest.parse(in, 1);

            case 28:
                return AutoStartGdfsRequest.parse(in, 1);

            case 30:
                return ReadGdfsUnitRequest.parse(in, 1);

            case 31:
                return ReadAllGdfsUnitsRequest.parse(in, 1);

            case 32:
                return WriteGdfsUnitRequest.parse(in, 1);

            case 35:
                return StartFileSystemRequest.read(in);

            case 40:
                return FileInfoRequest.parse(in);

            case 46:
                return FileListRequest.parse(in);

            case 48:
                return ReadFileRequest.parse(in);

            case 52:
                return GetFreeSpaceRequest.parse(in);

            case 53:
                return GetFileSizeRequest.parse(in);

            case 54:
                return CreateDirectoryRequest.parse(in);

            case 60:
                return PutFileRequest.parse(in);

            case 61:
                return OpenTaRequest.parse(in);

            case 62:
                return CloseTaRequest.read(in);

            case 63:
                return ReadTaUnitRequest.read(in);

            case 64:
                return WriteTaUnitRequest.parse(in);

            case 65:
                return ReadAllTaUnitsRequest.parse(in);

            case 66:
                return WriteFileRequest.read(in);

            case 67:
                return Part22StartVerificationRequest.read(in);

            case 68:
                return Part22SendSeedRequest.parse(in);

            case 69:
                return Part22ChallengeResponseRequest.parse(in);

            case 74:
                return ReadStatusRequest.read(in);

            case 77:
                return ReadStatusRequest.read(in);
            // An unknown request code raises ProtocolException, while the response path raises
            // RemoteErrorException for the same case, so callers can tell the two apart by type.
            default: {
                final String message = MESSAGES[2] + code;
                logger.warn(ErrorCodes.EC_F7_035, MESSAGES[0] + message);
                throw new ProtocolException(message);
            }
        }
    }

    /**
     * flag is the frame's sequence number. It is checked before the code, so one response code can
     * be parsed in two different ways.
     */
    private static ProtocolMessage parseByCodeAndFlag(final int code, final InputStream in, final int flag)
            throws IOException {
        // A nonzero flag takes precedence over the code: every such frame goes to ExtendedResponse
        // with both code and flag, and the switch below is skipped.
        if (flag != 0) {
            return ExtendedResponse.parse(code, in, flag);
        }

        switch (code) {
            // Codes 0 and 11 are rejected on the response path. Each logs its own ErrorCodes value
            // and throws RemoteErrorException with a fixed text, whereas the request path parses
            // both codes.
            case 0: {
                final String message = MESSAGES[1];
                logger.warn(ErrorCodes.EC_F7_036, MESSAGES[0] + message);
                throw new RemoteErrorException(message);
            }

            case 1:
                return AsciiString.parse(in);

            case 2:
                return PropertyStatusResponse.parse(in);

            case 3:
                return CapabilityFlags.read(in);

            case 5:
                return TwoByteValue.parse(in);

            // All these codes share GenericResponse, which gets the code as well as the stream.
            // Codes 39, 41, 72, 75, 76 and 81 appear only here and have no request entry in
            // parseByCode.
            case 8:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 20:
            case 21:
            case 25:
            case 27:
            case 28:
            case 32:
            case 35:
            case 39:
            case 40:
            case 41:
            case 48:
            case 53:
            case 54:
            case 60:
            case 61:
            case 62:
            case 63:
            case 65:
            case 67:
            case 69:
            case 72:
            case 75:
            case 76:
            case 77:
            case 81:
                return GenericResponse.parse(code, in);

            case 11: {
                final String message = MESSAGES[3];
                logger.warn(ErrorCodes.EC_F7_037, MESSAGES[0] + message);
                throw new RemoteErrorException(message);
            }

            case 17:
                return DumpFlashResponse.parse(in);

            // As on the request path, codes 23 and 24 pass 0 and codes 30 and 31 pass 1 to the
            // same two GDFS readers.
            case 23:
                return GdfsUnitResponse.parse(in, 0);

            case 24:
                return GdfsUnitListResponse.parse(in, 0);

            case 30:
                return GdfsUnitResponse.parse(in, 1);

            case 31:
                return GdfsUnitListResponse.parse(in, 1);

            // Codes 44 and 45 use two different readers, the Utf16StringArray and
            // Utf16StringArrayWide classes.
            case 44:
                return Utf16StringArray.parse(in);

            case 45:
                return Utf16StringArrayWide.parse(in);

            case 46:
                return UnsignedIntValue.parse(in);

            case 49:
                return FileBytesResponse.parse(in);

            case 52:
                return FileAccessRequest.read(in);

            case 64:
                return TaUnitResponse.parse(in);

            case 66:
                return TAUnitList.read(in);

            case 68:
                return Part22SeedResponse.parse(in);

            case 70:
                return AuthMethodsResponse.parse(in);

            case 71:
                return Part96VerificationResponse.parse(in);

            case 73:
                return Part96SeedResponse.parse(in);

            case 74:
                return FlashStatisticsResponse.parse(in);

            case 78:
                return BlockSizeResponse.parse(in);

            case 79:
                return RawBytes.parse(in);

            case 80:
                return EightByteValue.parse(in);

            // An unknown response code is logged with EC_F7_038 and raised as
            // RemoteErrorException, with the same MESSAGES[2] prefix and code suffix as on the
            // request path.
            default: {
                final String message = MESSAGES[2] + code;
                logger.warn(ErrorCodes.EC_F7_038, MESSAGES[0] + message);
                throw new RemoteErrorException(message);
            }
        }
    }
}
