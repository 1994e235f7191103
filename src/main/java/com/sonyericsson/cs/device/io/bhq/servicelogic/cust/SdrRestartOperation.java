/*
 * Restart step that streams the file to the device. It holds the owning service logic, the stream
 * and its length. Execute fetches the protocol and channel from the owner and calls sendSDRFile,
 * turning any IOException into a ServiceException.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;
import java.io.InputStream;

class SdrRestartOperation implements RestartOperation {
	final BhqSdrServiceLogic owner;

	private final InputStream stream;
	private final long length;

	SdrRestartOperation(BhqSdrServiceLogic owner, final InputStream is, final long fileSize) {
		this.owner = owner;
		stream = is;
		length = fileSize;
	}

	@Override
	public void execute() throws ServiceException {

		try {

			// The channel is read from the owner when execute runs, not when this operation is
			// constructed.
			BhqSdrServiceLogic.getProtocol(owner).sendSDRFile(BhqSdrServiceLogic.getChannel(owner), stream, length);

		} catch (IOException e) {
			// Only the message text carries over into the ServiceException.
			throw new ServiceException(e.getMessage());
		}
	}

}
