// Stand-in for the Windows driver store (SetupAPI/DIFx).
package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.api.DriverInstallResult;
import com.sonyericsson.cs.driverinstaller.api.InstallResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Windows driver store (SetupAPI/DIFx): it records each driver package it is given, by the setup
 * information (.inf) file found in the extracted package, and answers ERROR for a package that holds none.
 */
class DriverRegistry {

    static int state = 0;

    private static final List<String> drivers = new ArrayList<String>();

    private int sessions = 0;

    int beginSession(String name) {
        return ++sessions;
    }

    void endSession(int handle) {
        // Nothing is held open between the registrations of a session.
    }

    DriverInstallResult registerDriver(File extractDir, File configFile, String cachedInfName) {
        File inf = findInf(extractDir, cachedInfName);
        if (inf == null) {
            return new DriverInstallResult(InstallResult.ERROR);
        }
        synchronized (drivers) {
            if (!drivers.contains(inf.getName())) {
                drivers.add(inf.getName());
            }
        }
        return new DriverInstallResult(InstallResult.SUCCESS);
    }

    DriverInstallResult registerDriverLegacy(File extractDir, File configFile, String cachedInfName) {
        return registerDriver(extractDir, configFile, cachedInfName);
    }

    private static File findInf(File dir, String name) {
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && (name != null ? file.getName().equals(name)
                    : file.getName().toLowerCase().endsWith(".inf"))) {
                return file;
            }
        }
        return null;
    }
}
