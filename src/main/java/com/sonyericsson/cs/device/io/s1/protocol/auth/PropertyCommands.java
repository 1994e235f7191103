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
    private final static String[] STRINGS;
    private static LoggerInterface logger;
    private S1Transport transport;

    public void sendCommandCode(final GenericCommunicationChannel genericCommunicationChannel, final int n, final long n2) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new BaudRateSetting(n), n2);
        this.transport.receive(genericCommunicationChannel, 2, n2);
    }

    String formatProperties(final Properties p0) {
        final StringBuilder builder = new StringBuilder();
        if (Integer.parseInt(DeviceNameResolver.getInstance().getProtocolVersion(p0).trim()) < Integer.parseInt(PropertyCommands.STRINGS[0])) {
            builder.append(p0.getProperty(PropertyCommands.STRINGS[2]));
            if (DeviceNameResolver.flowFlag != 0) {
                builder.append(p0.getProperty(PropertyCommands.STRINGS[1]));
            }
        }
        else {
            builder.append(p0.getProperty(PropertyCommands.STRINGS[1]));
        }
        builder.append("");
        builder.append(p0.getProperty(PropertyCommands.STRINGS[3]));
        return builder.toString();
    }

    public String readValue(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        final Properties c = this.requestProperties(genericCommunicationChannel, n).getProperties();
        final String property = c.getProperty(PropertyCommands.STRINGS[4]);
        if (!PropertyCommands.STRINGS[7].equals(property) && !PropertyCommands.STRINGS[6].equals(property)) {
            return this.formatProperties(c);
        }
        final String s = PropertyCommands.STRINGS[5];
        PropertyCommands.logger.warn(ErrorCodes.EC_F6_021, s);
        throw new ProtocolException(s);
    }

    public void setState(final GenericCommunicationChannel genericCommunicationChannel, final String s, final long n) throws IOException {
        final int flag = DeviceNameResolver.flowFlag;
        int n2 = -1;
        match: {
            if (s != null && s.equals(PropertyCommands.STRINGS[10])) {
                n2 = 0;
                if (flag == 0) {
                    break match;
                }
            }
            if (s != null && s.equals(PropertyCommands.STRINGS[9])) {
                n2 = 1;
                if (flag == 0) {
                    break match;
                }
            }
            if (s != null && s.equals(PropertyCommands.STRINGS[8])) {
                n2 = 3;
            }
        }
        final ResultCode resultCode = new ResultCode(n2);
        this.transport.sendMessage(genericCommunicationChannel, resultCode, n);
        this.transport.receive(genericCommunicationChannel, 4, n);
    }

    public String readDescription(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        final Properties c = this.requestProperties(genericCommunicationChannel, n).getProperties();
        final String property = c.getProperty(PropertyCommands.STRINGS[12]);
        final String property2 = c.getProperty(PropertyCommands.STRINGS[4]);
        final boolean equals = PropertyCommands.STRINGS[7].equals(property2);
        if (property == null) {
            final String s = PropertyCommands.STRINGS[11];
            PropertyCommands.logger.warn(ErrorCodes.EC_F6_01C, s);
            throw new ProtocolException(s);
        }
        if (equals) {
            return IdConverter.convertId(property, DeviceNameResolver.getInstance().getDevice(genericCommunicationChannel).getPlatform());
        }
        return IdConverter.normalizeId(property);
    }

    public PartitionEntry[] listFiles(final GenericCommunicationChannel genericCommunicationChannel, final int n, final long n2) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new ByteValue(n), n2);
        return ((Type21Response)this.transport.receive(genericCommunicationChannel, 21, n2)).getFiles();
    }

    public String readProperty(final GenericCommunicationChannel genericCommunicationChannel, final String s, final long n) throws IOException {
        return this.requestProperties(genericCommunicationChannel, n).getProperties().getProperty(s);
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

    public void sendAuthResponse(final GenericCommunicationChannel genericCommunicationChannel, final byte[] array, final byte[] array2, final long n) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new ByteArrayPair(array, array2), n);
        this.transport.receive(genericCommunicationChannel, 25, n);
    }

    public PropertiesResponse requestProperties(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        return ProtocolRegistry.forTransport(this.transport, n).readProperties(genericCommunicationChannel);
    }

    public PropertiesResponse resetAndRequestProperties(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        ProtocolRegistry.forTransport(this.transport, n).channelRemovedEvent(genericCommunicationChannel);
        return this.requestProperties(genericCommunicationChannel, n);
    }

    public byte[] readBlock(final GenericCommunicationChannel genericCommunicationChannel, final long n, final long n2, final int n3, final long n4, final long n5) throws IOException {
        this.transport.sendMessage(genericCommunicationChannel, new CompositeRecord(n, n2, n3, n4), n5);
        return ((DataResponse)this.transport.receive(genericCommunicationChannel, 14, n5)).getData();
    }

    public String readStatus(final GenericCommunicationChannel genericCommunicationChannel, final long n) throws IOException {
        final Properties c = this.requestProperties(genericCommunicationChannel, n).getProperties();
        final String property = c.getProperty(PropertyCommands.STRINGS[4]);
        if (!PropertyCommands.STRINGS[13].equals(property) && !PropertyCommands.STRINGS[15].equals(property)) {
            if (PropertyCommands.STRINGS[6].equals(property)) {
                final String error = PropertyCommands.STRINGS[14];
                PropertyCommands.logger.warn(ErrorCodes.EC_F6_01F, error);
                throw new ProtocolException(error);
            }
            return this.formatProperties(c);
        }
        else {
            final String error2 = PropertyCommands.STRINGS[16];
            PropertyCommands.logger.warn(ErrorCodes.EC_F6_01E, error2);
            throw new ProtocolException(error2);
        }
    }

    public PropertyCommands() {
        this.transport = new S1Transport();
    }
}
