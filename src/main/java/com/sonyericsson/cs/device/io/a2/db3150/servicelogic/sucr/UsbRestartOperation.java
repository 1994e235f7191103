package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/**
 * Class implementing the RestartOperation API. This class enables USB high
 * speed on the device.
 * 
 */
class UsbRestartOperation implements RestartOperation {

	final SoftwareUpdateRefresh owner;

	UsbRestartOperation(SoftwareUpdateRefresh sur) {
		owner = sur;
	}

	public void execute() throws ServiceException {
		try {
			SoftwareUpdateRefresh.getProtocol(this.owner).enableUSBHighSpeed(SoftwareUpdateRefresh.getChannel(this.owner));
		} catch (IOException ioe) {			
			throw new ServiceException(ioe.getMessage());
		}
	}	
}
