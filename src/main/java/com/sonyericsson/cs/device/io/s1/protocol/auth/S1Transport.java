/*
 * Frames protocol elements into S1 packets on a communication channel and reassembles the device's
 * replies into typed response objects. A payload is cut into packets no larger than the channel's
 * maximum length, and each packet except the last waits for an acknowledgement. Incoming packets
 * that report more data are acknowledged and joined. The joined bytes are parsed by a numeric
 * response type. When a send fails or the device answers with an error packet, the device's error
 * text is fetched with an empty request and a type 7 properties reply. That text is then raised as
 * a RemoteErrorException. The class holds no instance state; the per-channel packet length is
 * looked up again before each read and send.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ErrorResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.io.s1.protocol.packet.Packet;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.device.io.s1.protocol.packet.payloads.EmptyPayload;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.ByteArrayResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.BytesResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.DataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.NameResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.PropertiesResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type02Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type03Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type04Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type05Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type06Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type08Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type09Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type10Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type11Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type13Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type18Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type21Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type25Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.UnitDataResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class S1Transport {
    /**
     * Shared by all instances to log transport warnings and errors.
     */
    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Log and exception texts, filled once by the static block; entries 6 to 8 are property keys
     * read by formatErrorMessage.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /** Strings are kept XOR-encoded in the class and decoded once on class load. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // Same position-modulo-5 XOR scheme as the authentication class but with different
            // keys, so texts are not interchangeable between the two classes.
            switch (index % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected void sendRequest(final GenericCommunicationChannel channel, final ProtocolElement request, final long timeout) throws IOException {
        try {
            // The timeout is set on the channel before any write, so the acknowledgement reads in
            // the loop also use it.
            channel.setReadTimeout(timeout);
            // The buffer is sized once per request, and every non-final packet is exactly this
            // long.
            final int maximumPacketLength = readLength(channel);
            final byte[] buffer = new byte[maximumPacketLength];
            final byte[] payload = request.getPayload();
            int offset = 0;

            // The payload is split into packets of the maximum length; each packet but the last is acknowledged.
            while (true) {
                // With maximum 100 and payload 250, packets of 100 and 100 are sent with
                // acknowledgements, then a final 50. A payload of exactly 200 sends 100, then a
                // final 100. An empty payload sends one empty final packet.
                if (offset >= payload.length - maximumPacketLength) {
                    final byte[] lastPacket = new byte[payload.length - offset];
                    System.arraycopy(payload, offset, lastPacket, 0, lastPacket.length);
                    // The fourth argument is false only for the final packet; non-final packets
                    // pass true and then wait for an acknowledgement.
                    final Packet packet = new Packet(request.getCommand(), false, true, false, lastPacket);
                    channel.writeBytes(packet.toBytes());
                    break;
                }
                System.arraycopy(payload, offset, buffer, 0, maximumPacketLength);

                final Packet packet = new Packet(request.getCommand(), false, true, true, buffer);
                channel.writeBytes(packet.toBytes());
                // The acknowledgement packet is read and discarded; only its arrival matters
                // before the next chunk is copied into the reused buffer.
                Packet.readPacket(channel, readLength(channel));
                offset += maximumPacketLength;
            }
        } catch (IOException e) {
            // An empty request is the one readErrorText sends, so it only logs here instead of
            // fetching error text again; this stops readErrorText from calling itself over and
            // over.
            if (request instanceof EmptyPayload) {
                log.error(ErrorCodes.EC_F6_00D, strings[11]);
                return;
            }
            // Any other send failure asks the device for its error text, which may itself throw if
            // that exchange fails.
            final String errmsg = readErrorText(channel, timeout);
            log.warn(ErrorCodes.EC_F6_006, errmsg);
            throw new RemoteErrorException(errmsg);
        }
    }

    protected void sendStream(final GenericCommunicationChannel channel, final InputStream payload, final long timeout) throws IOException {
        try {
            channel.setReadTimeout(timeout);

            // Two buffers of the maximum length let the code look one chunk ahead and tell whether
            // the chunk about to be sent is the last one.
            final int maximumPacketLength = readLength(channel);
            final byte[] even = new byte[maximumPacketLength];
            final byte[] odd = new byte[maximumPacketLength];
            // Both buffers are filled before the first send. If the second gets no bytes, the
            // first is sent straight away as the final packet, which may be empty.
            int copiedEven = StreamUtils.fillArray(payload, even);
            int copiedOdd = StreamUtils.fillArray(payload, odd);

            // Two buffers alternate so it is known whether more data follows the one being sent.
            boolean writeEven = true;
            // The odd buffer's count decides this at first, because whether the even chunk is last
            // depends on data existing after it.
            boolean streamAvailable = copiedOdd > 0;

            while (true) {
                if (streamAvailable) {
                    // Command 6 is fixed for streamed data. Non-final packets send the whole
                    // buffer whatever the fill count was.
                    final Packet packet = new Packet(6, false, true, true, writeEven ? even : odd);
                    channel.writeBytes(packet.toBytes());

                    // The acknowledgement is read with the length found at the start rather than
                    // being looked up again.
                    Packet.readPacket(channel, maximumPacketLength);

                    // After sending, the buffer just sent is refilled, and its count decides
                    // whether the other buffer is still non-final. For 2.5 buffers of data: even
                    // sent, refilled with 0.5; odd sent, refilled with 0; even sent as the final
                    // partial packet.
                    if (writeEven) {
                        copiedEven = StreamUtils.fillArray(payload, even);
                        streamAvailable = copiedEven > 0;
                    } else {
                        copiedOdd = StreamUtils.fillArray(payload, odd);
                        streamAvailable = copiedOdd > 0;
                    }
                    writeEven = !writeEven;
                } else {
                    // The final packet is trimmed to the bytes actually read into the buffer whose
                    // turn it is.
                    final byte[] lastPacket = new byte[writeEven ? copiedEven : copiedOdd];
                    System.arraycopy(writeEven ? even : odd, 0, lastPacket, 0, writeEven ? copiedEven : copiedOdd);
                    final Packet packet = new Packet(6, false, true, false, lastPacket);
                    channel.writeBytes(packet.toBytes());
                    break;
                }
            }
        } catch (IOException e) {

            final String errmsg = readErrorText(channel, timeout);
            log.warn(ErrorCodes.EC_F6_015,
                    errmsg);
            throw new RemoteErrorException(errmsg);
        }
    }

    /**
     * Same as sendRequest; it exists as a package-level name for the same operation.
     */
    void sendMessage(final GenericCommunicationChannel channel, final ProtocolElement request, final long timeout) throws IOException {
        sendRequest(channel, request, timeout);
    }

    /**
     * Same as readResponse, with its error handling, under a package-level name.
     */
    FrameCounter receive(final GenericCommunicationChannel channel, final int expected, final long timeout) throws IOException {
        return readResponse(channel, expected, timeout);
    }

    public FrameCounter readResponse(final GenericCommunicationChannel channel, final int expected, final long timeout)
            throws IOException {
        final FrameCounter resp = readRawResponse(channel, expected, timeout);
        // The error packet's own parsed content is not returned; the readable text comes from a
        // separate error-text exchange.
        if (resp instanceof ErrorResponse) {
            log.debug(strings[5]);
            final String errmsg = readErrorText(channel, timeout);
            log.warn(ErrorCodes.EC_F6_017, errmsg);
            throw new RemoteErrorException(errmsg);
        }
        return resp;
    }

    /**
     * Returns either a typed response or an ErrorResponse without throwing for device errors;
     * readResponse and readErrorText each decide how to treat the error.
     */
    private FrameCounter readRawResponse(final GenericCommunicationChannel channel, final int expected, final long timeout) throws IOException {
        channel.setReadTimeout(timeout);

        Packet packet = Packet.readPacket(channel, readLength(channel));

        byte[] payload = packet.getPayload();

        // Each packet announcing more data is acknowledged before the next one is read.
        while (packet.hasMore()) {
            // The acknowledgement reuses the received command with all flags false and no data.
            final Packet ack = new Packet(packet.getCommand(), false, false, false, new byte[] {});
            channel.writeBytes(ack.toBytes());
            packet = Packet.readPacket(channel, readLength(channel));
            payload = ArrayUtils.concatenateByteArrays(payload, packet.getPayload());
        }

        // Only the last packet's error flag decides how the joined payload is parsed.
        return packet.isError() ? parseErrorResponse(expected, payload) : parseResponse(expected, payload);
    }

    private FrameCounter parseErrorResponse(final int expected, final byte[] packet) throws RemoteErrorException {

        // Error packets are accepted for the same response types parseResponse knows; 15, 19, 20,
        // 22 to 24 and any other value throw.
        switch (expected) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 21:
            case 25:

                return ErrorResponse.parse(expected, packet);

            default:
                // The unknown type appears in hexadecimal, so 26 shows as 1a.
                final String errMessage = strings[3] + Integer.toHexString(expected);
                log.warn(ErrorCodes.EC_F6_02B, strings[4] + errMessage);
                throw new RemoteErrorException(errMessage);
        }
    }

    private FrameCounter parseResponse(final int expected, final byte[] payload) throws RemoteErrorException, ProtocolException {

        // The caller's expected type alone picks the parser; nothing in the payload is checked to
        // confirm it.
        switch (expected) {
            case 1:
                return NameResponse.parse(payload);

            case 2:
                return Type02Response.parse(payload);

            case 3:
                return Type03Response.parse(payload);

            case 4:
                return Type04Response.parse(payload);

            case 5:
                return Type05Response.parse(payload);

            case 6:
                return Type06Response.parse(payload);

            case 7:
                return PropertiesResponse.parse(payload);

            case 8:
                return Type08Response.parse(payload);

            case 9:
                return Type09Response.parse(payload);

            case 10:
                return Type10Response.parse(payload);

            case 11:
                return Type11Response.parse(payload);

            case 12:
                return UnitDataResponse.parse(payload);

            case 13:
                return Type13Response.parse(payload);

            case 14:
                return ByteArrayResponse.parse(payload);

            case 16:
                return DataResponse.parse(payload);

            case 17:
                return BytesResponse.parse(payload);

            case 18:
                return Type18Response.parse(payload);

            case 21:
                return Type21Response.parse(payload);

            case 25:
                return Type25Response.parse(payload);

            // Same rejection as for error packets, but logged with its own error code.
            default:
                final String errMessage = strings[3] + Integer.toHexString(expected);
                log.warn(ErrorCodes.EC_F6_02C, strings[4] + errMessage);
                throw new RemoteErrorException(errMessage);
        }
    }

    private String readErrorText(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        log.debug(strings[1]);

        // Sending an empty request whose send failure only logs keeps this path from calling
        // itself again.
        final EmptyPayload request = new EmptyPayload();
        sendRequest(channel, request, timeout);

        // Type 7 asks for a properties reply holding the error description.
        final FrameCounter result = readRawResponse(channel, 7, timeout);
        if (result instanceof ErrorResponse) {
            // An error while fetching the error text gives a fixed message and no device text.
            throw new RemoteErrorException(strings[2]);
        } else if (result instanceof PropertiesResponse) {
            return formatErrorMessage(((PropertiesResponse) result).getProperties());
        }
        // Any other parsed type is unexpected here and ends in an unchecked exception rather than
        // an IOException.
        final String errmsg = strings[0];
        log.error(ErrorCodes.EC_F6_01A, errmsg);
        throw new RuntimeException(errmsg);
    }

    /**
     * Builds main message, then optional detail, then optional code, each joined by a fixed
     * separator text; absent detail or code adds nothing.
     */
    private static String formatErrorMessage(final Properties errmsgInfo) {
        final String detail = errmsgInfo.getProperty(strings[6]);
        final String errcode = errmsgInfo.getProperty(strings[8]);
        final String errmsg = errmsgInfo.getProperty(strings[7]);
        final StringBuilder errmsgbuilder = new StringBuilder();
        // If the main message property is missing, StringBuilder appends the text null.
        errmsgbuilder.append(errmsg);
        if (detail != null) {
            errmsgbuilder.append(strings[10] + detail);
        }
        if (errcode != null) {
            errmsgbuilder.append(strings[9] + errcode);
        }
        return errmsgbuilder.toString();
    }

    /**
     * Looked up through the shared resolver on every call, so each packet read and send uses the
     * channel's current maximum length.
     */
    private int readLength(final GenericCommunicationChannel channel) {
        return DeviceNameResolver.getInstance().resolve(channel).getMaxPacketLength();
    }
}
