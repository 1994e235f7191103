package com.sonyericsson.cs.driverinstaller.api;

import java.util.List;

/**
 * Installs the driver packages of the device folder.
 */
public interface DriverInstaller {

  boolean hasPrivileges();

  List<DriverInstallResult> installDrivers();

  List<DriverInstallResult> installDriversLegacy();

  List<DriverInstallResult> installMarkedDrivers();

  List<DriverInstallResult> installMarkedDriversLegacy();
}
