/*
 * Contract of a byte channel to a phone: opening and closing, emptying the receive buffer, reading
 * and writing byte blocks under a settable timeout, and facts about the device behind it, namely
 * its id, name, description, USB location and vendor and product ids. It also takes serial
 * settings and reports the channel's index.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.io.IOException;

/**
 * A byte channel to a phone: open, read and write with a timeout, and what is known of the device behind it.
 */
public interface GenericCommunicationChannel {

	public void open() throws IOException;

	public boolean close() throws IOException;

	public boolean emptyRxBuffer() throws IOException;

	public int getMaxBufferSize() throws IOException;

	/**
	 * Timeout in milliseconds for the reads that follow.
	 */
	public void setReadTimeout(long timeoutMs) throws IOException;

	public byte[] readBytes(int nBytes) throws IOException;

	public boolean writeBytes(byte[] data) throws IOException;

	public UniqueDeviceId getDeviceID();

	public String getDeviceDescription();

	public String getDeviceName();

	public USBLocation getUSBLocation();

	public VidPid getVidPid();

	public boolean setBaudrate(int baudrate);

	public boolean setXonXoff(boolean on);

	public int getChannelIndex();
}
