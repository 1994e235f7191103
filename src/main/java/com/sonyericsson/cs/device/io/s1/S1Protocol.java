/*
 * Declares the S1 device operations: sending loaders, SIN and TA files, reading and writing TA
 * units, querying identifiers, versions, certificate names and lock states, and the Part96 and
 * SAKE authentication steps. The operations of four other protocol interfaces are combined into
 * one type. Every method is given the GenericCommunicationChannel to use on each call rather than
 * holding one.
 */
package com.sonyericsson.cs.device.io.s1;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSendingProtocol;
import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@a
public interface S1Protocol extends GenericProtocol, TaFileSendingProtocol, Part96AuthenticatingProtocol,
        SakeAuthenticatingProtocol {

    /**
     * The loader content comes in as a stream. Channel and read failures are reported as
     * IOException.
     */
    void sendSinLoader(GenericCommunicationChannel com, InputStream sinLoaderStream) throws IOException;

    void sendSinFile(GenericCommunicationChannel com, InputStream sinFileStream) throws IOException;

    /**
     * Unlike the other members, this declares only LocalIoException, so callers handle that type
     * here. The long flag and the ModifyDataContent array are passed alongside the parsed TA file.
     */
    void sendTAFile(GenericCommunicationChannel com, TAFileParser parser, long flag, ModifyDataContent[] modifyDatas)
            throws LocalIoException;

    /**
     * This getter and those that follow return their values as String, leaving any parsing to the
     * caller.
     */
    String getEromAid(GenericCommunicationChannel com) throws IOException;

    String getLoaderAid(GenericCommunicationChannel com) throws IOException;

    String getSoftwareAid(GenericCommunicationChannel com) throws IOException;

    String getCustomizationAid(GenericCommunicationChannel com) throws IOException;

    String getProtocolVersion(GenericCommunicationChannel com) throws IOException;

    String getSinVersion(GenericCommunicationChannel com) throws IOException;

    String getAuthMethods(GenericCommunicationChannel com) throws IOException;

    String getPublicKeyHash(GenericCommunicationChannel com) throws IOException;

    String getDevID(GenericCommunicationChannel com) throws IOException;

    String getManID(GenericCommunicationChannel com) throws IOException;

    String getMemoryDeviceInfo(GenericCommunicationChannel com) throws IOException;

    /**
     * Raw byte form of the version response. The cached and fresh variants share one signature and
     * differ only by name.
     */
    byte[] getCachedVersionResponseBytes(GenericCommunicationChannel com) throws IOException;

    byte[] getFreshVersionResponseBytes(GenericCommunicationChannel com) throws IOException;

    /**
     * The name is used as it stands. The rate is an int.
     */
    void setBauderate(GenericCommunicationChannel com, int baudrate) throws IOException;

    /**
     * The String parameter unknown is passed through as the caller supplies it.
     */
    void shutdown(GenericCommunicationChannel com, String unknown) throws IOException;

    List<TAUnit> readAllTA(GenericCommunicationChannel com) throws IOException;

    /**
     * TA units are addressed by a long id here.
     */
    TAUnit readTaUnit(GenericCommunicationChannel com, long id) throws IOException;

    void writeTaUnit(GenericCommunicationChannel com, TAUnit unit) throws IOException;

    void setLoaderConfiguration(GenericCommunicationChannel com, byte[] sicfBinary, byte[] mapp) throws IOException;

    String getDeviceId(GenericCommunicationChannel com) throws IOException;

    String getLoaderVersion(GenericCommunicationChannel com) throws IOException;

    String getEromVersion(GenericCommunicationChannel com) throws IOException;

    /**
     * This timeout is an int, while readMemoryImage takes a long timeout, so only the latter can
     * express values beyond the int range.
     */
    PartitionEntry[] getPartitionList(GenericCommunicationChannel com, int timeout) throws IOException;

    /**
     * The offset is a long, but length is an int, which caps a single read at Integer.MAX_VALUE
     * bytes.
     */
    byte[] readMemoryImage(GenericCommunicationChannel com, long partitionId, long offset, int length, long timeout)
            throws IOException;

    /**
     * Takes a response as bytes and returns bytes.
     */
    byte[] bindToHardware(GenericCommunicationChannel com, byte[] response) throws IOException;

    String getEROMRootCertName(GenericCommunicationChannel com) throws IOException;

    String getHWConfRootCert(GenericCommunicationChannel com) throws IOException;

    String getSIMlockRootCertName(GenericCommunicationChannel com) throws IOException;

    String getLoaderRootCertName(GenericCommunicationChannel com) throws IOException;

    String getSWRootCertName(GenericCommunicationChannel com) throws IOException;

    String getCUSTRootCertName(GenericCommunicationChannel com) throws IOException;

    String getProductId(GenericCommunicationChannel com) throws IOException;

    String getRootingStatus(GenericCommunicationChannel com) throws IOException;

    String getHardwareRevisionNumber(GenericCommunicationChannel com) throws IOException;

    /**
     * Each boolean check has a legacy variant below with the same signature.
     */
    boolean isFactoryFresh(GenericCommunicationChannel com) throws IOException;

    boolean isSIMLocked(GenericCommunicationChannel com) throws IOException;

    boolean isActivated(GenericCommunicationChannel com) throws IOException;

    boolean legacyIsFactoryFresh(GenericCommunicationChannel com) throws IOException;

    boolean legacyIsSIMLocked(GenericCommunicationChannel com) throws IOException;

    boolean legacyIsActivated(GenericCommunicationChannel com) throws IOException;

    /**
     * The withComId flag is passed to each Part96 step, and each step returns the bytes it
     * produces.
     */
    byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel com, boolean withComId,
            byte[] challengeResponse) throws IOException;

    byte[] part96SendRandomSeed(GenericCommunicationChannel com, boolean withComId, byte[] randomSeed)
            throws IOException;

    byte[] part96StartVerification(GenericCommunicationChannel com, boolean withComId) throws IOException;

    /**
     * The channel is the second parameter here, unlike every other method, where it comes first.
     */
    byte[] verifySakeDeviceCert(byte[] signedHash, GenericCommunicationChannel com) throws IOException;

    byte[] getSakeHello(GenericCommunicationChannel com) throws IOException;

    /**
     * The TA to open is given as an int taid, while closeTa takes no identifier.
     */
    void openTa(GenericCommunicationChannel com, int taid) throws IOException;

    void closeTa(GenericCommunicationChannel com) throws IOException;

}
