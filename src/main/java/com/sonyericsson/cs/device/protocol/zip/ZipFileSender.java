package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.filesystem.FileCreatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessor;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Writes the entries of a zip file to the file system of the phone.
 */
public class ZipFileSender {

    public void sendZipFile(FileCreatingProtocol protocol, GenericCommunicationChannel channel, InputStream zipFile)
            throws IOException {
        new ZipExtractor(new FileSystemAccessor(protocol, channel)).extractAll(new ZipEntryReader(new ZipInputStream(
                zipFile)));
    }
}
