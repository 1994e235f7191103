/*
 * Registers a CustomizeServiceLogic with the service-logic utility under the CUSTOMIZE service
 * type when the bundle starts; stopping the bundle does nothing.
 */
package com.sonyericsson.cs.device.io.s1.entry.neptune.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.annotation.EntryPoint
public class Activator implements BundleActivator
{
	private static final String serviceName = ""
			.intern();

	/**
	 * Shared with CustomizeServiceLogic: its execute writes back the value it read plus one once
	 * flag is nonzero.
	 */
	public static int mode;

	@Override
	public void start( final BundleContext context ) throws Exception
	{
		new ServiceLogicUtility( context ).addServiceLogic(
				Activator.serviceName,
				ServiceType.CUSTOMIZE,
				new CustomizeServiceLogic() );
	}

	@Override
	public void stop( final BundleContext context ) throws Exception
	{
	}
}
