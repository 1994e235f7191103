package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.Exported;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@Exported
public interface SakeAuthenticatingProtocol
{
    public static final byte[] HELLO_REQUEST = { 0, 1, 0, 0, 0 };
    public static final byte[] VERIFY_DEVICE_CERT_REQUEST = { 0, 1, 0, 1 };

    /**
     * Reads a sake hello request.
     * 
     * @param channel
     *            - A {@link GenericCommunicationChannel} towards the device
     * @return A sake hello request.
     * @throws IOException
     */
    public byte[] getSakeHello(GenericCommunicationChannel channel) throws IOException;

    /**
     * Verifies certificate data.
     * 
     * @param certData
     *            - Certificate data
     * @param channel
     *            - A {@link GenericCommunicationChannel} towards the device
     * @throws IOException
     */
    public byte[] verifySakeDeviceCert(byte[] certData, GenericCommunicationChannel channel) throws IOException;

    /**
     * Reads authentication methods from device.
     * 
     * @param channel
     *            - A {@link GenericCommunicationChannel} towards the device
     * @return the authentication methods
     */
    public String getAuthMethods(GenericCommunicationChannel channel) throws IOException;
}
