/*
 * Installs Windows driver packages: it picks zip archives from one fixed directory, unpacks each
 * into a temporary folder and passes that folder to a DriverRegistry session for registration.
 * Each collector method returns pairs of {archive path, cached inf name}, and the install methods
 * join these lists in a fixed order. Several choices depend on deviceManagerFound and on the
 * static DriverRegistry.state, so calling installDriversLegacy, which can increment that state,
 * changes which archives later calls select. Path parts and log texts come from the strings table,
 * which decode fills once when the class loads.
 */
package com.sonyericsson.cs.driverinstaller.win32.x86.internal;

import com.sonyericsson.cs.driverinstaller.ErrorCodes;
import com.sonyericsson.cs.driverinstaller.api.DriverInstallResult;
import com.sonyericsson.cs.driverinstaller.api.DriverInstaller;
import com.sonyericsson.cs.generic.file.FileHelper;
import com.sonyericsson.cs.generic.zip.ZipExtractor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class Win32DriverInstaller implements DriverInstaller {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    private final DriverRegistry registry = new DriverRegistry();
    /**
     * Checked once per instance at construction, so the collectors see the same value for the life
     * of the installer.
     */
    private final boolean deviceManagerFound = new com.sonyericsson.cs.devicemanager.DeviceManagerCheck().isAvailable();
    /**
     * Shared by all instances; when nonzero, installDriversLegacy increments DriverRegistry.state
     * after it finishes.
     */
    public static int retryCount = 0;

    Win32DriverInstaller() {}

    /**
     * Reports UacHelper.isElevated() unchanged and logs only when the process is not elevated.
     */
    public boolean hasPrivileges() {
        if (!UacHelper.isElevated()) {
            logger.info(strings[10]);
            return false;
        }
        return true;
    }

    /**
     * Archives are gathered as primary, secondary, fallback, then the inf package, and all
     * gathered archives are registered in one normal session.
     */
    public List<DriverInstallResult> installDrivers() {
        List<String[]> toInstall = new ArrayList<>(6);
        File deviceDir = getDeviceDir();
        List<String[]> temp = collectDriverPaths(deviceDir);
        toInstall.addAll(temp);
        temp = collectSecondaryPaths(deviceDir);
        toInstall.addAll(temp);
        temp = collectFallbackPaths(deviceDir);
        toInstall.addAll(temp);
        try {
            // When no fallback archive is found, the inf package is first registered alone through
            // the legacy path; it joins the main list only if DriverRegistry.state is nonzero
            // after that run.
            if (collectFallbackPaths(deviceDir).size() == 0) {
            	List<String[]> temp2 = new ArrayList<>(1);
            	temp2.addAll(collectInfPaths(deviceDir));
            	extractAndRegisterLegacy(temp2);
            	if (DriverRegistry.state != 0) {
            		toInstall.addAll(collectInfPaths(deviceDir));
            	}
            } else {
            	toInstall.addAll(collectInfPaths(deviceDir));
            }
        } catch (Throwable ignored) {
            // the inf package is optional; any failure here is ignored
        }
        return extractAndRegister(toInstall);
    }

    /**
     * Uses the order primary, secondary, inf, fallback, and registers everything through the
     * legacy path in one session.
     */
    public List<DriverInstallResult> installDriversLegacy() {
        List<String[]> temp = new ArrayList<>(6);
        File deviceDir = getDeviceDir();
        List<String[]> toInstall = collectDriverPaths(deviceDir);
        toInstall.addAll(temp);
        temp = collectSecondaryPaths(deviceDir);
        toInstall.addAll(temp);
        temp = collectInfPaths(deviceDir);
        toInstall.addAll(temp);
        temp = collectFallbackPaths(deviceDir);
        toInstall.addAll(temp);
        List<DriverInstallResult> result = extractAndRegisterLegacy(toInstall);
        // Raising the state afterwards makes later collector calls take their wider branches,
        // which add the archives that follow a gating archive.
        if (retryCount != 0) {
        	DriverRegistry.state++;
        }
        return result;
    }

    /**
     * Selects at most one archive, the marked one, and registers it with its cached inf name.
     */
    public List<DriverInstallResult> installMarkedDrivers() {
        List<String[]> temp = new ArrayList<>(1);
        File deviceDir = getDeviceDir();
        List<String[]> toInstall = collectMarkedPaths(deviceDir);
        temp.addAll(toInstall);
        return extractAndRegister(temp);
    }

    public List<DriverInstallResult> installMarkedDriversLegacy() {
        List<String[]> temp = new ArrayList<>(1);
        File deviceDir = getDeviceDir();
        List<String[]> toInstall = collectMarkedPaths(deviceDir);
        temp.addAll(toInstall);
        return extractAndRegisterLegacy(temp);
    }

    // Directory that holds the driver packages
    private static File getDeviceDir() {
        // Built from the value of a system property plus two fixed path segments.
        return new File(System.getProperty(strings[9]) + File.separator + strings[8] + File.separator + strings[7]);
    }

    private List<String[]> collectDriverPaths(File root) {
        // Snapshot of the registry state taken before any check, so all gates in this call test
        // the same value.
        boolean stateFlag = DriverRegistry.state != 0;
        List<String[]> toInstall = new ArrayList<>(3);
        File path = new File(root, File.separator + strings[19]);
        File pathDrv = new File(root, File.separator + strings[22]);
        File pathUSB = new File(root, File.separator + strings[18]);
        File pathXP = new File(root, File.separator + strings[23]);
        File pathDM = new File(root, File.separator + strings[20]);

        if (path.exists())
            toInstall.add(new String[] { path.getAbsolutePath(), null });
        if (pathDrv.exists())
            toInstall.add(new String[] { pathDrv.getAbsolutePath(), null });

        // When the property contains the given text, the USB archive gates the rest: if it is
        // missing, collection stops; if it is present, it is added and collection stops unless the
        // state is nonzero. Example: state 0, match found, USB archive present, result is up to
        // three entries, and the device-manager and XP archives are never checked.
        if (System.getProperty(strings[24]).indexOf(strings[21]) != -1)
		{
			if (!pathUSB.exists()) return toInstall;
		    toInstall.add(new String[] { pathUSB.getAbsolutePath(), null });
			if(!stateFlag) return toInstall;
		}

        // Same gate for the device-manager archive, applied only when a device manager was found
        // at construction.
        if (deviceManagerFound)
        {
	        if (!pathDM.exists()) return toInstall;
	    	toInstall.add(new String[] { pathDM.getAbsolutePath(), null });
	    	if (!stateFlag) return toInstall;
        }
        
        if (pathXP.exists()){
           toInstall.add(new String[] { pathXP.getAbsolutePath(), null });
        }
        return toInstall;
    }

    private List<String[]> collectSecondaryPaths(File root) {
        List<String[]> toInstall = new ArrayList<>(1);
        File path = new File(root, File.separator + strings[12]);
        File pathDrv = new File(root, File.separator + strings[11]);
        
        // With a device manager, the archive at strings[11] gates the other one; this method reads
        // the state directly instead of taking a snapshot.
        if (deviceManagerFound)
        {
	        if (!pathDrv.exists()) return toInstall;
	    	toInstall.add(new String[] { pathDrv.getAbsolutePath(), null });
	    	if (DriverRegistry.state == 0) return toInstall;
        }
        
        if (path.exists())
            toInstall.add(new String[] { path.getAbsolutePath(), null });
        return toInstall;
    }

    /**
     * Yields zero or one entry.
     */
    private List<String[]> collectInfPaths(File root) {
        List<String[]> toInstall = new ArrayList<>(1);
        File path = new File(root, File.separator + strings[17]);
        if (path.exists())
            toInstall.add(new String[] { path.getAbsolutePath(), null });
        return toInstall;
    }

    private List<String[]> collectFallbackPaths(File root) {
        boolean stateFlag = DriverRegistry.state != 0;
        List<String[]> toInstall = new ArrayList<>(1);
        File path = new File(root, File.separator + strings[26]);
        File pathDrv = new File(root, File.separator + strings[25]);
        // Same gating as in collectDriverPaths: without the device-manager archive nothing is
        // returned, and with state 0 only that archive is returned.
        if (deviceManagerFound)
        {
        	if (!pathDrv.exists()) return toInstall;
        	toInstall.add(new String[] { pathDrv.getAbsolutePath(), null });
        	if(!stateFlag) return toInstall;
        }
        if (path.exists())
            toInstall.add(new String[] { path.getAbsolutePath(), null });
        return toInstall;
    }

    private List<String[]> collectMarkedPaths(File root) {
        List<String[]> toInstall = new ArrayList<>(1);
        File reinstall = new File(root, File.separator + strings[16]);
        if (reinstall.exists()) {
            // Only this collector supplies a cached inf name; all the others pass null.
            toInstall.add(new String[] { reinstall.getAbsolutePath(), strings[15] });
        }
        return toInstall;
    }

    /**
     * One registry session wraps every archive, and the handle from beginSession is handed back to
     * endSession after the loop.
     */
    private List<DriverInstallResult> extractAndRegister(List<String[]> toInstall) {
        String zipPath;
        logger.debug(strings[4] + toInstall.size() + strings[0]);
        List<DriverInstallResult> installed = new ArrayList<>(toInstall.size());

        int regHandle = registry.beginSession(strings[6]);
        for (int i = 0; i < toInstall.size(); i++) {
            zipPath = toInstall.get(i)[0];
            String cachedInfName = toInstall.get(i)[1];
            File extractDir = new File(UacHelper.getTempDirectory() + File.separator + new File(zipPath.substring(0, zipPath.length() - 4)).getName());
            File configFile = new File(UacHelper.getDataDirectory() + File.separator + strings[2]);
            // mkdirs returns false if the folder already exists or cannot be made; either way the
            // failure is only logged and extraction still goes ahead.
            if (!extractDir.mkdirs()) {
                logger.info(strings[5] + extractDir.getAbsolutePath() + strings[1]);
            }
            // A zip or I/O failure skips this archive: it adds no result and does not delete its
            // folder, so the returned list can be shorter than the input.
            try {
                new ZipExtractor(new ZipFile(zipPath)).extractTo(extractDir);
                installed.add(registry.registerDriver(extractDir, configFile, cachedInfName));
                FileHelper.deleteDirectory(extractDir);
            } catch (ZipException e) {
                logger.error(ErrorCodes.EC_D2_003, strings[3] + e);
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_D2_004, strings[3] + e);
            }
        }
        registry.endSession(regHandle);
        return installed;
    }
    
    /**
     * Matches extractAndRegister except that it uses registerDriverLegacy, its own session and log
     * texts, and the error codes EC_D2_005 and EC_D2_006, so the two paths can be told apart in
     * logs.
     */
    private List<DriverInstallResult> extractAndRegisterLegacy(List<String[]> toInstall) {
        String zipPath;
        logger.debug(strings[14] + toInstall.size() + strings[0]);
        List<DriverInstallResult> installed = new ArrayList<>(toInstall.size());

        int regHandle = registry.beginSession(strings[13]);
        for (int i = 0; i < toInstall.size(); i++) {
            zipPath = toInstall.get(i)[0];
            String cachedInfName = toInstall.get(i)[1];
            File extractDir = new File(UacHelper.getTempDirectory() + File.separator + new File(zipPath.substring(0, zipPath.length() - 4)).getName());
            File configFile = new File(UacHelper.getDataDirectory() + File.separator + strings[2]);
            if (!extractDir.mkdirs()) {
                logger.info(strings[5] + extractDir.getAbsolutePath() + strings[1]);
            }
            try {
                new ZipExtractor(new ZipFile(zipPath)).extractTo(extractDir);
                installed.add(registry.registerDriverLegacy(extractDir, configFile, cachedInfName));
                FileHelper.deleteDirectory(extractDir);
            } catch (ZipException e) {
                logger.error(ErrorCodes.EC_D2_005, strings[3] + e);
            } catch (IOException e) {
                logger.error(ErrorCodes.EC_D2_006, strings[3] + e);
            }
        }
        registry.endSession(regHandle);
        return installed;
    }

    /**
     * Every path and log lookup indexes this table, so reordering the encoded entries breaks every
     * lookup.
     */
    private static final String[] strings;
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Filled one to one with the encoded entries, so each index keeps its position.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // XOR with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 5; e.g. the character at index 7 gives 7 % 5 =
            // 2 and uses key 17.
            switch (i % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 17;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 54;
                    break;
            }
            // XOR with the same key is its own inverse, so the same routine both encodes and
            // decodes.
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled canonical instance for equal text.
        return new String(chars).intern();
    }
}
