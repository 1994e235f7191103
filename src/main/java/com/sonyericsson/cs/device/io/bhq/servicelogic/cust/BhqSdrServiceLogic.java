/*
 * Uploads a file to a device over the BHQ protocol as a customization service. The constructor
 * looks up the BHQProtocol through this bundle's protocol service. Execute takes the channel from
 * the context and opens the file parameter's stream. It then resets protocol counters, sends the
 * file inside a device restart, records software statistics and shuts the protocol down.
 * SdrRestartOperation reads the protocol and channel back from this instance through the static
 * accessors, so the channel field must be set before the restart runs.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.InputStream;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;

public class BhqSdrServiceLogic implements ServiceLogic {

	 /**
	  * This key differs from the one in Activator, so a string encoded for one class will not
	  * decode in the other.
	  */
	 private static final int[] KEY = {63, 70, 102, 104, 97};

	 public static int instanceCount;

	 private static final String SW_COMPONENT = decode("");
	 private static final String SERVICE_PROTOCOL_CLASS = decode("");
	 private static final String FILE = decode("");

	 private BHQProtocol protocol;
	 private GenericCommunicationChannel channel;

	 // Strings are stored XOR-encoded and decoded once at class load.
	 private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		}
		return new String(chars).intern();
	 }

	 public BhqSdrServiceLogic() throws InvalidSyntaxException {
		int count = Activator.startCount;
		BundleContext context = FrameworkUtil.getBundle(this.getClass()).getBundleContext();
		ProtocolServiceUtilityImpl util = new ProtocolServiceUtilityImpl(context);
		protocol = (BHQProtocol)util.getProtocolService(SERVICE_PROTOCOL_CLASS);
		if (count != 0) {
			 instanceCount++;
		}
	}

	@Override
	public ServiceResult execute(ServiceLogicContext serviceToken, ServiceLogicParameters serviceParameters) {

			ServiceResult result = new ServiceResult(ServiceResultType.NOT_APPLICABLE);

			// Stored in a field rather than a local because SdrRestartOperation reads it through
			// getChannel while the restart runs.
			channel = serviceToken.getChannel();
			InputStream is = null;
			// This lookup sits outside the try, so a failure here propagates to the caller instead
			// of becoming SERVICE_FAILED.
			TessFile file = (TessFile) serviceParameters.getParameter(TessFile.class, FILE);

			try {

				is = serviceParameters.openStream(file);
				protocol.resetCounters(channel);
				sendFile(serviceToken, is, file.getFileSize());

				storeSoftwareInfo(serviceToken.getStatisticsUtil(), file);

				// Uses the channel that sendFile replaced with the one returned by the restart.
				protocol.shutdown(channel);

				result = new ServiceResult(ServiceResultType.SUCCESSFUL);
			} catch (Exception ex) {
				result = new ServiceResult(ServiceResultType.SERVICE_FAILED, ex);
			} finally {
				// Runs on both success and failure, so the stream opened above is released either
				// way.
				StreamUtils.closeInputStream(is);
			}
		return result;
	}

	private void sendFile(final ServiceLogicContext serviceToken, final InputStream is,
			final long fileSize) throws ServiceException {

		RestartOperation op = new SdrRestartOperation(this, is, fileSize);
		// Hands the operation to the context together with a 60000 timeout value. The channel it
		// returns overwrites the field, so later protocol calls go to the post-restart connection.
		channel = serviceToken.restart(op, 60000L);
	}

	private void storeSoftwareInfo(final StatisticsUtil statistics,
			final TessFile file) {
		try {
			String name = file.getProperty(SW_COMPONENT);
			String version = file.getVersion();

			// Records the file's component name and version as the SW1 software state after the
			// service.
			statistics.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, name, version);
		} catch (Exception ex) {
			// statistics are best effort and must not fail the service
		}
	}

	@Override
	public ServiceLogic createInstance() throws InvalidSyntaxException {
		return new BhqSdrServiceLogic();
	}

	/**
	 * Package-private static accessors give SdrRestartOperation read access to the private fields
	 * without exposing them publicly.
	 */
	static BHQProtocol getProtocol(BhqSdrServiceLogic sl) {
		return sl.protocol;
	}

	static GenericCommunicationChannel getChannel(BhqSdrServiceLogic sl) {
		return sl.channel;
	}

}
