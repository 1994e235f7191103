package com.sonyericsson.cs.driverinstaller.api;

/**
 * The outcome of a driver operation.
 */
public enum InstallResult {
  SUCCESS, NEED_RESTART, ERROR
}
