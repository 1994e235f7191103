/*
 * Runs a device authentication exchange in three calls, initAuthentication, authenticateStepOne
 * and authenticateStepTwo, each sending one request through this object's S1Transport and reading
 * one reply. With useSttFile true, the caller's bytes go out unwrapped through sendRawCommand.
 * Otherwise sendAuthRequest prefixes them with METHOD_PART96 and a state value (zero, one and two
 * for the three calls) and splits the reply into echoed method, state key and data, and the
 * calling method checks the key. A mismatch is logged at info level and raised as
 * RemoteErrorException with a message from STRINGS.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.payloads.BinaryPayload;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.BytesResponse;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

public class AuthenticationCommands {
    /**
     * Log and exception messages, filled once by the static initializer and read by fixed index.
     */
    private final static String[] STRINGS;
    private S1Transport transport;
    private static LoggerInterface logger;

    /**
     * Returns null when the device answers STATE_TWO or when useSttFile is set, and returns the
     * reply data when it answers STATE_ZERO, so a null result alone does not show which path ran.
     */
    public byte[] authenticateStepTwo(final GenericCommunicationChannel channel, final boolean useSttFile, final byte[] challengeResponse, final long timeout) throws IOException {
        if (useSttFile) {
            return this.sendOnly(channel, challengeResponse, timeout);
        }
        final AuthResult result = this.sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_TWO, challengeResponse, timeout);
        // The key is the two bytes at reply offsets 2 and 3 copied by sendAuthRequest, and
        // Arrays.equals compares their content.
        if (Arrays.equals(AuthResult.keyOf(result), Part96AuthenticatingProtocol.STATE_TWO)) {
            AuthenticationCommands.logger.debug(AuthenticationCommands.STRINGS[4]);
            return null;
        }
        if (Arrays.equals(AuthResult.keyOf(result), Part96AuthenticatingProtocol.STATE_ZERO)) {
            AuthenticationCommands.logger.debug(AuthenticationCommands.STRINGS[2]);
            return AuthResult.payloadOf(result);
        }
        // Any other key, STATE_ONE included, ends the step as a failure.
        final String error = AuthenticationCommands.STRINGS[3];
        AuthenticationCommands.logger.info(error);
        throw new RemoteErrorException(error);
    }

    /**
     * Sends an empty request and strips the 14-byte header from the whole raw reply, whereas the
     * wrapped path in initAuthentication strips it only after the four-byte method and key prefix.
     */
    private byte[] fetchChallenge(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        return this.stripHeader(this.sendRawCommand(channel, new byte[0], timeout).getData());
    }

    public AuthenticationCommands() {
        this.transport = new S1Transport();
    }

    /**
     * The reply is still received with code 17, like every other request here, but its content is
     * discarded.
     */
    private byte[] sendOnly(final GenericCommunicationChannel channel, final byte[] data, final long timeout) throws IOException {
        this.sendRawCommand(channel, data, timeout);
        return null;
    }

    private byte[] sendForResponse(final GenericCommunicationChannel channel, final byte[] data, final long timeout) throws IOException {
        return this.sendRawCommand(channel, data, timeout).getData();
    }

    // Drops the 14-byte header; returns null when nothing follows it.
    private byte[] stripHeader(final byte[] data) {
        byte[] payload = null;
        // The test is strictly greater than 14: a 14-byte input gives null rather than an empty
        // array, and a 20-byte input gives the six bytes at indices 14 to 19.
        if (data != null && data.length > 14) {
            payload = new byte[data.length - 14];
            System.arraycopy(data, 14, payload, 0, payload.length);
        }
        return payload;
    }

    public byte[] initAuthentication(final GenericCommunicationChannel channel, final boolean useSttFile, final long timeout) throws IOException {
        if (useSttFile) {
            return this.fetchChallenge(channel, timeout);
        }
        final AuthResult result = this.sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_ZERO, Part96AuthenticatingProtocol.PART96_INIT_VERIFICATION, timeout);
        // The device must echo STATE_ZERO back for the first step to count as started.
        if (!Arrays.equals(AuthResult.keyOf(result), Part96AuthenticatingProtocol.STATE_ZERO)) {
            final String error = AuthenticationCommands.STRINGS[0];
            AuthenticationCommands.logger.info(error);
            throw new RemoteErrorException(error);
        }
        // Example: a 24-byte reply loses 4 bytes of method and key in sendAuthRequest and 14 more
        // here, leaving 6.
        return this.stripHeader(AuthResult.payloadOf(result));
    }

    private AuthResult sendAuthRequest(final GenericCommunicationChannel channel, final byte[] method, final byte[] state, final byte[] payload, final long timeout) throws IOException {
        // The request is method, then state, then payload, in that order.
        this.transport.sendMessage(channel, new BinaryPayload(ArrayUtils.concatenateByteArrays(ArrayUtils.concatenateByteArrays(method, state), payload)), timeout);
        final byte[] response = ((BytesResponse)this.transport.receive(channel, 17, timeout)).getData();
        // Example: a 10-byte reply splits into method bytes 0–1, key bytes 2–3 and six data bytes
        // from offset 4.
        final byte[] answeredMethod = ArrayUtils.getSubByteArray(response, 0, 2);
        final byte[] key = ArrayUtils.getSubByteArray(response, 2, 2);
        final byte[] data = ArrayUtils.getSubByteArray(response, 4, response.length - 4);
        // Only the echoed method is checked here, and the state key is left for each caller to
        // judge.
        if (Arrays.equals(answeredMethod, method)) {
            return new AuthResult(key, data);
        }
        final String error = AuthenticationCommands.STRINGS[1];
        AuthenticationCommands.logger.info(error);
        throw new RemoteErrorException(error);
    }

    /**
     * Neither path removes a header: STT mode returns the full raw reply data, and the wrapped
     * mode returns the data after method and key.
     */
    public byte[] authenticateStepOne(final GenericCommunicationChannel channel, final boolean useSttFile, final byte[] beaconData, final long timeout) throws IOException {
        if (useSttFile) {
            return this.sendForResponse(channel, beaconData, timeout);
        }
        final AuthResult result = this.sendAuthRequest(channel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_ONE, beaconData, timeout);
        if (!Arrays.equals(AuthResult.keyOf(result), Part96AuthenticatingProtocol.STATE_ONE)) {
            final String error = AuthenticationCommands.STRINGS[0];
            AuthenticationCommands.logger.info(error);
            throw new RemoteErrorException(error);
        }
        return AuthResult.payloadOf(result);
    }

    /**
     * The cast requires receive with code 17 to yield a BytesResponse, and any other type raises
     * ClassCastException.
     */
    private BytesResponse sendRawCommand(final GenericCommunicationChannel channel, final byte[] data, final long timeout) throws IOException {
        this.transport.sendMessage(channel, new BinaryPayload(data), timeout);
        return (BytesResponse)this.transport.receive(channel, 17, timeout);
    }

    // Each string is decoded by XOR with a repeating five-value mask.
    static {
        final String[] encoded = { "", "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                final int mask;
                // The mask cycles with index % 5, so indices 0 and 5 both use 3 and index 7 uses
                // 59.
                switch (index % 5) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 111;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    default:
                        mask = 125;
                        break;
                }
                chars[index] = (char)(chars[index] ^ mask);
                ++index;
            }
            strings[n] = new String(chars).intern();
        }
        STRINGS = strings;
        AuthenticationCommands.logger = LoggingHandler.createLogger();
    }
}
