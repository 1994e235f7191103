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
    private final static String[] STRINGS;
    private S1Transport transport;
    private static LoggerInterface logger;

    public byte[] authenticateStepTwo(final GenericCommunicationChannel genericCommunicationChannel, final boolean b, final byte[] array, final long n) throws IOException {
        if (b) {
            return this.sendOnly(genericCommunicationChannel, array, n);
        }
        final AuthResult sendAuthRequest = this.sendAuthRequest(genericCommunicationChannel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_TWO, array, n);
        if (Arrays.equals(AuthResult.keyOf(sendAuthRequest), Part96AuthenticatingProtocol.STATE_TWO)) {
            AuthenticationCommands.logger.debug(AuthenticationCommands.STRINGS[4]);
            return null;
        }
        if (Arrays.equals(AuthResult.keyOf(sendAuthRequest), Part96AuthenticatingProtocol.STATE_ZERO)) {
            AuthenticationCommands.logger.debug(AuthenticationCommands.STRINGS[2]);
            return AuthResult.payloadOf(sendAuthRequest);
        }
        final String s = AuthenticationCommands.STRINGS[3];
        AuthenticationCommands.logger.info(s);
        throw new RemoteErrorException(s);
    }

    private byte[] fetchChallenge(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        return this.stripHeader(this.sendRawCommand(genericCommunicationChannel, new byte[0], n).getData());
    }

    public AuthenticationCommands() {
        this.transport = new S1Transport();
    }

    private byte[] sendOnly(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array, final long n) throws IOException {
        this.sendRawCommand(genericCommunicationChannel, array, n);
        return null;
    }

    private byte[] sendForResponse(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array, final long n) throws IOException {
        return this.sendRawCommand(genericCommunicationChannel, array, n).getData();
    }

    // Drops the 14-byte header; returns null when nothing follows it.
    private byte[] stripHeader(final byte[] array) {
        byte[] array2 = null;
        if (array != null && array.length > 14) {
            array2 = new byte[array.length - 14];
            System.arraycopy(array, 14, array2, 0, array2.length);
        }
        return array2;
    }

    public byte[] initAuthentication(final GenericCommunicationChannel genericCommunicationChannel, final boolean b, final long n) throws IOException {
        if (b) {
            return this.fetchChallenge(genericCommunicationChannel, n);
        }
        final AuthResult sendAuthRequest = this.sendAuthRequest(genericCommunicationChannel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_ZERO, Part96AuthenticatingProtocol.PART96_INIT_VERIFICATION, n);
        if (!Arrays.equals(AuthResult.keyOf(sendAuthRequest), Part96AuthenticatingProtocol.STATE_ZERO)) {
            final String s = AuthenticationCommands.STRINGS[0];
            AuthenticationCommands.logger.info(s);
            throw new RemoteErrorException(s);
        }
        return this.stripHeader(AuthResult.payloadOf(sendAuthRequest));
    }

    private AuthResult sendAuthRequest(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array, final byte[] array2, final byte[] array3, final long n) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new BinaryPayload(ArrayUtils.concatenateByteArrays(ArrayUtils.concatenateByteArrays(array, array2), array3)), n);
        final byte[] c = ((BytesResponse)this.transport.receive(genericCommunicationChannel, 17, n)).getData();
        final byte[] subByteArray = ArrayUtils.getSubByteArray(c, 0, 2);
        final byte[] subByteArray2 = ArrayUtils.getSubByteArray(c, 2, 2);
        final byte[] subByteArray3 = ArrayUtils.getSubByteArray(c, 4, c.length - 4);
        if (Arrays.equals(subByteArray, array)) {
            return new AuthResult(subByteArray2, subByteArray3);
        }
        final String s = AuthenticationCommands.STRINGS[1];
        AuthenticationCommands.logger.info(s);
        throw new RemoteErrorException(s);
    }

    public byte[] authenticateStepOne(final GenericCommunicationChannel genericCommunicationChannel, final boolean b, final byte[] array, final long n) throws IOException {
        if (b) {
            return this.sendForResponse(genericCommunicationChannel, array, n);
        }
        final AuthResult sendAuthRequest = this.sendAuthRequest(genericCommunicationChannel, Part96AuthenticatingProtocol.METHOD_PART96, Part96AuthenticatingProtocol.STATE_ONE, array, n);
        if (!Arrays.equals(AuthResult.keyOf(sendAuthRequest), Part96AuthenticatingProtocol.STATE_ONE)) {
            final String s = AuthenticationCommands.STRINGS[0];
            AuthenticationCommands.logger.info(s);
            throw new RemoteErrorException(s);
        }
        return AuthResult.payloadOf(sendAuthRequest);
    }

    private BytesResponse sendRawCommand(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array, final long n) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new BinaryPayload(array), n);
        return (BytesResponse)this.transport.receive(genericCommunicationChannel, 17, n);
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
