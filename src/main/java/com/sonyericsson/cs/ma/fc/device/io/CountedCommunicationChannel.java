/*
 * Stub channel that bumps a static counter per construction and reports it as its index; opening
 * does nothing, closing reports success.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

import java.io.IOException;

public class CountedCommunicationChannel extends StubCommunicationChannel {

	private static int instanceCount = 0;

	public CountedCommunicationChannel(DeviceNode device) throws IOException {
		super(device);
		instanceCount++;
	}

	@Override
	public int getChannelIndex() {
		// Shared count, so all instances report the latest total.
		return instanceCount;
	}
	
	@Override
	protected boolean internalClose() {
		return true;
	}
	
	@Override
	protected void internalOpen() {
		// Left blank
	}


}
