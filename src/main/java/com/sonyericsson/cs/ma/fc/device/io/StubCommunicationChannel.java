/*
 * Inert channel hooks: reads yield null, writes, flushing and line settings report false, and
 * buffer size is zero.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

public abstract class StubCommunicationChannel extends
		GenericCommunicationChannelImpl {

	protected StubCommunicationChannel(DeviceNode device) {
		super(device);
	}

	@Override
	protected byte[] internalReadBytes(long timeout) {
		// A null read makes the base readNextByte throw, so readBytes of one or more bytes fails.
		return null;
	}

	@Override
	protected boolean internalWriteBytes(byte[] data) {
		return false;
	}

	@Override
	public boolean internalEmptyRxBuffer() {
		return false;
	}

	@Override
	public boolean setBaudrate(int baudrate) {
		return false;
	}

	@Override
	public boolean setXonXoff(boolean on) {
		return false;
	}

	@Override
	protected int channelMaxBufferSize() {
		return 0;
	}

}
