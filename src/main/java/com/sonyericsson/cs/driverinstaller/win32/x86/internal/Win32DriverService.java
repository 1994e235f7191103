package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.api.DriverInstallResult;
import com.sonyericsson.cs.driverinstaller.api.DriverInstaller;
import com.sonyericsson.cs.driverinstaller.api.DriverService;
import com.sonyericsson.cs.driverinstaller.api.InstallResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver service built on a {@link DriverInstaller}: it is usable when the installer has the privileges, and
 * each query installs the packages (the driver and install results) or the marked packages (the status and
 * removal results), with the current or the legacy registration, and returns a result per package.
 */
class Win32DriverService implements DriverService {

    private final DriverInstaller installer;

    Win32DriverService(DriverInstaller installer) {
        this.installer = installer;
    }

    public boolean isInstalled() {
        return installer.hasPrivileges();
    }

    public List<InstallResult> getDriverResults() {
        return results(installer.installDrivers());
    }

    public List<InstallResult> getInstallResults() {
        return results(installer.installDriversLegacy());
    }

    public List<InstallResult> getDriverStatuses() {
        return results(installer.installMarkedDrivers());
    }

    public List<InstallResult> getRemovalResults() {
        return results(installer.installMarkedDriversLegacy());
    }

    private static List<InstallResult> results(List<DriverInstallResult> installed) {
        List<InstallResult> results = new ArrayList<>(installed.size());
        for (DriverInstallResult result : installed) {
            results.add(result.getResult());
        }
        return results;
    }
}
