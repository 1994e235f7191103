/*
 * Registers a customization service logic with the OSGi framework when the bundle starts. Start
 * builds a ServiceLogicUtility over the bundle context, creates a BhqSdrServiceLogic and adds it
 * under the decoded name with type CUSTOMIZE, while stop does nothing. The static counter here and
 * the one in BhqSdrServiceLogic are each read by the other class.
 */
package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.annotation.EntryPoint
public class Activator implements BundleActivator
{

	private static final int[] KEY = {63, 12, 53, 50, 6};

    private static final String serviceLogicName = decode("");

	public static int startCount;

	// Strings are stored XOR-encoded and decoded once at class load.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// XOR is its own inverse, so this same loop both encodes and decodes; index 7, for
			// example, uses KEY[7 % 5], which is 53.
			chars[i] = (char) (chars[i] ^ KEY[i % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	public void start(final BundleContext bundleContext) throws Exception {
		int count = startCount;
		ServiceLogicUtility serviceUtility = new ServiceLogicUtility(bundleContext);
		ServiceLogic bhqSdrLogic = new BhqSdrServiceLogic();
		serviceUtility.addServiceLogic(serviceLogicName, ServiceType.CUSTOMIZE, bhqSdrLogic);

		// Reaches here after the constructor has run, so instanceCount is non-zero only if
		// startCount was already non-zero when a BhqSdrServiceLogic was built.
		if(BhqSdrServiceLogic.instanceCount != 0) {
			startCount = count + 1;
		}
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
	}

}
