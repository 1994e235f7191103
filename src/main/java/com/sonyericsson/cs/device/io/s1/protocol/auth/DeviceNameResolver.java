/*
 * Keeps one Device record per channel in a single shared instance. ProtocolRegistry stores the
 * properties response into a record after reading command 1, and callers then ask the record for
 * version, platform and packet length. Channels are held weakly, so a record disappears once its
 * channel is no longer referenced elsewhere. Version and platform stay null until properties have
 * been stored for that channel.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ConnectionSettings;
import com.sonyericsson.cs.device.io.s1.protocol.packet.responses.PropertiesResponse;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * What is known of the phone behind each channel: the properties it last sent, its protocol version and platform
 * read from them, and the packet length to use with it.
 */
public final class DeviceNameResolver {

    public static int flowFlag;

    private static final DeviceNameResolver INSTANCE = new DeviceNameResolver();

    /** The property names of the version and the platform: texts of the program that are hidden (empty). */
    private static final String[] KEYS = { "", "" };

    /**
     * WeakHashMap is not thread safe by itself; resolve guards every access with the instance
     * lock.
     */
    private final Map<GenericCommunicationChannel, Device> devices = new WeakHashMap<GenericCommunicationChannel, Device>();

    private DeviceNameResolver() {
    }

    public static DeviceNameResolver getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the record on first use, so it never returns null, and every caller for one channel
     * gets the same record.
     */
    public synchronized Device resolve(final GenericCommunicationChannel channel) {
        Device device = devices.get(channel);
        if (device == null) {
            device = new Device();
            devices.put(channel, device);
        }
        return device;
    }

    public Device getDevice(final GenericCommunicationChannel channel) {
        return resolve(channel);
    }

    public String getProtocolVersion(final Properties properties) {
        // Gives an empty text when the property is absent.
        return properties.getProperty(KEYS[0], "");
    }

    /**
     * Package private, so only classes of this package, such as ProtocolRegistry, attach
     * properties to a record.
     */
    void setProperties(final GenericCommunicationChannel channel, final PropertiesResponse properties) {
        resolve(channel).properties = properties;
    }

    /**
     * The phone behind one channel.
     */
    public static final class Device {
        /**
         * Volatile so that properties stored by one thread are seen by readers on other threads
         * without the resolver's lock.
         */
        private volatile PropertiesResponse properties;

        public String getVersion() throws ProtocolException {
            // The first read of the properties parses them and may throw ProtocolException.
            return properties == null ? null : INSTANCE.getProtocolVersion(properties.getProperties());
        }

        public String getPlatform() throws ProtocolException {
            return properties == null ? null : properties.getProperties().getProperty(KEYS[1]);
        }

        /** @return the longest payload of one packet, the buffer size of the connection */
        public int getMaxPacketLength() {
            // Builds a fresh ConnectionSettings on each call, so the length ignores this channel's
            // properties; ProtocolInitializer sizes the SIN header buffer from it.
            return new ConnectionSettings().getWriteBufferSize();
        }
    }
}
