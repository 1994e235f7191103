/*
 * Native access to a box with two serial ports. Once openWithRetResult returns 0, gethandleA and
 * gethandleB give the handles that the byte, buffer, baud rate and flow-control calls take.
 * setONREQ works on handle A alone, while setVPP and close take both handles.
 */
package com.sonyericsson.cs.sepinative.api;

import java.io.IOException;

/**
 * The native layer of the SEPI box: its two serial ports (A and B) and the phone's power lines.
 */
public interface NativeSerialApi {

	/**
	 * Opens the box on the given COM port.
	 *
	 * @return 0 when it is open; 2, 5 or -4 when it can't be.
	 */
	int openWithRetResult(int port) throws IOException;

	int gethandleA();

	int gethandleB();

	int getportA();

	boolean writeBytes(byte[] data, int handle);

	byte[] getRxBytes(int handle) throws IOException;

	int rxByteCount(int handle);

	boolean emptyRxBuffer(int handle);

	boolean setBaudrate(int handle, int baudrate);

	boolean setXONXOFF(int handle, boolean on);

	boolean setVPP(int vpp, int handleA, int handleB);

	boolean setONREQ(boolean on, int handleA);

	boolean close(int handleA, int handleB);
}
