/*
 * Wraps the OSGi DriverService so callers get a fallback when it is missing. Each public query
 * looks the service up afresh through findService and delegates to it. When no service is found,
 * the query logs a warning with its own error code and returns false or a one-element list holding
 * ERROR. combineResults then reduces the gathered lists to a single result by severity.
 */
package com.sonyericsson.cs.driverinstaller;

import com.sonyericsson.cs.driverinstaller.api.DriverService;
import com.sonyericsson.cs.driverinstaller.api.InstallResult;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Class to work with the driver status service
 */
public class DriverServiceClient {

  private static LoggerInterface logger = LoggingHandler.createLogger();

  // XOR key of the string table
  private static final int[] STRING_KEY = {26, 80, 78, 126, 110};

  /**
   * Entry 1 is the warning text for the installed check; entry 0 is shared by the four list
   * queries.
   */
  private static final String[] decodedStrings = decode(new String[] {"", ""}, STRING_KEY);

  /**
   * Same scheme as the application's table: position modulo key length picks the key entry, and
   * each result is interned.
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

  /**
   * Queries the driver service
   *
   * @return the answer of the service or false if the service is not available
   */
  public boolean isInstalled() {
    final DriverService serviceInvoker = findService();
    // A false here makes the application skip all queries and exit with the error code.
    if (serviceInvoker != null) {
      return serviceInvoker.isInstalled();
    } else {
      logger.warn(ErrorCodes.EC_D2_007, decodedStrings[1]);
      return false;
    }
  }

  /**
   * Return driver results
   */
  public List<InstallResult> getDriverResults() {
    final DriverService serviceInvoker = findService();
    if (serviceInvoker != null) {
      return serviceInvoker.getDriverResults();
    } else {
      logger.warn(ErrorCodes.EC_D2_008, decodedStrings[0]);
      // A fresh mutable list holding one ERROR, so adding it to the caller's results forces the
      // combined outcome to ERROR.
      List<InstallResult> errorList = new ArrayList<InstallResult>(1);
      errorList.add(InstallResult.ERROR);
      return errorList;
    }
  }

  /**
   * Return driver status results
   */
  public List<InstallResult> getDriverStatuses() {
    final DriverService serviceInvoker = findService();
    if (serviceInvoker != null) {
      return serviceInvoker.getDriverStatuses();
    } else {
      logger.warn(ErrorCodes.EC_D2_009, decodedStrings[0]);
      List<InstallResult> errorList = new ArrayList<InstallResult>(1);
      errorList.add(InstallResult.ERROR);
      return errorList;
    }
  }

  /**
   * Return install results
   */
  public List<InstallResult> getInstallResults() {
    final DriverService serviceInvoker = findService();
    if (serviceInvoker != null) {
      return serviceInvoker.getInstallResults();
    } else {
      logger.warn(ErrorCodes.EC_D2_010, decodedStrings[0]);
      List<InstallResult> errorList = new ArrayList<InstallResult>(1);
      errorList.add(InstallResult.ERROR);
      return errorList;
    }
  }

  /**
   * Return removal results
   */
  public List<InstallResult> getRemovalResults() {
    final DriverService serviceInvoker = findService();
    if (serviceInvoker != null) {
      return serviceInvoker.getRemovalResults();
    } else {
      logger.warn(ErrorCodes.EC_D2_011, decodedStrings[0]);
      List<InstallResult> errorList = new ArrayList<InstallResult>(1);
      errorList.add(InstallResult.ERROR);
      return errorList;
    }
  }

  /**
   * Combines the results into one: ERROR outranks NEED_RESTART, which outranks SUCCESS.
   */
  public InstallResult combineResults(List<InstallResult> resultList) {
    InstallResult finalResult = InstallResult.SUCCESS;
    // A null or empty list yields ERROR, so a run that gathered nothing is not reported as
    // success.
    if ((resultList != null) && !resultList.isEmpty()) {
      Iterator<InstallResult> iter = resultList.iterator();
      while (iter.hasNext()) {
        InstallResult toProcess = iter.next();
        // Severity only rises: from SUCCESS any value is taken, from NEED_RESTART only ERROR, and
        // ERROR is final. [SUCCESS, NEED_RESTART, SUCCESS] gives NEED_RESTART; [NEED_RESTART,
        // ERROR, SUCCESS] gives ERROR.
        switch (finalResult) {
          case SUCCESS:
            finalResult = toProcess;
            break;
          case NEED_RESTART:
            if (toProcess == InstallResult.ERROR) {
              finalResult = toProcess;
            }
            break;
          case ERROR:
            break;
        }
      }
    } else {
      // An empty list is treated as an error
      finalResult = InstallResult.ERROR;
    }
    return finalResult;
  }

  /**
   * Resolves the service through this class's bundle context on every call; no reference is kept
   * between calls.
   */
  private DriverService findService() {
    DriverService service = null;
    try {
      Bundle bundle = FrameworkUtil.getBundle(getClass());
      BundleContext bundleContext = bundle.getBundleContext();
      // getServiceReference returns null when nothing is registered under the interface name; any
      // NullPointerException raised in this lookup is swallowed, leaving null as the answer.
      ServiceReference serviceRef = bundleContext.getServiceReference(DriverService.class.getName());
      service = (DriverService)bundleContext.getService(serviceRef);
    } catch (NullPointerException e) {
      // Service not found
    }
    return service;
  }

}
