/*
 * Declares the operations on a phone reached through the native SFI layer, each taking the channel
 * it acts on. These cover connecting and disconnecting, sending a typed file of known size, and
 * reading fields of the phone's information such as IMEI, phone name, security mode, and software
 * and customization ids. The last operation switches the phone to flash mode, and most reads
 * report failures as ChannelException.
 */
package com.sonyericsson.cs.device.io.sfi;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Protocol towards a phone through the native SFI flash layer: its information, typed files and flash mode.
 */
public interface SFIProtocol extends GenericProtocol {

    boolean connect(GenericCommunicationChannel channel) throws IOException;

    boolean disconnect(GenericCommunicationChannel channel) throws IOException;

    /**
     * Sends a file of the given type (the FILETYPE_ constants of the native layer).
     */
    void sendFile(GenericCommunicationChannel channel, InputStream inputStream, int fileType, long fileSize)
            throws LocalIoException, ChannelException, IOException;

    String getImei(GenericCommunicationChannel channel) throws ChannelException, UnsupportedEncodingException;

    String getCustomizationVersion(GenericCommunicationChannel channel) throws ChannelException;

    String getCustomizationId(GenericCommunicationChannel channel) throws ChannelException;

    String getPhoneName(GenericCommunicationChannel channel) throws ChannelException;

    String getSecurityMode(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareId(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareVersion(GenericCommunicationChannel channel) throws ChannelException;

    void enterFlashMode(GenericCommunicationChannel channel) throws ChannelException;
}
