/*
 * Final step of identification: it removes the device from restart handling, reports the session
 * to the statistics reporter, submits the report and then stops the service runtime. It ignores
 * the abort flag and always returns SHUTDOWN. All steps run in one try block, so an exception in
 * one step skips the rest and is logged with error code EC_A3_080.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceRestartHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.reporting.StatisticsReporter;
import com.sonyericsson.cs.ma3.serviceclient.core.service.runtime.ServiceRuntime;

class ShutdownState extends AbstractIdentificationState {

	private Device device;
    private static LoggerInterface logger = LoggingHandler.createLogger();

	/**
	 * Texts placed around the exception's class name and message in the error log.
	 */
	private static final String[] z = decode(new String[] { "", "" });

	// Message texts are stored XOR-encoded and decoded once when the class is loaded.
	private static String[] decode(String[] encoded) {
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 116;
					break;
				default:
					key = 2;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		return decoded;
	}
    
	ShutdownState(Device deviceIn, DeviceEntity entity) {
        super(entity);
		this.device = deviceIn;
	}

	@Override
    StatemachineState execute(boolean aborted, IdentificationSession session) {
		try {
			unregisterRestart();
			StatisticsReporter reporter = StatisticsReporter.getInstance();
			reporter.report(session);
			reporter.submit();
            ServiceRuntime.getInstance().stop();
		} catch (final Exception e) {
			// The class name is logged as well because getMessage can return null.
			logger.error(ErrorCodes.EC_A3_080, z[1]+e.getClass().getName()+z[0]+e.getMessage(), e);
		}
        return StatemachineState.SHUTDOWN;
	}

	/**
	 * Only a device that is a RestartingDevice is unregistered, and nothing happens when no
	 * restart handler is installed.
	 */
	private void unregisterRestart() {
		if (device instanceof RestartingDevice) {
			final RestartingDevice restartingDevice = (RestartingDevice) device;
			DeviceRestartHandler restartHandler = DeviceManagerController.getDeviceRestartHandler();
			if (restartHandler != null) {
				restartHandler.removeRestartingDevice(restartingDevice);
			}
		}
	}
	
}
