/*
 * Restart operation that asks its owning CustomizationServiceLogic's protocol to enable USB high
 * speed on the owner's channel, turning I/O failures into ServiceException.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class HighSpeedRestart implements RestartOperation {
	final CustomizationServiceLogic owner;

	HighSpeedRestart(CustomizationServiceLogic owner) {
		this.owner = owner;
	}

	@Override
	public void execute() throws ServiceException {
		try {
			CustomizationServiceLogic.getProtocol(this.owner)
					.enableUSBHighSpeed(CustomizationServiceLogic
							.getChannel(owner));
		} catch (IOException e) {
			// Only the message text is passed on, not the exception itself.
			throw new ServiceException(e.getMessage());
		}
	}
}
