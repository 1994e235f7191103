package com.sonyericsson.cs.ma.fc.device.io;

import java.io.IOException;

/**
 * A channel to a USB device in its DFU mode: the class requests of the Device Firmware Upgrade state machine.
 */
public interface DFUCommunicationChannel extends GenericCommunicationChannel {

	/** Sends DFU_ABORT: the device goes back to dfuIDLE. */
	public void abortDFU() throws IOException;

	/** Sends DFU_CLRSTATUS: the device leaves dfuERROR for dfuIDLE. */
	public void clearStatusDFU() throws IOException;

	/** @return The 6 bytes of DFU_GETSTATUS: status, poll time (3 bytes, little-endian), state, iString. */
	public byte[] getStatusDFU() throws IOException;

	/** @return The state of DFU_GETSTATE. */
	public int getStateDFU() throws IOException;

	/**
	 * Sends DFU_DNLOAD with the block; an empty block ends the download.
	 *
	 * @return True if the device took the request.
	 */
	public boolean downloadDFU(byte[] data) throws IOException;
}
