/*
 * Runs a software content refresh on a device over an A2 connection, as the service logic that
 * Activator registers. execute opens eight parameter file streams and sends a protrom image, then
 * four loaders in a fixed order, then signed security and DRM content, and then a zip image after
 * the file system is started. On a reset request it also writes several TA and GDFS units, then
 * records identification and statistics data and shuts the device down. The protocol services are
 * looked up once in the constructor. The channel field is shared by every helper and is replaced
 * if reconnectIfNeeded restarts the device. TA unit 4683 holds a flag byte that is set to 1 before
 * the signed writes when it reads 0 or cannot be read, and is cleared to 0 only after all the
 * other steps succeed.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.devicemanager.DeviceManagerSettings;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.Color;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.IOException;
import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

/**
 * Service logic for software update refresh.
 * 
 */
public class SoftwareUpdateRefresh implements ServiceLogic {
	
	private final static LoggerInterface logger = LoggingHandler.createLogger();
	/**
	 * Callers read this array by fixed index, so reordering its entries changes which parameter
	 * name, identifier or log text each caller gets.
	 */
	private static final String[] serviceNames = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	private A2Protocol a2Protocol;
	private ProtromProtocol protromProtocol;
	/**
	 * Set at the start of each execute and replaced by restartDevice after a USB restart; every
	 * helper sends through this field.
	 */
	private GenericCommunicationChannel channel;
	/**
	 * Flipped in the constructor whenever Activator.toggle is true, and checked at the end of
	 * execute to decide whether Activator.toggle is flipped.
	 */
	public static boolean toggle = false;
	
	/**
	 * XOR-decodes an encoded string literal.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// Uses the same scheme as Activator.decode with a different set of five keys, so
			// strings made for one class cannot be read with the other's keys.
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Constructor, retrieve the services.
	 * @throws InvalidSyntaxException
	 */
	public SoftwareUpdateRefresh() throws InvalidSyntaxException {
		// Both services are found through this class's own bundle context. Each cast throws
		// ClassCastException if the registered service has a different type.
		BundleContext bcontext = FrameworkUtil.getBundle(this.getClass())
				.getBundleContext();
		ProtocolServiceUtilityImpl su = new ProtocolServiceUtilityImpl(bcontext);
		protromProtocol = (ProtromProtocol) su.getProtocolService(serviceNames[9]);
		a2Protocol = (A2Protocol) su.getProtocolService(serviceNames[10]);
		if (Activator.toggle) {
		    SoftwareUpdateRefresh.toggle = !SoftwareUpdateRefresh.toggle;
		}
	}
	
    public ServiceLogic createInstance() throws InvalidSyntaxException {
		// Each call returns a new instance with its own protocol lookups and channel field.
		return new SoftwareUpdateRefresh();
	}
	
	public ServiceResult execute(ServiceLogicContext serviceLogicContext,
			ServiceLogicParameters serviceLogicData) {
		// Replaced on the success path and in the catch block, so execute returns NOT_APPLICABLE
		// only if an Error escapes the try.
		ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);
		channel = serviceLogicContext.getChannel();
		// The streams are declared outside the try so the finally block can close them; any stream
		// not yet opened is still null at that point.
		InputStream fsProtromStream = null, b1Stream = null, b2Stream = null, b3Stream = null, b4Stream = null, securityStream = null, drmStream = null,
		    zipDataStream = null;
		 
