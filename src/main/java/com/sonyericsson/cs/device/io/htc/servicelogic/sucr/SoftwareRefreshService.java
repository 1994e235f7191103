/*
 * Performs a software refresh on an HTC device over a channel taken from the service logic
 * context. The constructor fetches the HTC protocol service by key. Execute then sets the memory
 * card ID and version, does the handshake and password, streams the data file, records statistics
 * and passes a ShutdownRestart to the context's restart call. An exception anywhere in that
 * sequence yields a SERVICE_FAILED result, and the opened stream is closed either way.
 * ShutdownRestart reaches the protocol again through getProtocol.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil.SoftwareComponent;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Service logic which performs a software update.
 */
public class SoftwareRefreshService implements ServiceLogic {
    public	static boolean flipFlag = false;
	/**
	 * Index 0 names the file property read for statistics, 1 the protocol service lookup, 2 the
	 * password and 3 the data file parameter.
	 */
	private static final String[] lookupKeys = { decode(""), decode(""), decode(""), decode("") };
    private HTCProtocol protocol;
    /**
     * Execute sets this, and executeRestart then replaces it with the channel returned by restart.
     * createInstance returns a new object with its own copy.
     */
    private GenericCommunicationChannel channel;

    /*
     * Reverses the XOR obfuscation applied to string constants.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Uses the same cyclic XOR as Activator but with its own five keys. Index 4 gives key
            // 73, and index 5 wraps back to 45.
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SoftwareRefreshService() throws InvalidSyntaxException {
    	boolean _flipFlag;

    	_flipFlag= Activator.toggleFlag;
        
        ProtocolServiceUtilityImpl utility = new ProtocolServiceUtilityImpl(FrameworkUtil.getBundle(getClass()).getBundleContext());
        // The cast requires the service found under this key to be an HTCProtocol; if it is not, a
        // ClassCastException ends construction.
        this.protocol = (HTCProtocol) utility.getProtocolService(lookupKeys[1]);
        if (_flipFlag) {
            flipFlag = ! flipFlag;
        }
    }

    public ServiceLogic createInstance() throws InvalidSyntaxException {
        return new SoftwareRefreshService();
    }

    public ServiceResult execute(ServiceLogicContext commands, ServiceLogicParameters resources) {
        ServiceResult sr = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
        channel = commands.getChannel();
        InputStream is = null;
        // If no parameter is found, an exception occurs inside the try at the latest at
        // getFileSize, so the result becomes SERVICE_FAILED.
        TessFile dataFile = (TessFile) resources.getParameter(TessFile.class, lookupKeys[3]);

        try {
            protocol.setMemorycardID("", channel);
            protocol.setMemorycardVersion("", channel);

            protocol.handshake(channel);
            protocol.password(lookupKeys[2], channel);

            is = resources.openStream(dataFile);
            sendFile(channel, is, dataFile.getFileSize());

            // storeStatistics swallows its own errors, so they never block the restart or change
            // the result.
            storeStatistics(commands.getStatisticsUtil(), dataFile);
            // The restart comes after the transfer; if it throws, the result is SERVICE_FAILED
            // even though the file was already sent.
            executeRestart(channel, commands);

            sr = new ServiceResult(ServiceResultType.SUCCESSFUL);
        } catch (Exception e) {
            sr = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
        } finally {
            // Runs on both paths; is is still null if the failure came before openStream.
            StreamUtils.closeInputStream(is);
        }

        return sr;
    }

    private void sendFile(GenericCommunicationChannel channel, InputStream source, long size) throws IOException, LocalIoException {

        protocol.sendNBHFile(channel, source, size);
    }

    private void storeStatistics(StatisticsUtil stats, TessFile dataFile) {
        try {
            String id = dataFile.getProperty(lookupKeys[0]);
            String ver = dataFile.getVersion();
            stats.storeSoftwareAfter(SoftwareComponent.SW1, id, ver);
        } catch (Exception e) { /* ignore */
        }
    }

    private void executeRestart(GenericCommunicationChannel ioSession, ServiceLogicContext commands) throws ServiceException {
        // ShutdownRestart gets the session from before the restart, while the field takes the
        // channel that restart returns.
        channel = commands.restart(new ShutdownRestart(this, ioSession), 60000);
    }
    
    /**
     * Static accessor that lets ShutdownRestart read its owner's private protocol field.
     */
    static HTCProtocol getProtocol(SoftwareRefreshService callerInstance) {
    	return callerInstance.protocol;
    }
}
