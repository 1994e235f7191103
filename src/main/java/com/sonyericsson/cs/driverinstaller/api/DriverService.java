package com.sonyericsson.cs.driverinstaller.api;

import java.util.List;

/**
 * The OSGi service that installs the drivers and reports the results.
 */
public interface DriverService {

  boolean isInstalled();

  List<InstallResult> getDriverResults();

  List<InstallResult> getDriverStatuses();

  List<InstallResult> getInstallResults();

  List<InstallResult> getRemovalResults();
}
