/*
 * Contract for one identification strategy. runIdentification declares no checked exceptions, so
 * failures come back inside the IdentificationResult. getName labels the strategy, and
 * getNewInstance supplies a fresh object but may throw the OSGi InvalidSyntaxException.
 */
package com.sonyericsson.cs.device.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import org.osgi.framework.InvalidSyntaxException;

@com.sonyericsson.cs.generic.j.a
public interface IdentificationRunner {
	public IdentificationResult runIdentification(GenericCommunicationChannel ma, IdentificationDeviceRestarter restarter, ProgressMonitor pm);

	public String getName();
	public IdentificationRunner getNewInstance() throws InvalidSyntaxException;
}
