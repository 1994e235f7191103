package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIconSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchError;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataSuperScriptSynch;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;

/**
 * Converts synch results from the server into storage reports and
 * writes synched scripts to the local database.
 */
public class LocalDbSynchWriter {
    private static LoggerInterface log = LoggingHandler.createLogger();

    private static final String[] STRINGS;

    // Encoded texts, decoded at class load
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Hide the constructor.
     */
    private LocalDbSynchWriter() {
    }

    // Each character is XOR-ed with a five-step repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int index) {
        switch (index % 5) {
            case 0:
                return 51;
            case 1:
                return 118;
            case 2:
                return 27;
            case 3:
                return 99;
            default:
                return 68;
        }
    }

    /**
     * Converts script data/super-script data and checks what is needed in storage.
     * Returns a report of the scripts, files and icons that are to be stored.
     * 
     * @param synched The synched script received from the server
     * @return A report about the data that should be persisted, or null.
     * @throws SQLException 
     */
    public static SyncReport convertScript(final DataScriptSynchResult synched) throws SQLException {
        // A super script is processed with its whole tree
        if (synched instanceof DataSuperScriptSynch) {
            final DataSuperScriptSynch superScript = (DataSuperScriptSynch) synched;
            final SyncReport report = new SyncReport(superScript);
            final HashSet<String> handledScriptIds = new HashSet<String>();
            return processScript(report, superScript, superScript, handledScriptIds);
        } else if (synched instanceof DataScriptSynchError) {
            final DataScriptSynchError error = (DataScriptSynchError) synched;
            // Handle errors
            log.warn(ErrorCodes.EC_B4_016, STRINGS[10] + error.aErrorMessage
                + STRINGS[11] + error.aErrorCode);
            return new SyncReport(error);
        } else {
            // This should not happen
            log.error(ErrorCodes.EC_B4_017,
                        STRINGS[12]
                        + synched.getClass().getName());
            return null;
        }
    }

    /**
     * Process the scripts, skipping scripts encountered multiple times.
     * @param report
     * @param synchedResult
     * @param superScript
     * @param handledScriptIds
     */
    private static SyncReport processScript(
            SyncReport report,
            final DataScriptSynchResult synchedResult,
            final DataSuperScriptSynch superScript,
            final HashSet<String> handledScriptIds)
        throws SQLException {

        // If the script is not accessible from the synched result,
        // we should stop processing
        if (synchedResult instanceof DataScriptSynchError) {
            final DataScriptSynchError scriptError = (DataScriptSynchError) synchedResult;
            // The script contain error
            log.error(ErrorCodes.EC_B4_018,
                    STRINGS[5] + scriptError.aErrorMessage);
            report.addScriptError(scriptError);
            return report;
        }
        // OK accessible!
        final DataScriptSynchSecure scriptSynch = (DataScriptSynchSecure) synchedResult;

        // Don't handle the same script twice
        if (handledScriptIds.contains(scriptIdKey(scriptSynch.aDomainId, scriptSynch.aScriptId))) {
            return report;
        }
        handledScriptIds.add(scriptIdKey(scriptSynch.aDomainId, scriptSynch.aScriptId));

        // Process all sub scripts.
        if (scriptSynch.aSubScripts != null) {
            // Insert all sub scripts
            for (int i = 0; i < scriptSynch.aSubScripts.length; i++) {
                report = processScript(report, scriptSynch.aSubScripts[i], superScript,
                    handledScriptIds);
            }
        }
        // Process all files
        // This adds the list of files needed to be persisted in the scripts report.
        // Check if the file needs to be persisted in local storage,
        // but don't download or write anything the local storage yet.
        if (scriptSynch.aFilesInScript != null) {
            for (DataFileSynchResult file : scriptSynch.aFilesInScript) {
                if (file instanceof DataFileSynchSecure) {
                    final DataFileSynchSecure secureFile = (DataFileSynchSecure) file;
                    // Files already in storage are not added again
                    if (FileSynchDatabase.findFileId(secureFile) == -1) {
                        report.addFile(secureFile);
                    }
                } else {
                    final DataFileSynchError fileError = (DataFileSynchError) file;
                    log.error(ErrorCodes.EC_B4_019,
                            STRINGS[0] + fileError.aErrorMessage);
                    report.addFileError(fileError);
                }
            }
        }

        // Process all images
        if (scriptSynch.aIconsInScript != null) {
            for (DataIconSynchResult icon : scriptSynch.aIconsInScript) {
                processIcon(report, icon);
            }
        }

        // Now process the script, check if it is already saved
        final boolean needsStore = !ScriptStore.hasScript(
            new ServiceIdentity(scriptSynch.getScriptId(), scriptSynch.getDomainId()),
            scriptSynch.aScriptVersionNumber,
            scriptSynch.aScriptLastUpdated);

        // A report with errors does not get the script added.
        if (report.hasErrors()) {
            log.error(ErrorCodes.EC_B4_01A, STRINGS[1] + scriptSynch.aScriptId
                    + STRINGS[7]);
        } else {
            // If needed, we write the script to the report to be persisted in storage.
            if (needsStore) {
                log.trace(STRINGS[3] + scriptSynch.aScriptId + STRINGS[4]
                    + scriptSynch.aScriptVersionNumber + STRINGS[6]
                    + scriptSynch.aScriptLastUpdated + STRINGS[2]);
                // Insert the Script
                report.addScript(scriptSynch);
            }
        }
        return report;
    }

    private static void processIcon(final IconSynchResult report,
            final DataIconSynchResult icon) throws SQLException {
        if (icon instanceof DataIconSynch) {
            final DataIconSynchSecure secureIcon = (DataIconSynchSecure) icon;
            // Icons already in storage are not added again
            if (!ContentCache.getInstance().hasIcon(secureIcon.aIconId,
                    secureIcon.aIconLastUpdated)) {
                report.addSecure(secureIcon);
            }
        } else {
            final DataIconSynchError iconError = (DataIconSynchError) icon;
            log.error(ErrorCodes.EC_B4_01B,
                    STRINGS[9] + iconError.aErrorMessage);
            report.addError(iconError);
        }
    }

    /**
     * Will synch the actual scripts to persistent storage.
     * 
     * @param scriptSynches The list of the super scripts to be stored.
     * @throws SQLException When storage failed
     */
    public static void synchScripts(final List<DataSuperScriptSynch> scriptSynches)
        throws SQLException {
        final Connection connection = ConnectionHolder.getConnection();
        // one writer for all scripts
        final ScriptWriter scriptWriter = new ScriptWriter(connection);
        try {
            for (DataSuperScriptSynch superScript : scriptSynches) {
                writeScript(superScript, scriptWriter);
            }
        } finally {
            scriptWriter.close();
        }
    }

    /**
     * Write a DataSuperScriptSynch to storage.
     * @param superScript The script to store.
     * @param scriptWriter The writer to use.
     * @throws SQLException When DB write failed.
     */
    static void writeScript(final DataSuperScriptSynch superScript,
            final ScriptWriter scriptWriter) throws SQLException {
        // Check if the script exists in storage already
        final ServiceIdentity scriptInDbKey = new ServiceIdentity(
                superScript.getScriptId(), superScript.getDomainId());
        final int scriptInDbId = ScriptStore.findScriptId(
                scriptInDbKey,
                superScript.aScriptVersionNumber,
                superScript.aScriptLastUpdated);
        final boolean scriptExists =
                ScriptStore.hasScript(
                        scriptInDbKey,
                        superScript.aScriptVersionNumber,
                        superScript.aScriptLastUpdated);

        // Write the whole script tree below the super script.
        final HashSet<String> handledScriptIds = new HashSet<String>();
        writeScriptTree(superScript, scriptInDbId, superScript.aScriptId, scriptExists,
                superScript.aDomainId, scriptWriter, handledScriptIds);
    }

    private static void writeScriptTree(
            final DataScriptSynch scriptSynch,
            final int scriptInDbId, // Storage id of the top script
            final long topScriptId,
            final boolean topScriptExists,
            final long topDomainId,
            final ScriptWriter scriptWriter,
            final HashSet<String> handledDomainScriptIds) // Guards against infinite loops
        throws SQLException
    {
        if (handledDomainScriptIds.contains(domainScriptKey(topDomainId, topScriptId, scriptSynch.aDomainId, scriptSynch.aScriptId))) {
            return;
        }
        handledDomainScriptIds.add(domainScriptKey(topDomainId, topScriptId, scriptSynch.aDomainId, scriptSynch.aScriptId));

        // First process the sub scripts of this root script,
        // everything at every level.
        if (scriptSynch.aSubScripts != null) {
            for (int i = 0; i < scriptSynch.aSubScripts.length; i++) {
                if (scriptSynch.aSubScripts[i] instanceof DataScriptSynch) {
                    writeScriptTree((DataScriptSynch) scriptSynch.aSubScripts[i],
                            scriptInDbId, topScriptId, topScriptExists, topDomainId, scriptWriter,
                            handledDomainScriptIds);
                } else {
                    final DataScriptSynchError scriptError =
                        (DataScriptSynchError) scriptSynch.
                            aSubScripts[i];
                    log.error(ErrorCodes.EC_B4_01C,
                            STRINGS[5] + scriptError.aErrorMessage);
                }
            }
        }
        final ServiceIdentity scriptInDbKey = new ServiceIdentity(
                scriptSynch.getScriptId(), scriptSynch.getDomainId());
        if (ScriptStore.hasScript(scriptInDbKey, scriptSynch.aScriptVersionNumber,
                scriptSynch.aScriptLastUpdated)
            && topScriptExists) {
            final int innerScriptInDbId = ScriptStore.findScriptId(scriptInDbKey,
                    scriptSynch.aScriptVersionNumber, scriptSynch.aScriptLastUpdated);

            // Then process all files of this script
            if (scriptSynch.aFilesInScript != null) {
                for (DataFileSynchResult file : scriptSynch.aFilesInScript) {
                    if (file instanceof DataFileSynch) {
                        scriptWriter.writeFile(scriptInDbId,
                                innerScriptInDbId, (DataFileSynch) file, topScriptId, topDomainId);
                    } else {
                        final DataFileSynchError fileError = (DataFileSynchError) file;
                        log.error(ErrorCodes.EC_B4_01D,
                                STRINGS[0] + fileError.aErrorMessage);
                    }
                }
            }

            // top script should not be linked to itself.
            if (topScriptId == scriptSynch.aScriptId) {
                return;
            }

            // Save super script reference.
            ScriptStore.saveFileRef(scriptInDbId, scriptSynch.aScriptId,
                scriptSynch.aDomainId, scriptSynch.aScriptVersionNumber,
                scriptSynch.aScriptLastUpdated);
        } else {
            log.debug(STRINGS[8]);
        }
    }

    // Unique-fy the key using both parts
    private static String scriptIdKey(final long aScriptId, final long aDomainId) {
        return aScriptId+""+aDomainId;
    }

    // Unique-fy the domain+script id and the top domain+script id
    private static String domainScriptKey(final long topDomainId, final long topScriptId,
            final long aDomainId, final long aScriptId) {
        return topDomainId+""+topScriptId+STRINGS[13]+aDomainId+""+aScriptId;
    }

    public static ProductSynchResult convertProduct(final DataProductSynch productSynch)
        throws SQLException {
        final ProductSynchResult productReport = new ProductSynchResult(productSynch);
        // Synch the icon, add to report for persisting.
        if (productSynch.aIconSynch != null) {
            processIcon(productReport, productSynch.aIconSynch);
        }
        // Check if the product should be inserted
        final boolean doStore = !ProductDatabase.hasProductRecord(
                productSynch.aId, productSynch.aProductVersionNumber,
                productSynch.aProductLastUpdated);
        productReport.setChanged(doStore);

        return productReport;
    }
}
