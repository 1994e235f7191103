/*
 * Runs the host side of the device authentication handshake over a communication channel, handing
 * packet splitting, acknowledgements and device error retrieval to a private S1Transport. Each
 * public method sends one request and then reads exactly one reply, so calls must follow the
 * device's turn order. The hello step returns the device's initial data. The certificate step
 * sends a hash after a fixed request and returns reply data only when the reply's status bytes are
 * zero. Generic data exchanges read a data response (type 16) rather than the byte response (type
 * 17) used by the authentication commands.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.payloads.BinaryBlob;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.BinaryPayload;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.BytesResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.DataResponse;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

/**
 * S1 Authentcation exchange between host and device.
 */
public class AuthExchange {

    private static final LoggerInterface log = LoggingHandler.createLogger();

    /**
     * Log texts for the certificate check, filled once by the static block; index 0 is logged on
     * success and index 1 on rejection.
     */
    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    /**
     * Each instance owns its own transport, which only passes calls through to the channel it is
     * given.
     */
    private final S1Transport transport = new S1Transport();

    /** Strings are kept XOR-encoded in the class and decoded once on class load. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // positions 0, 5 and 10 share a key; running the same pass twice gives back the input.
            switch (index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    /** Sends the given data and returns the data of the device's response. */
    public byte[] exchangeData(final GenericCommunicationChannel channel,
            final byte[] dataToSend,
            final long timeout) throws IOException {

        // The transport splits large data into several packets and waits for an acknowledgement
        // after each one except the last.
        transport.sendRequest(channel, new BinaryBlob(dataToSend), timeout);

        // Expected type 16 is parsed as a DataResponse, so the cast holds; a device error makes
        // readResponse throw before anything is returned.
        final DataResponse result = (DataResponse) transport.readResponse(channel, 16, timeout);
        return result.getData();
    }

    /**
     * Initial exchange always contain hello request followed by hello response.
     *
     * @param channel the channel
     * @param timeout the timeout
     * @return initial data in response.
     * @throws IOException on channel errors
     */
    public byte[] sendHello(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        // The hello request carries only the fixed command bytes and no extra data.
        transport.sendRequest(channel, new BinaryPayload(SakeAuthenticatingProtocol.HELLO_REQUEST), timeout);
        final byte[] helloResponse = readAuthResponse(channel, timeout);
        return ByteUtils.getSubByteArray(helloResponse, 4, helloResponse.length - 4); // skip header, command and error code.
    }

    public byte[] verifyDeviceCert(final byte[] totalHash, final GenericCommunicationChannel channel, final long timeout)
            throws IOException {
        // The request is the fixed verify command bytes with the hash appended directly after
        // them.
        byte[] payload = ByteUtils.concatenateByteArrays(SakeAuthenticatingProtocol.VERIFY_DEVICE_CERT_REQUEST, totalHash);
        transport.sendRequest(channel, new BinaryPayload(payload), timeout);

        final byte[] result = readAuthResponse(channel, timeout);

        // Bytes 2 and 3 of the reply hold the status. A reply starting {h, c, 0, 1} yields null,
        // while {h, c, 0, 0, a, b} yields {a, b}.
        if (!Arrays.equals(ByteUtils.getSubByteArray(result, 2, 2), new byte[] {0, 0})) {
            log.info(strings[1]);
            // A rejected certificate comes back as null rather than as an exception, so callers
            // must check for null.
            return null;
        }
        log.info(strings[0]);

        return ByteUtils.getSubByteArray(result, 4, result.length - 4); // skip header, command and error code.
    }

    private byte[] readAuthResponse(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        // Expected type 17 always parses to a BytesResponse, which both authentication steps read
        // from.
        return ((BytesResponse) transport.readResponse(channel, 17, timeout)).getData();
    }

}
