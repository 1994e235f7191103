/*
 * Sends single device commands over this object's S1Transport, reads the reply to each, and
 * derives identity strings from the device's property set. Property readers call
 * requestProperties, which gets a protocol object from ProtocolRegistry for the transport and
 * timeout and reads a Properties set. readValue, readStatus and readDescription then test the
 * status property named by STRINGS[4] against fixed values before formatting or converting.
 * formatProperties picks which properties to join from the reported protocol version and
 * DeviceNameResolver.flowFlag, which setState also reads, and rejections are logged as warnings
 * with an ErrorCodes value and thrown as ProtocolException.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.BaudRateSetting;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.ByteArrayPair;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.ByteValue;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.CompositeRecord;
import com.sonyericsson.cs.device.io.s1.protocol.payloads.ResultCode;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.DataResponse;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.Type21Response;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.PropertiesResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Properties;

public class PropertyCommands {
    /**
     * Property names, expected values, a version threshold and messages, decoded once in the
     * static initializer and used by fixed index.
     */
    private final static String[] STRINGS;
    private static LoggerInterface logger;
    /**
     * Each instance has its own transport, created in the constructor, and every command and
     * property request goes through it.
     */
    private S1Transport transport;

    /**
     * The reply is read but not examined, so only an exception from receive reports failure.
     */
    public void sendCommandCode(final GenericCommunicationChannel channel, final int baudrate, final long timeout) throws IOException {
        this.transport.sendMessage(channel, new BaudRateSetting(baudrate), timeout);
        this.transport.receive(channel, 2, timeout);
    }

    String formatProperties(final Properties properties) {
        final StringBuilder builder = new StringBuilder();
        // Both sides go through Integer.parseInt, so a non-integer version or STRINGS[0] throws
        // NumberFormatException, while the version is trimmed first so surrounding whitespace is
        // tolerated.
        if (Integer.parseInt(DeviceNameResolver.getInstance().getProtocolVersion(properties).trim()) < Integer.parseInt(PropertyCommands.STRINGS[0])) {
            // Below the threshold the STRINGS[2] value comes first, and STRINGS[1] follows only
            // when flowFlag is non-zero; at or above the threshold only STRINGS[1] is used.
            builder.append(properties.getProperty(PropertyCommands.STRINGS[2]));
            if (DeviceNameResolver.flowFlag != 0) {
                builder.append(properties.getProperty(PropertyCommands.STRINGS[1]));
            }
        }
        else {
            builder.append(properties.getProperty(PropertyCommands.STRINGS[1]));
        }
        builder.append("");
        // StringBuilder.append of a null String writes the text null, so a missing property
        // appears as that word instead of failing.
        builder.append(properties.getProperty(PropertyCommands.STRINGS[3]));
        return builder.toString();
    }

    public String readValue(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        final Properties properties = this.requestProperties(channel, timeout).getProperties();
        final String property = properties.getProperty(PropertyCommands.STRINGS[4]);
        // A null status matches neither constant and goes on to formatting; only the STRINGS[7]
        // and STRINGS[6] values are refused, with EC_F6_021.
        if (!PropertyCommands.STRINGS[7].equals(property) && !PropertyCommands.STRINGS[6].equals(property)) {
            return this.formatProperties(properties);
        }
        final String error = PropertyCommands.STRINGS[5];
        PropertyCommands.logger.warn(ErrorCodes.EC_F6_021, error);
        throw new ProtocolException(error);
    }

    public void setState(final GenericCommunicationChannel channel, final String reason, final long timeout) throws IOException {
        final int flag = DeviceNameResolver.flowFlag;
        // The code stays -1 when reason is null or matches none of STRINGS[10], STRINGS[9] and
        // STRINGS[8], and -1 is still sent.
        int code = -1;
        // With flowFlag 0 the first matching test breaks out and keeps code 0 or 1. With a
        // non-zero flag no break happens and every later test still runs, so a reason equal to
        // STRINGS[8] ends as 3 even if it also matched an earlier string.
        match: {
            if (reason != null && reason.equals(PropertyCommands.STRINGS[10])) {
                code = 0;
                if (flag == 0) {
                    break match;
                }
            }
            if (reason != null && reason.equals(PropertyCommands.STRINGS[9])) {
                code = 1;
                if (flag == 0) {
                    break match;
                }
            }
            if (reason != null && reason.equals(PropertyCommands.STRINGS[8])) {
                code = 3;
            }
        }
        final ResultCode resultCode = new ResultCode(code);
        this.transport.sendMessage(channel, resultCode, timeout);
        // The reply is read and not examined.
        this.transport.receive(channel, 4, timeout);
    }

    public String readDescription(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        final Properties properties = this.requestProperties(channel, timeout).getProperties();
        final String property = properties.getProperty(PropertyCommands.STRINGS[12]);
        final String property2 = properties.getProperty(PropertyCommands.STRINGS[4]);
        final boolean equals = PropertyCommands.STRINGS[7].equals(property2);
        // The identifier from STRINGS[12] is required whatever the status is, and its absence
        // raises EC_F6_01C.
        if (property == null) {
            final String error = PropertyCommands.STRINGS[11];
            PropertyCommands.logger.warn(ErrorCodes.EC_F6_01C, error);
            throw new ProtocolException(error);
        }
        // A status equal to STRINGS[7] makes the identifier convert for the platform of the device
        // DeviceNameResolver returns for this channel, and any other status, null included, only
        // normalizes it; readValue refuses this same status.
        if (equals) {
            return IdConverter.convertId(property, DeviceNameResolver.getInstance().getDevice(channel).getPlatform());
        }
        return IdConverter.normalizeId(property);
    }

    public PartitionEntry[] listFiles(final GenericCommunicationChannel channel, final int partition, final long timeout) throws IOException {
        this.transport.sendMessage(channel, new ByteValue(partition), timeout);
        // The cast requires receive with code 21 to return a Type21Response.
        return ((Type21Response)this.transport.receive(channel, 21, timeout)).getFiles();
    }

    public String readProperty(final GenericCommunicationChannel channel, final String name, final long timeout) throws IOException {
        // Each call makes a fresh property request, and Properties.getProperty returns null when
        // the name is absent.
        return this.requestProperties(channel, timeout).getProperties().getProperty(name);
    }

    // Each string is decoded by XOR with a repeating five-value mask.
    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length) {
                final int mask;
                // The mask order by index % 5 is 79, 1, 104, 51, 33, so index 6 uses 1.
                switch (index % 5) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    default:
                        mask = 33;
                        break;
                }
                chars[index] = (char)(chars[index] ^ mask);
                ++index;
            }
            strings[n] = new String(chars).intern();
        }
        STRINGS = strings;
        PropertyCommands.logger = LoggingHandler.createLogger();
    }

    public void sendAuthResponse(final GenericCommunicationChannel channel, final byte[] config, final byte[] signature, final long timeout) throws IOException {
        // Config and signature travel together as one ByteArrayPair, and the reply is discarded.
        this.transport.sendMessage(channel, new ByteArrayPair(config, signature), timeout);
        this.transport.receive(channel, 25, timeout);
    }

    public PropertiesResponse requestProperties(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        // A protocol object is looked up on every call with this instance's transport and timeout,
        // then reads from the given channel.
        return ProtocolRegistry.forTransport(this.transport, timeout).readProperties(channel);
    }

    public PropertiesResponse resetAndRequestProperties(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        // channelRemovedEvent runs first, on a protocol object looked up separately from the one
        // requestProperties fetches next.
        ProtocolRegistry.forTransport(this.transport, timeout).channelRemovedEvent(channel);
        return this.requestProperties(channel, timeout);
    }

    public byte[] readBlock(final GenericCommunicationChannel channel, final long memoryBank, final long offset, final int length, final long targetAddress, final long timeout) throws IOException {
        // Bank, offset, length and target address go out in one CompositeRecord, and the reply
        // must be a DataResponse for the cast.
        this.transport.sendMessage(channel, new CompositeRecord(memoryBank, offset, length, targetAddress), timeout);
        return ((DataResponse)this.transport.receive(channel, 14, timeout)).getData();
    }

    public String readStatus(final GenericCommunicationChannel channel, final long timeout) throws IOException {
        final Properties properties = this.requestProperties(channel, timeout).getProperties();
        final String property = properties.getProperty(PropertyCommands.STRINGS[4]);
        // Statuses STRINGS[13] and STRINGS[15] fail with EC_F6_01E and STRINGS[6] fails with
        // EC_F6_01F. Anything else, null included, is formatted, so unlike readValue this method
        // accepts STRINGS[7].
        if (!PropertyCommands.STRINGS[13].equals(property) && !PropertyCommands.STRINGS[15].equals(property)) {
            if (PropertyCommands.STRINGS[6].equals(property)) {
                final String error = PropertyCommands.STRINGS[14];
                PropertyCommands.logger.warn(ErrorCodes.EC_F6_01F, error);
                throw new ProtocolException(error);
            }
            return this.formatProperties(properties);
        }
        else {
            final String error2 = PropertyCommands.STRINGS[16];
            PropertyCommands.logger.warn(ErrorCodes.EC_F6_01E, error2);
            throw new ProtocolException(error2);
        }
    }

    public PropertyCommands() {
        // This transport is separate from the one each AuthenticationCommands instance creates.
        this.transport = new S1Transport();
    }
}
