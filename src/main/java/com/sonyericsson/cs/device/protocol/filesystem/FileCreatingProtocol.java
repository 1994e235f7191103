/*
 * Declares the file operations a device protocol offers: existence checks, upload, download,
 * delete, directory creation, listing and changing the current directory. Every call takes the
 * GenericCommunicationChannel explicitly, so an implementation need hold no connection of its own.
 */
package com.sonyericsson.cs.device.protocol.filesystem;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

@com.sonyericsson.cs.generic.annotation.Exported
public interface FileCreatingProtocol
{
    public boolean fileOrDirectoryExists(GenericCommunicationChannel channel, String path) throws IOException;

    /**
     * Takes the target path, the rights to set, the byte count and a stream supplying the data;
     * failures may surface as remote, local or channel errors.
     */
    public void putFile(GenericCommunicationChannel channel, String path, FileSystemAccessRights rights, long filesize, InputStream fileData)
        throws RemoteErrorException, LocalIoException, ChannelException, IOException;

    public void deleteFile(GenericCommunicationChannel channel, String path) throws IOException;

    public void createDirectory(GenericCommunicationChannel channel, String path) throws ChannelException, IOException;

    public String[] listDirectories(GenericCommunicationChannel channel) throws IOException;

    public String[] listFiles(GenericCommunicationChannel channel) throws IOException;

    public void changeCurrentDir(GenericCommunicationChannel channel, String path) throws IOException;

    public byte[] getFile(GenericCommunicationChannel channel, String path) throws IOException;
}
