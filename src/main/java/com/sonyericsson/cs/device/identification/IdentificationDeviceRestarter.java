/*
 * Callback passed to runIdentification and then to readIdentifiers. restart takes an
 * ExceptionalRunnable and a long port id, setActiveChannel takes a String port id, and both return
 * a GenericCommunicationChannel.
 */
package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

@com.sonyericsson.cs.generic.j.a
public interface IdentificationDeviceRestarter{
	public GenericCommunicationChannel restart(ExceptionalRunnable runnable, long portId) throws TimeoutException, IOException;

	public GenericCommunicationChannel setActiveChannel(String portId) throws IOException;
}