		// The parameter names are taken from serviceNames by index, and the indices are not in
		// file order, so check the index when adding a file.
		final TessFile fsProtromImage = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[4]);
		final TessFile b1LoaderImage = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[3]);
		final TessFile b2LoaderImage = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[1]);
		final TessFile b3LoaderImage = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[5]);
		final TessFile b4LoaderImage = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[6]);
		final TessFile drm = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[2]);
		final TessFile security = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[7]);
		final TessFile zipData = (TessFile) serviceLogicData.getParameter(TessFile.class, serviceNames[8]);
		//CHECKSTYLE OFF: MagicNumber
		final byte id = 2, id1 = 1;
		//CHECKSTYLE ON: MagicNumber
		
		try {
			// All eight streams are opened before anything is sent, so an exception from
			// openStream reaches the catch before the device receives any data.
			fsProtromStream = serviceLogicData.openStream(fsProtromImage);
			b1Stream = serviceLogicData.openStream(b1LoaderImage);
			b2Stream = serviceLogicData.openStream(b2LoaderImage);
			b3Stream = serviceLogicData.openStream(b3LoaderImage);
			b4Stream = serviceLogicData.openStream(b4LoaderImage);
			drmStream = serviceLogicData.openStream(drm);
			securityStream = serviceLogicData.openStream(security);
			zipDataStream = serviceLogicData.openStream(zipData);
			protromProtocol.sendProtromFile(channel, fsProtromStream);
            // The loaders go in the order b1, b2, b3, b4, and each send is followed by
            // getLoaderVersion. b3 is sent with id1 (1) and the others with id (2).
            a2Protocol.sendLoaderOnLoader(channel, b1Stream, (byte) id);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, b2Stream, (byte) id);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, b3Stream, (byte) id1);
            a2Protocol.getLoaderVersion(channel);
            a2Protocol.sendLoaderOnLoader(channel, b4Stream, (byte) id);
            a2Protocol.getLoaderVersion(channel);
            // This call may replace the channel field, so every call after it uses the channel
            // returned by the restart.
            reconnectIfNeeded(serviceLogicContext);
            a2Protocol.setECCMode(channel, "");
            // A null result (read failed) or 0 causes flag byte 1 to be written. Any other value
            // leaves TA unit 4683 unchanged until the final clear.
            final Integer check = readTaInteger();
            //CHECKSTYLE OFF: MagicNumber
            final byte id2 = 1;
            //CHECKSTYLE ON: MagicNumber
            if (check == null || check == 0) {
            	writeFlagByte(id2);
            }
            // The security content is sent before the DRM content, and startFileSystem must come
            // before the zip is sent.
            a2Protocol.sendSignedSoftware(channel, securityStream);
            a2Protocol.sendSignedSoftware(channel, drmStream);
            a2Protocol.startFileSystem(channel);
            a2Protocol.sendZipFile(channel, zipDataStream);
            
            // The zeroed TA/GDFS 6228 units are written first, then the default units;
            // resetGdfsUnit runs only if TA unit 4194 has a nonzero byte in its first 20.
            if (serviceLogicContext.isResetRequested()) {
            	writeTaGdfsUnit();
            	writeDefaultGdfsUnits();
            	if (hasTaData()) {
            		resetGdfsUnit();
            	}
            }
            checkIdentification(serviceLogicContext);
            storeSoftwareVersions(serviceLogicContext.getStatisticsUtil(), security, zipData);
            // Reached only if every step above succeeded, so any failure leaves the flag byte as
            // written earlier.
            writeFlagByte((byte) 0);
            a2Protocol.shutdown(channel);
            result = new ServiceResult(ServiceResultType.SUCCESSFUL);
		} catch (Exception e) {
			// Any exception from the sends, the reset writes, checkIdentification or shutdown ends
			// up here with its cause attached.
			result = new ServiceResult(ServiceResultType.SERVICE_FAILED, e);
		} finally {
			// Runs on both success and failure, so all eight parameter streams are released before
			// the result is returned.
			StreamUtils.closeInputStream(fsProtromStream);
			StreamUtils.closeInputStream(b1Stream);
			StreamUtils.closeInputStream(b2Stream);
			StreamUtils.closeInputStream(b3Stream);
			StreamUtils.closeInputStream(b4Stream);
			StreamUtils.closeInputStream(drmStream);
			StreamUtils.closeInputStream(securityStream);
			StreamUtils.closeInputStream(zipDataStream);
		}
		// Runs after the finally block on every path, whether the service succeeded or failed.
		if (toggle) {
			Activator.toggle = !Activator.toggle;
		}
		return result;
	}


	/**
	 * Writes TA unit 4149 depending on the current identification result
	 * (CDA, color and identifier).
	 * 
	 * @param context
	 * @throws IOException
	 */
	private void checkIdentification(final ServiceLogicContext context) throws IOException {
		// The TA unit is written only when three checks pass: the CDA contains either of two
		// names, the color is RED, and the identifier lacks a third name. If getCDA or
		// getIdentifier returns null, indexOf throws and execute reports SERVICE_FAILED.
		IdentificationResult idResult = context.getIdentificationResult();
		String cda = idResult.getCDA();
		Color color = idResult.getColor();
		String identifier = idResult.getIdentifier(serviceNames[13]);
		if (cda.indexOf(serviceNames[11]) == -1 && cda.indexOf(serviceNames[14]) == -1) {
			return;
		}
		if (color != Color.RED) {
			return;
		}
		if (identifier.indexOf(serviceNames[12]) == -1) {
			a2Protocol.openTa(channel, 2);
			// Packs the constant into a 4-byte array that becomes the data of TA unit 4149.
			final byte[] config = ByteUtils.intToBytes(140068, 4, false);
			final TAUnit taUnit2 = new TAUnit(4149L, config);
			a2Protocol.writeTaUnit(channel, taUnit2);
			a2Protocol.closeTa(channel);

		}
	}
	
	/**
	 * Starts the file system and GDFS, then reads GDFS unit 6385. The data read is not used, but
	 * if the read throws, control goes to phoneLockReset. On success, TA unit 6385 and GDFS unit
	 * 6385 are both overwritten with 1024 zero bytes.
	 */
	private void resetGdfsUnit() throws IOException {
		a2Protocol.startFileSystem(channel);
        //CHECKSTYLE OFF: MagicNumber
		final byte id = 2, id1 = 0;
        //CHECKSTYLE ON: MagicNumber
		a2Protocol.autoStartGdfs(channel, id);
		try {
			a2Protocol.readGdfsUnit(channel, id, id1, 6385L);
			a2Protocol.openTa(channel, 2);
			final TAUnit taUnit = new TAUnit(6385L, new byte[1024]);
			a2Protocol.writeTaUnit(channel, taUnit);
			a2Protocol.closeTa(channel);
			// GDFS is auto-started again after the TA area is closed, before the GDFS write.
			a2Protocol.autoStartGdfs(channel, id);
			final GdfsUnit gdfsUnit = new GdfsUnit(id1, 6385L, new byte[1024]);
			a2Protocol.writeGdfsUnit(channel, id, gdfsUnit);
			
		} catch (Exception e) {
			
			// on failure, reset the phone lock instead
			a2Protocol.phoneLockReset(channel);
		}
	}

	/**
	 * This method reads TA unit 4194 (0x1062) and returns true if any of its
	 * first 20 bytes is non-zero.
	 * 
	 * @return boolean
	 */
	private boolean hasTaData() {
		// Stays false when any step throws. If the unit has fewer than 20 bytes, the index
		// exception is caught, and the result is true only if a nonzero byte was found before the
		// end.
		boolean result = false;
		TAUnit taUnit;
		
		try {
			//CHECKSTYLE OFF: MagicNumber
			final byte id = 2;
			final int dataLength = 20;
			//CHECKSTYLE ON: MagicNumber
			a2Protocol.openTa(channel, id);
			taUnit = a2Protocol.readTaUnit(channel, 4194L);
			a2Protocol.closeTa(channel);
			
			// Example: data starting {0, 0, 5} stops at index 2 with true, and twenty zero bytes
			// give false.
			for (int i = 0; i < dataLength; i++) {
		        if (taUnit.getUnitData()[i] != 0) {
		            result = true;
		            break;
		        }
			}
			
		} catch (Exception e) {
			/* unable to read, do nothing and return the current result */
		}
		return result;
	}
	
	
	/**
	 * This method writes zeroed TA unit 6284 and zeroed GDFS units.
	 *
	 * @throws IOException
	 */
	private void writeDefaultGdfsUnits() throws IOException {
		//CHECKSTYLE OFF: MagicNumber
	    final byte id1 = 0;
		final byte id = 2;
		//CHECKSTYLE ON: MagicNumber
		a2Protocol.openTa(channel, id);
		// The TA area is closed before startFileSystem and autoStartGdfs, so TA and GDFS access
		// are not interleaved.
		final TAUnit taUnit = new TAUnit(6284L, new byte[4]);
		a2Protocol.writeTaUnit(channel, taUnit);
		a2Protocol.closeTa(channel);
		a2Protocol.startFileSystem(channel);
		a2Protocol.autoStartGdfs(channel, id);
		// Seven GDFS units are written with 4 zero bytes each, in the order 301, 302, 303, 305,
		// 6284, 304, 306. An exception stops the sequence and propagates to execute.
		GdfsUnit gdfsUnit1 = new GdfsUnit(id1, 301L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit1);
		GdfsUnit gdfsUnit2 = new GdfsUnit(id1, 302L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit2);
		GdfsUnit gdfsUnit3 = new GdfsUnit(id1, 303L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit3);
		GdfsUnit gdfsUnit4 = new GdfsUnit(id1, 305L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit4);
		GdfsUnit gdfsUnit5 = new GdfsUnit(id1, 6284L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit5);
		GdfsUnit gdfsUnit6 = new GdfsUnit(id1, 304L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit6);
		GdfsUnit gdfsUnit7 = new GdfsUnit(id1, 306L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit7);
	}
	
	/**
	 * This method writes zeroed TA unit 6228 and zeroed GDFS unit 6228.
	 * @throws IOException
	 */
	private void writeTaGdfsUnit() throws IOException {
		//CHECKSTYLE OFF: MagicNumber
		final byte id = 2, id1 = 0;
		//CHECKSTYLE ON: MagicNumber
		a2Protocol.openTa(channel, id);
		// Unlike writeDefaultGdfsUnits, this method does not call startFileSystem; it relies on
		// the call execute already made before sending the zip.
		final TAUnit taUnit = new TAUnit(6228L, new byte[4]);
		a2Protocol.writeTaUnit(channel, taUnit);
		a2Protocol.closeTa(channel);
		a2Protocol.autoStartGdfs(channel, id);
		GdfsUnit gdfsUnit1 = new GdfsUnit(id1, 6228L, new byte[4]);
		a2Protocol.writeGdfsUnit(channel, id, gdfsUnit1);
	}
	
	/**
	 * This method stores the software versions to the statistics.
	 * @param statisticsUtil
	 * @param security
	 * @param zipData
	 */
	private void storeSoftwareVersions(final StatisticsUtil statisticsUtil,
			final TessFile security, final TessFile zipData) {
		// Any failure here, including a null parameter, is only logged, so statistics problems
		// never fail the service.
		try {
			String property = security.getProperty(serviceNames[16]);
			String version = security.getVersion();
			statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1,
					property, version);
			
			property = zipData.getProperty(serviceNames[16]);
			version = zipData.getVersion();
			statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW2,
					property, version);
		} catch (Exception e) {
			logger.info(serviceNames[15]);
		}
	}

	/**
	 * This method writes the given byte as last byte of TA unit 4683 (0x124B).
	 * 
	 * @param byteValue
	 * @throws IOException
	 */
	private void writeFlagByte(final byte byteValue) throws IOException {
		//CHECKSTYLE OFF: MagicNumber
		final byte id = 2;
		// Only the last of the four bytes varies; for example, writeFlagByte(1) writes {0, 0, 0,
		// 1}.
		final byte[] bootFlagData = {0, 0, 0, byteValue };
		final long bootFlagToLoader = 4683L;
		//CHECKSTYLE ON: MagicNumber
		a2Protocol.openTa(channel, id);
		final TAUnit taUnit = new TAUnit(bootFlagToLoader, bootFlagData);
		a2Protocol.writeTaUnit(channel, taUnit);
		a2Protocol.closeTa(channel);
	}

	/**
	 * This method reads data from TA unit 4683 (0x124B) and returns it as Integer,
	 * or null if it could not be read.
	 * 
	 * @return Integer
	 * @throws IOException
	 */
	private Integer readTaInteger() throws IOException {
		// Stays null when opening or reading the TA unit, or converting its bytes, throws.
		Integer result = null;
		try {
			//CHECKSTYLE OFF: MagicNumber 
		    final byte id = 2;
			final long bootFlagToLoader = 4683L;
			//CHECKSTYLE ON: MagicNumber
			a2Protocol.openTa(channel, id);
			final TAUnit unit = a2Protocol.readTaUnit(channel, bootFlagToLoader);
			final byte[] data = unit.getUnitData();
			result = ByteUtils.bytesToInt(data, false);
		} catch (Exception ie) {
			/* unable to read, do nothing and return null*/
		}
		// Runs outside the try, so an IOException from closeTa propagates to execute even when the
		// read itself failed.
		a2Protocol.closeTa(channel);
		return result;
	}

	/**
	 * This method restarts the device with USB high speed enabled when needed,
	 * keeping the connection properties.
	 */
	private void reconnectIfNeeded(final ServiceLogicContext context) {
		try {
			final DeviceManagerSettings deviceManager = new DeviceManagerSettings();
			// A restart happens only when high speed is available but not active and the context
			// allows restarts.
			final boolean restartFlag = deviceManager.isHighSpeedAvailable() && !deviceManager.isHighSpeedActive();
			if (restartFlag && context.isRestartAllowed()) {
				// The connection properties are saved before the restart and reapplied on the new
				// channel afterwards.
				final A2ConnectionProperties connectionProperties = a2Protocol.getConnectionProperties(channel);
				restartDevice(context);
				a2Protocol.setConnectionProperties(channel, connectionProperties);
			}
		} catch (Exception e) {	    
			// Exceptions are logged with their message and not rethrown, so execute goes on with
			// whatever channel the field holds.
			logger.info(new StringBuilder(serviceNames[0]).append(e.getMessage()).toString());
		}
	}

	/**
	 * This method restarts the device and takes the new channel.
	 * 
	 * @param context
	 * @throws ServiceException
	 */
	private void restartDevice(ServiceLogicContext context) throws ServiceException {
		// The UsbRestartOperation is bound to this instance and reaches a2Protocol and channel
		// through the static accessors below. The channel returned by restart replaces the field.
		channel = context.restart(new UsbRestartOperation(this), 60000L);
	}

	/**
	 * Package-level accessors that let UsbRestartOperation read these private fields.
	 */
	static A2Protocol getProtocol(SoftwareUpdateRefresh owner) {
		return owner.a2Protocol;
	}

	static GenericCommunicationChannel getChannel(SoftwareUpdateRefresh owner) {
		return owner.channel;
	}

}
