package com.sonyericsson.cs.memstick.api;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.io.IOException;

/** Interface to the memory stick native methods. */
@Keep
public interface NativeLayer {
	/** Opens the memstick. */
	void open(String path) throws IOException;

	/** Closes the memstick interface. */
	boolean close(String path);

	/** Reads data from the memstick. */
	byte[] readBuffer(String path, int numberofBytes, int byteBufferSize) throws IOException;

	/** Returns the inserted removable disks. */
	String[] getInsertedRemovebleDiskList();

	/** Sends data to the memstick. */
	boolean sendData(String path, byte[] buffer, long offset);
}
