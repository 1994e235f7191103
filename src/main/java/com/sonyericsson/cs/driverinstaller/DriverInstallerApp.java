/*
 * Runs as an Equinox application that queries a driver service and turns its answers into a
 * process exit code. start disables UAC support, stops two bundles that are only resolved, then
 * reads an argument array from the application context. All querying happens only if
 * DriverServiceClient reports the driver installed. Argument pairs choose which result lists are
 * collected, DriverServiceClient.combineResults folds them into one InstallResult, and the final
 * switch maps that to 0, 2 or 1.
 */
package com.sonyericsson.cs.driverinstaller;

import com.sonyericsson.cs.driverinstaller.api.InstallResult;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.core.osgi.util.BundleUtil;
import com.sonyericsson.cs.uac.UacSupport;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

/**
 * Main app class which implements an {@link IApplication}
 */
public class DriverInstallerApp implements IApplication {

  private static final LoggerInterface logger = LoggingHandler.createLogger();
  /**
   * Exit codes returned by start: 0 for SUCCESS, 2 for NEED_RESTART, 1 for anything else.
   */
  private static final Integer successCode = new Integer(0);
  private static final Integer restartCode = new Integer(2);
  private static final Integer errorCode = new Integer(1);

  // XOR key of the string table
  private static final int[] STRING_KEY = {62, 57, 114, 20, 24};

  /**
   * Built once at class load; start reads entries by fixed index, so reordering this array changes
   * what every index refers to.
   */
  private static final String[] decodedStrings = decode(new String[] {"", "", "", "", "", "", "", "", "", "", ""},
          STRING_KEY);

  /**
   * Each character is XORed with the key entry at its position modulo the key length, so a
   * five-entry key repeats every five characters; output keeps the input's length and order.
   */
  private static String[] decode(String[] encoded, int[] key) {
    String[] decoded = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % key.length]);
      }
      decoded[i] = new String(chars).intern();
    }
    return decoded;
  }

  @Override
  public Object start(IApplicationContext context) throws Exception {
    String[] argsValues = null;
    List<InstallResult> results = new ArrayList<>();
    // Stays ERROR when the driver is reported not installed, so that case exits with code 1.
    InstallResult finalResult = InstallResult.ERROR;

    UacSupport.setEnabled(false);
    // Stop the listed bundles if they are resolved
    List<String> symbolicNames = new ArrayList<>();
    symbolicNames.add(decodedStrings[1]);
    symbolicNames.add(decodedStrings[6]);
    stopBundles(symbolicNames);

    argsValues = (String[]) context.getArguments().get(decodedStrings[2]);
    DriverServiceClient driverServiceClient = new DriverServiceClient();
    if (driverServiceClient.isInstalled()) {
      // With zero or one argument the pair loop is skipped and only the driver results are
      // fetched.
      if (argsValues.length > 1) {
        // arguments come in pairs: command followed by level
        int argIndex = 0;
        while (argIndex < argsValues.length) {
          // A trailing argument without a partner is ignored: with three arguments only indexes 0
          // and 1 are read.
          if (argsValues.length > argIndex + 1) {
            final String command = argsValues[argIndex];
            final String level = argsValues[argIndex + 1];
            // A command matching neither pattern, or a level equal to neither entry, adds nothing;
            // if no pair adds anything, the empty list combines to ERROR.
            if (command.matches(decodedStrings[9])) {
              if (level.equals(decodedStrings[5])) {
                logger.debug(decodedStrings[10] + level);
                results.addAll(driverServiceClient.getDriverResults());
              } else if (level.equals(decodedStrings[0])) {
                logger.debug(decodedStrings[10] + level);
                results.addAll(driverServiceClient.getInstallResults());
              }
            } else if (command.matches(decodedStrings[4])) {
              if (level.equals(decodedStrings[5])) {
                logger.debug(decodedStrings[3] + level);
                results.addAll(driverServiceClient.getDriverStatuses());
              } else if (level.equals(decodedStrings[0])) {
                logger.debug(decodedStrings[3] + level);
                results.addAll(driverServiceClient.getRemovalResults());
              }
            }
          }
          argIndex += 2;
        }
        finalResult = driverServiceClient.combineResults(results);
      } else {
        logger.debug(decodedStrings[8]);
        results.addAll(driverServiceClient.getDriverResults());
        finalResult = driverServiceClient.combineResults(results);
      }
    }

    // Set the property to an empty value
    System.getProperties().put(decodedStrings[7], "");

    switch (finalResult) {
      case SUCCESS:
        return successCode;
      case NEED_RESTART:
        return restartCode;
      default:
        return errorCode;
    }
  }

  @Override
  public void stop() {
    // Nothing to do here
  }

  private void stopBundles(List<String> symbolicNames) {
    BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
    Bundle[] bundles = bundleContext.getBundles();
    List<Bundle> bundlesToStop = new LinkedList<>();
    for (final Bundle bundle : bundles) {
      String symbolicName = bundle.getSymbolicName();
      // Only bundles in the RESOLVED state, installed but not active, are collected; active
      // bundles are left running.
      if ((bundle.getState() == Bundle.RESOLVED) && symbolicNames.contains(symbolicName)) {
        bundlesToStop.add(bundle);
      }
    }
    // stop the collected bundles
    BundleUtil.stop(bundlesToStop);
  }

}
