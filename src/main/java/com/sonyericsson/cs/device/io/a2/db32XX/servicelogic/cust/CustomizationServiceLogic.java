/*
 * Flashes a device over the A2 and protrom protocol services, which the constructor looks up from
 * the OSGi registry. execute opens all nine input streams, boots through the protrom file and four
 * loaders, and may restart the link. It then writes TA units, sends software1 and software2, the
 * zip file system and a GDFS unit, and shuts down. The channel field is shared: reconnect swaps
 * it, and later helpers and the static accessors read the new one. TA unit 4609 holds a status
 * byte set to 1 before the writes and cleared to 0 only after all of them succeed.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.domain.ta.TAFile;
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

public class CustomizationServiceLogic implements ServiceLogic {
	/**
	 * Decoded once at class load with this class's XOR keys.
	 */
	private static final String[] TEXTS={decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode("")};
	private static final LoggerInterface logger=LoggingHandler.createLogger();
	private A2Protocol a2Protocol;
	private ProtromProtocol protromProtocol;
	private GenericCommunicationChannel channel;
	/**
	 * Incremented after execute runs that began with a nonzero Activator.activationCount; the
	 * constructor tests it against zero.
	 */
	public static int executionCount;

	// XORs each character with a repeating five-value key.
	private static String decode(String text) {
		// Keys for i % 5 = 0 to 4 are 69, 14, 45, 80 and 9; for example, index 6 uses 14. Applying
		// the same key again restores a character.
		char[] chars=text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * When executionCount is nonzero, Activator.activationCount becomes its value at entry plus
	 * one.
	 */
	public CustomizationServiceLogic() throws InvalidSyntaxException {
		int activationFlag = Activator.activationCount;
		BundleContext context = FrameworkUtil.getBundle(getClass())
				.getBundleContext();
		ProtocolServiceUtilityImpl serviceUtility = new ProtocolServiceUtilityImpl(context);
		protromProtocol = (ProtromProtocol) serviceUtility.getProtocolService(TEXTS[9]);
		a2Protocol = (A2Protocol) serviceUtility.getProtocolService(TEXTS[10]);
		if (executionCount != 0)
			Activator.activationCount = activationFlag + 1;
	}

	@Override
	public ServiceLogic createInstance() throws InvalidSyntaxException {
		return new CustomizationServiceLogic();
	}

	@Override
	public ServiceResult execute(ServiceLogicContext rq, ServiceLogicParameters fileHalf)

	{
		// Read once; both the count update at the end and this run's TA decisions depend on this
		// entry value.
		int activationFlag = Activator.activationCount;
		ServiceResult serviceResult = new ServiceResult(
				ServiceResultType.NOT_APPLICABLE);
		channel = rq.getChannel();
		InputStream protromStream = null, loader1Stream = null,loader2Stream = null,loader3Stream = null,loader4Stream = null,
		software1Stream = null,software2Stream = null,zipStream= null ,	taStream = null;
		// These lookups are outside the try, so an exception here escapes execute instead of
		// producing SERVICE_FAILED.
		TessFile protromFile = (TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[7]);
			TessFile loader1File = (TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[2]);
			TessFile loader2File = (TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[6]);
			TessFile loader3File = (TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[3]);
			TessFile loader4File = (TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[1]);
			TessFile software2File =(TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[5]);
			TessFile software1File =(TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[0]);
			TessFile zipFile =(TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[8]);
			TessFile taFile =(TessFile) fileHalf.getParameter(TessFile.class,
				TEXTS[4]);
		try {
			// All streams open before the first send, so an exception from any open stops the job
			// before the device is touched.
			protromStream = fileHalf.openStream(protromFile);
			loader1Stream = fileHalf.openStream(loader1File);
			loader2Stream = fileHalf.openStream(loader2File);
			loader3Stream = fileHalf.openStream(loader3File);
			loader4Stream = fileHalf.openStream(loader4File);
			software2Stream = fileHalf.openStream(software2File);
			software1Stream = fileHalf.openStream(software1File);
			zipStream = fileHalf.openStream(zipFile);
			taStream= fileHalf.openStream(taFile);
			protromProtocol.sendProtromFile(channel, protromStream);
			// Each loader is followed by a version read before the next send; loader 3 alone uses
			// 0x01 as the third argument.
			a2Protocol.sendLoaderOnLoader(channel, loader1Stream, (byte) 0x02);
			a2Protocol.getLoaderVersion(channel);
			a2Protocol.sendLoaderOnLoader(channel, loader2Stream, (byte) 0x02);
			a2Protocol.getLoaderVersion(channel);
			a2Protocol.sendLoaderOnLoader(channel, loader3Stream, (byte) 0x01);
			a2Protocol.getLoaderVersion(channel);
			a2Protocol.sendLoaderOnLoader(channel, loader4Stream, (byte) 0x02);
			a2Protocol.getLoaderVersion(channel);

			// May replace the channel field, so every later call goes over the restarted link.
			preserveConnectionProperties(rq);
			a2Protocol.setECCMode(channel, "");
			Integer status = readStatusByte();
			// Status 0 or unreadable (null) is set to 1; any other value is kept. It returns to 0
			// only after every step below succeeds.
			if (status == null || status == 0)
				writeStatusByte((byte) 1);
			sendTaFile(rq.getIdentificationResult(), taStream,taFile);
			// software1 is sent before software2.
			a2Protocol.sendSignedSoftware(channel, software1Stream);
			a2Protocol.sendSignedSoftware(channel, software2Stream);
			a2Protocol.startFileSystem(channel);
			a2Protocol.sendZipFile(channel, zipStream);
			startGdfs();
			// SW1 records software1 and SW2 records the zip file.
			storeSoftwareStatistics(rq.getStatisticsUtil(), software1File, zipFile);
			writeStatusByte((byte) 0);
			a2Protocol.shutdown(channel);
			serviceResult = new ServiceResult(ServiceResultType.SUCCESSFUL);
		} catch (Exception ex) {
			// Any Exception lands here, skipping the status clear and shutdown; the finally still
			// closes all nine streams.
			serviceResult = new ServiceResult(
					ServiceResultType.SERVICE_FAILED, ex);
		} finally {
			StreamUtils.closeInputStream(protromStream);
			StreamUtils.closeInputStream(loader1Stream);
			StreamUtils.closeInputStream(loader2Stream);
			StreamUtils.closeInputStream(loader3Stream);
			StreamUtils.closeInputStream(loader4Stream);
			StreamUtils.closeInputStream(software2Stream);
			StreamUtils.closeInputStream(software1Stream);
			StreamUtils.closeInputStream(zipStream);
			StreamUtils.closeInputStream(taStream);

		}
		ServiceResult serviceResultTmp = serviceResult;
		// Uses the entry value, not any change made to Activator.activationCount during the run.
		if (activationFlag != 0)
			CustomizationServiceLogic.executionCount = CustomizationServiceLogic.executionCount + 1;
		return serviceResultTmp;
	}

	private void sendTaFile(IdentificationResult identification, InputStream taStream,
		TessFile fromFiles) throws IOException {
		int activationFlag = Activator.activationCount;
		a2Protocol.openTa(channel, 2);
		// The unit data must be at least 20 bytes long, or the clearing loop throws
		// ArrayIndexOutOfBoundsException.
		TAUnit taUnit = a2Protocol.readTaUnit(channel, 4194L);
		for (int i = 0; i < 20; i++) {
			taUnit.getUnitData()[i] = 0;
		}
		a2Protocol.writeTaUnit(channel, taUnit);
		a2Protocol.writeTaUnit(channel, new TAUnit(4194L, taUnit.getUnitData()));
		a2Protocol.writeTaUnit(channel, new TAUnit(4145L, new byte[1]));
		a2Protocol.writeTaUnit(channel, new TAUnit(4146L, new byte[1]));
		a2Protocol.writeTaUnit(channel, new TAUnit(4147L, new byte[1]));
		// Only with a zero count at entry are the TA file and unit entries sent and the TA session
		// closed by this method.
		if (activationFlag == 0) {
			ModifyDataContent[] contents = new ModifyDataContent[0];
			// RED devices get three UNIT_NUMBER entries pairing 4194 with 4145, 4195 with 4146 and
			// 4196 with 4147; other colors get none.
			if (identification.getColor() == Color.RED) {
				contents = new ModifyDataContent[3];
				contents[0] = new ModifyDataContent(fromFiles.getId(),
						ModifyDataType.UNIT_NUMBER,
						4194L, 4145L, 0L);
				contents[1] = new ModifyDataContent(fromFiles.getId(),
						ModifyDataType.UNIT_NUMBER,
						4195L, 4146L, 0L);
				contents[2] = new ModifyDataContent(fromFiles.getId(),
						ModifyDataType.UNIT_NUMBER,
						4196L, 4147L, 0L);
			}

			TAFile taFile = new TAFile(taStream);
			a2Protocol.sendTAFile(channel, taFile, fromFiles.getId(), contents);
			a2Protocol.closeTa(channel);
		}
	}

	/**
	 * Zeroes TA unit 6228 and closes TA before auto-starting GDFS. It then writes GDFS unit 6228
	 * as four zero bytes with first field 0.
	 */
	private void startGdfs() throws IOException {
		a2Protocol.openTa(channel, 2);
		a2Protocol.writeTaUnit(channel, new TAUnit(6228L, new byte[4]));
		a2Protocol.closeTa(channel);
		a2Protocol.autoStartGdfs(channel, 2);
		a2Protocol.writeGdfsUnit(channel, 2, new GdfsUnit(0L, 6228L, new byte[4]));
	}

	private void storeSoftwareStatistics(StatisticsUtil statisticsUtil,
			TessFile software1File, TessFile software2File) {
		// Any Exception, from either file lookup or the store calls, is logged and dropped so
		// statistics never fail the job.
		try {
			String property1 = software1File.getProperty(TEXTS[13]);
			String version1 = software1File.getVersion();
			statisticsUtil.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, property1, version1);

			String property2 = software2File.getProperty(TEXTS[13]);
			String version2 = software2File.getVersion();
			statisticsUtil.storeSoftwareAfter(
					StatisticsUtil.SoftwareComponent.SW2, property2, version2);
		} catch (Exception e) {
			logger.info(TEXTS[12]);
		}
	}

	private void writeStatusByte(byte status) throws IOException {
		a2Protocol.openTa(channel, 2);
		// The status sits in the last of four bytes; for example, status 1 writes {0,0,0,1}.
		a2Protocol.writeTaUnit(channel, new TAUnit(4609L, new byte[]{0,0,0,status}));
		a2Protocol.closeTa(channel);
	}

	private Integer readStatusByte()
			throws IOException {
		Integer result = null;
		// Every failure inside the try leaves result null. closeTa is outside it, so it always
		// runs, and its IOException propagates.
		try {
			a2Protocol.openTa(channel, 2);
			TAUnit unit = a2Protocol.readTaUnit(channel, 4609L);
			result = ByteUtils.bytesToInt(unit.getUnitData(),
					false);
		} catch (Exception e) {
		}
		a2Protocol.closeTa(channel);
		return result;
	}

	private void preserveConnectionProperties(ServiceLogicContext rq) {
		try {
			com.sonyericsson.cs.devicemanager.DeviceManagerSettings devManager = new com.sonyericsson.cs.devicemanager.DeviceManagerSettings();
			// A restart happens only if the device manager is enabled and not overridden and the
			// context permits a restart.
			if (devManager.isEnabled() && !devManager.isOverridden() && rq.isRestartAllowed()) {
				// Captured from the current channel before reconnect swaps it, then applied to the
				// new channel.
				A2ConnectionProperties connectionProps = a2Protocol
						.getConnectionProperties(channel);
				reconnect(rq);
				a2Protocol.setConnectionProperties(channel, connectionProps);
			}
		} catch (Exception ex) {
			// Failures are logged with their message and the job continues on the current channel.
			logger.info(new StringBuilder(
					TEXTS[11]).append(ex.getMessage()).toString());
		}
	}

	private void reconnect(ServiceLogicContext rq)
			throws ServiceException {
		// The restarted channel replaces the field; HighSpeedRestart, from this package, receives
		// this instance.
		channel = rq.restart(new HighSpeedRestart(this),
				60000L);
	}

	/**
	 * Lets same-package helpers such as HighSpeedRestart read this instance's protocol and
	 * channel.
	 */
	static A2Protocol getProtocol(CustomizationServiceLogic owner) {
		return owner.a2Protocol;
	}

	static GenericCommunicationChannel getChannel(CustomizationServiceLogic owner) {
		return owner.channel;
	}

}
