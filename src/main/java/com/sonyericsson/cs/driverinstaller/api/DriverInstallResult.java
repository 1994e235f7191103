package com.sonyericsson.cs.driverinstaller.api;

/**
 * The outcome of registering one driver package.
 */
public class DriverInstallResult {

  private final InstallResult result;

  public DriverInstallResult(InstallResult result) {
    this.result = result;
  }

  public InstallResult getResult() {
    return result;
  }
}
