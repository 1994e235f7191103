/*
 * Gathers the flashing operations for an A2 phone in one interface, alongside the GDFS, file
 * system, TA and authentication operations it inherits. Each method takes the channel to work on
 * as its first argument, and most declare IOException for a failed exchange. Connection state is
 * carried out of one channel and into another through A2ConnectionProperties.
 */
package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.authenticate.Part22AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileCreatingProtocol;
import com.sonyericsson.cs.device.protocol.gdfs.GDFSFileSendingProtocol;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSendingProtocol;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The flash loader protocol of A2 phones: loaders, software, TA and GDFS units, file system and authentication.
 */
public interface A2Protocol extends GenericProtocol, GDFSFileSendingProtocol, FileCreatingProtocol,
        Part22AuthenticatingProtocol, Part96AuthenticatingProtocol, SakeAuthenticatingProtocol,
        TaFileSendingProtocol {

    void sendLoaderOnLoader(GenericCommunicationChannel channel, InputStream stream, byte partNumber)
            throws IOException;

    String getLoaderVersion(GenericCommunicationChannel channel) throws IOException;

    void sendSignedSoftware(GenericCommunicationChannel channel, InputStream stream) throws IOException;

    void sendSignedFileArchive(GenericCommunicationChannel channel, InputStream stream) throws IOException;

    void sendZipFile(GenericCommunicationChannel channel, InputStream zipfile) throws IOException;

    /**
     * Unlike the other send methods, this one declares only LocalIoException; the byte total and
     * modArray are passed alongside the parsed TA file.
     */
    void sendTAFile(GenericCommunicationChannel channel, TAFileParser taparser, long totalNrOfbytes,
            ModifyDataContent[] modArray) throws LocalIoException;

    /**
     * bytemode is passed as text, and NumberFormatException is declared for text that is not a
     * number.
     */
    void setECCMode(GenericCommunicationChannel channel, String bytemode) throws NumberFormatException, IOException;

    void enableUSBHighSpeed(GenericCommunicationChannel channel) throws IOException;

    /**
     * Only openTa receives a TA type; readTaUnit, writeTaUnit and closeTa take none.
     */
    void openTa(GenericCommunicationChannel channel, int taType) throws IOException;

    TAUnit readTaUnit(GenericCommunicationChannel channel, long unitnr) throws IOException;

    void writeTaUnit(GenericCommunicationChannel channel, TAUnit unit) throws IOException;

    void closeTa(GenericCommunicationChannel channel) throws IOException;

    void startFileSystem(GenericCommunicationChannel channel) throws IOException;

    void autoStartGdfs(GenericCommunicationChannel channel, int partnr) throws IOException;

    /**
     * The block and unit numbers are longs, matching the unsigned four-byte fields that
     * GdfsUnitListResponse reads.
     */
    GdfsUnit readGdfsUnit(GenericCommunicationChannel channel, int partnr, long blocknr, long unitnr)
            throws IOException;

    void phoneLockReset(GenericCommunicationChannel channel) throws IOException;

    /**
     * Declares ChannelException and RemoteErrorException instead of the general IOException.
     */
    void shutdown(GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException;

    /**
     * Pairs with setConnectionProperties: the value read from one channel has the type the other
     * call takes, so counters and packet sizes can be moved onto a new channel.
     */
    A2ConnectionProperties getConnectionProperties(GenericCommunicationChannel channel);

    void setConnectionProperties(GenericCommunicationChannel channel, A2ConnectionProperties properties);
}
