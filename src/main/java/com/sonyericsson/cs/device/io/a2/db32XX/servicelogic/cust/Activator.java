/*
 * Registers the bundle's customization service logic with the OSGi framework when the bundle
 * starts. Two separate CustomizationServiceLogic instances are added through ServiceLogicUtility
 * as CUSTOMIZE services, each under a name taken from TEXTS. Stopping the bundle unregisters
 * nothing here.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.cust;

import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@com.sonyericsson.cs.generic.annotation.Keep
public class Activator implements BundleActivator{
	public static int activationCount;
	/**
	 * Both names are decoded once during class initialization, so they are ready before start
	 * reads them.
	 */
	private static final String[] TEXTS={decode(""), decode("")};

	// XORs each character with a repeating five-value key.
	private static String decode(String text) {
		char[] chars=text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with period five; for example, index 7 gives 7 % 5 = 2, so key 14 is
			// used.
			switch (i % 5) {
			case 0:
				key = 95;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 14;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 106;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void start(BundleContext context) throws Exception {
		ServiceLogicUtility serviceLogicUtility=new ServiceLogicUtility(context);
		// Each registration gets its own new logic instance, and both use the CUSTOMIZE service
		// type.
		serviceLogicUtility.addServiceLogic(TEXTS[0],
				ServiceType.CUSTOMIZE, new CustomizationServiceLogic());

		serviceLogicUtility.addServiceLogic(TEXTS[1],
				ServiceType.CUSTOMIZE, new CustomizationServiceLogic());

	}

	public void stop(BundleContext context) throws Exception {
	}
}
