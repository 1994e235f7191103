/*
 * Registers a SoftwareUpdateRefresh as the service logic for the software update content refresh
 * service type when the OSGi bundle starts. Stopping the bundle does nothing. The service name is
 * built by decode when the class loads, so it is ready before start runs.
 */
package com.sonyericsson.cs.device.io.a2.db3150.servicelogic.sucr;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.annotation.ActivatorMarker;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator.
 * 
 */
@ActivatorMarker
public class Activator implements BundleActivator {
	
	private static final String serviceName = decode("");
	/**
	 * Read by the SoftwareUpdateRefresh constructor and flipped at the end of its execute method;
	 * nothing in this class writes it.
	 */
	public static boolean toggle = false;
	
	/**
	 * XOR-decodes an encoded string literal.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// Each character is XORed with one of five keys chosen by its index modulo 5, so index
			// 7 uses the case 2 key. The result is interned.
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 65;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 59;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * start a new service logic.
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		new ServiceLogicUtility(context).addServiceLogic(serviceName,
				ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH,
				new SoftwareUpdateRefresh());
	}
	
	@Override
	public void stop(BundleContext context) throws Exception {
		
	}
	
}
