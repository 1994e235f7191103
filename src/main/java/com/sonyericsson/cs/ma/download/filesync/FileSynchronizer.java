/*
 * Synchronizes one locally recorded service with the server. synchronize fetches the service
 * composition through a CompositionFetcher, checks that it still matches its identification
 * formula, narrows its configuration attributes to those the compiled script defines, downloads
 * the listed files through FileDownloader2, and then saves the result as a ServiceExtension. The
 * ExtensionStore is shared with the downloader. A composition that is missing, or that no longer
 * matches, makes synchronize remove the stored extension and throw ServiceException code 9.
 * Database failures while fetching or saving are logged as fatal and rethrown as
 * LocalDatabaseException. The static strings table supplies the log and exception texts.
 */
package com.sonyericsson.cs.ma.download.filesync;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.util.MapUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes;
import com.sonyericsson.cs.ma.download.manager.DownloadException;
import com.sonyericsson.cs.ma.download.manager.DownloadManager;
import com.sonyericsson.cs.ma.download.request.CompositionFetcher;
import com.sonyericsson.cs.ma.download.request.SyncClient;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma.fc.core.exception.LocalDatabaseException;
import com.sonyericsson.cs.ma.fc.domain.identification.ServiceConfigurationException;
import com.sonyericsson.cs.ma.fc.domain.identification.ServiceException;
import com.sonyericsson.cs.ma.fc.domain.identification.formula.FormulaEvaluators;
import com.sonyericsson.cs.ma.fc.localdb.FormulaStore;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionStoreFactory;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceTypeMapper;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.UserConfiguration;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.execution.ScriptClassLoader;
import com.sonyericsson.cs.ma.tess.script.inspect.ScriptInspector;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynchSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProdIdentificationFormula;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceClientErrorCodes;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.script.ScriptException;

// Fetches a service composition, downloads its files and stores the service locally.
public class FileSynchronizer {
    /**
     * Created in the static initializer, after the strings table has been filled.
     */
    private static final LoggerInterface logger;
    private final ExtensionStore extensionStore;
    private final FileDownloader2 fileDownloader;
    private final SyncClient syncClient;
    /**
     * Read once at the start of synchronize and toIdentifiers. synchronize stores the extension
     * only while this is false.
     */
    public static boolean enabled;
    /**
     * Message texts used by index: 4 and 2 in the start-up debug line, 5 and 3 for database
     * failures while fetching and saving, and 0 and 1 for a script that fails to load.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        // Each entry is decoded once here, so later code only reads the finished array.
        for(int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    // Reverses the XOR encoding of the message strings.
    private static String decode(String value) {
        // Each char is XORed with one of five key values, chosen by its index modulo 5; for
        // example, index 7 uses 7 % 5 = 2, so key 114. XOR with the same key undoes itself. The
        // result is interned, so equal texts share one instance.
        char[] chars = value.toCharArray();
        for(int index = 0; index < chars.length; index++) {
            int key;
            switch(index % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public FileSynchronizer(SyncClient syncClient, DownloadManager downloadManager) {
        this.syncClient = syncClient;
        // The same store instance goes to the downloader below, so both objects read and write one
        // store.
        this.extensionStore = ExtensionStoreFactory.getInstance();
        this.fileDownloader = new FileDownloader2(syncClient, downloadManager, this.extensionStore);
    }

    /**
     * Returns the composition as fetched, but only after its files have downloaded and its
     * extension has been handed to the store. Any failure before the save leaves the stored
     * extension untouched, except for the removals on a missing or non-matching composition.
     */
    public DataServiceComposition synchronize(ScriptInfo localDataRecord, ProgressMonitor progressMonitor) throws ServiceException, CommunicationException, DownloadException, ServiceConfigurationException, UserCanceledException {
        boolean flag = enabled;
        CompositionFetcher compositionFetcher = new CompositionFetcher(this.syncClient);
        ServiceIdentity serviceIdentity = localDataRecord.getService();
        logger.debug(new StringBuilder(strings[4]).append(localDataRecord.getScriptName()).append(strings[2]).append(serviceIdentity).toString());
        DataServiceComposition dataServiceComposition;
        try {
            dataServiceComposition = compositionFetcher.getComposition(localDataRecord);
            if(dataServiceComposition == null) {
                // A null composition means the server no longer returns this service, so its local
                // record is dropped by identity before the exception is thrown.
                this.extensionStore.removeByIdentity(serviceIdentity);
                throw new ServiceException(DownloadMessages.ServiceNotAccessibleAnymore, Integer.valueOf(9));
            }
            if(!matchesFormula(dataServiceComposition)) {
                // The record may already be gone, so it is looked up first and removed by id only
                // when found.
                ServiceExtension serviceExtension = this.extensionStore.findByIdentity(serviceIdentity);
                if(serviceExtension != null) {
                    this.extensionStore.removeById(serviceExtension.getId());
                }
                throw new ServiceException(DownloadMessages.ServiceNotAccessibleAnymore, Integer.valueOf(9));
            }
        } catch(CommunicationException exception) {
            // A communication failure while fetching or matching is reported as the same
            // not-accessible error, but with code -30 instead of 9.
            throw new ServiceException(DownloadMessages.ServiceNotAccessibleAnymore, Integer.valueOf(-30));
        } catch(SQLException sqlException) {
            String message = new StringBuilder(strings[5]).append(sqlException.getMessage()).toString();
            logger.fatal(DownloadErrorCodes.EC_A6_001, message, sqlException);
            throw new LocalDatabaseException(message, sqlException);
        }
        // Spaces are stripped and the name is uppercased with Locale.ENGLISH, so "Data backup"
        // becomes "DATABACKUP" whatever the default locale is. valueOf throws
        // IllegalArgumentException if no constant has that name.
        ServiceType serviceType = ServiceType.valueOf(dataServiceComposition.getServiceType().replace(" ", "").toUpperCase(Locale.ENGLISH));
        applyConfiguration(dataServiceComposition.getCode(), dataServiceComposition.getAttributes(), serviceType);
        ArrayList files = new ArrayList();
        // Every value of the file-attribute map is collected. Each is cast to DataFileSynchSecure,
        // so any other kind of value fails with ClassCastException.
        Iterator iterator = dataServiceComposition.getFileAttributes().values().iterator();
        boolean checkNext = true;
        if(flag) {
            DownloadException.errorCount++;
            checkNext = false;
        }
        while(true) {
            if(checkNext) {
                if(!iterator.hasNext()) {
                    break;
                }
                checkNext = false;
            }
            files.add((DataFileSynchSecure) (DataFileSynch) iterator.next());
            checkNext = true;
        }
        // Files are downloaded before the extension is built and saved, so an exception here means
        // save is never reached.
        this.fileDownloader.downloadFiles(files, progressMonitor);
        ServiceExtension updatedExtension = toServiceExtension(dataServiceComposition, dataServiceComposition.getLastUpdated());
        try {
            if(!flag) {
                this.extensionStore.save(updatedExtension);
            }
        } catch(SQLException sqlException) {
            String message = new StringBuilder(strings[3]).append(sqlException.getMessage()).toString();
            logger.fatal(DownloadErrorCodes.EC_A6_002, message, sqlException);
            throw new LocalDatabaseException(message, sqlException);
        }
        return dataServiceComposition;
    }

    /**
     * Compiles the service code through ScriptClassLoader. A ScriptException is logged and
     * rethrown as ServiceConfigurationException code -37. Otherwise the attribute map and the
     * names of the attributes the script defines for the given service type are passed to
     * MapUtils.retainKeys.
     */
    private static void applyConfiguration(String code, Map<String, DataConfigurationAttribute> map, ServiceType serviceType) throws ServiceConfigurationException {
        ScriptClassLoader scriptCompiler = new ScriptClassLoader(code);
        Class scriptClass;
        try {
            scriptClass = scriptCompiler.loadClass();
        } catch(ScriptException exception) {
            logger.error(ServiceClientErrorCodes.EC_A3_037, strings[0], exception);
            throw new ServiceConfigurationException(strings[1], -37, exception);
        }
        MapUtils.retainKeys(map, new ScriptInspector(scriptClass).getAttributeDefinitions(serviceType).keySet());
    }

    /**
     * Loads the formula stored under the composition's pidf id. With no stored formula the result
     * is false, which makes synchronize remove the service. Otherwise an evaluator built from the
     * formula and the raw identifiers is tested against the converted list. An SQLException from
     * loading propagates to the caller.
     */
    private static boolean matchesFormula(DataServiceComposition dataServiceComposition) throws SQLException {
        DataIdentifier[] identifiers = dataServiceComposition.getDataIdentifier();
        List<Identifier> identifierList = toIdentifiers(identifiers);
        DataProdIdentificationFormula formula = FormulaStore.loadFormula(dataServiceComposition.getPidfId());
        boolean matches = false;
        if(formula != null) {
            matches = FormulaEvaluators.create(formula, identifiers).matches(identifierList);
        }
        return matches;
    }

    /**
     * Converts each DataIdentifier into an Identifier from its category and value, keeping the
     * array order. An empty array gives an empty list, and a null array throws
     * NullPointerException when its length is read.
     */
    static List<Identifier> toIdentifiers(DataIdentifier[] dataIdentifiers) {
        boolean flagState = enabled;
        List arrayList = new ArrayList();
        DataIdentifier[] identifierArray = dataIdentifiers;
        int length = dataIdentifiers.length;
        int i = 0;
        boolean checkBound = true;
        if(flagState) {
            checkBound = false;
        }
        while(true) {
            if(checkBound) {
                if(i >= length) {
                    return arrayList;
                }
                checkBound = false;
            }
            DataIdentifier dataIdentifier = identifierArray[i];
            arrayList.add(new Identifier(dataIdentifier.aIdentifierCategory, dataIdentifier.aIdentifierValue));
            i++;
            checkBound = true;
        }
    }

    /**
     * Builds the record that synchronize saves. It is keyed by a new ServiceIdentity made from the
     * composition's service id and domain id, and it carries a UserConfiguration holding the
     * configuration id and the attributes. The service type goes through ServiceTypeMapper from
     * the raw string, not through the ServiceType enum parse used in synchronize.
     */
    private static ServiceExtension toServiceExtension(DataServiceComposition dataServiceComposition, long lastUpdated) {
        UserConfiguration userConfiguration = new UserConfiguration();
        userConfiguration.setConfigurationId(dataServiceComposition.getConfigurationId());
        userConfiguration.setAttributes(dataServiceComposition.getAttributes());
        ServiceExtension serviceExtension = new ServiceExtension(new ServiceIdentity(dataServiceComposition.getServiceId(), dataServiceComposition.getDomainId()));
        serviceExtension.setCode(dataServiceComposition.getCode());
        serviceExtension.setUserConfiguration(userConfiguration);
        serviceExtension.setServiceType(ServiceTypeMapper.getServiceType(dataServiceComposition.getServiceType()));
        serviceExtension.setServiceDescription(dataServiceComposition.getServiceDescription());
        serviceExtension.setDomainName(dataServiceComposition.getDomainName());
        serviceExtension.setServiceName(dataServiceComposition.getServiceName());
        serviceExtension.setOnlineOnly(dataServiceComposition.isOnlineOnly());
        serviceExtension.setPidfId(dataServiceComposition.getPidfId());
        serviceExtension.setTestVersion(dataServiceComposition.isTestVersion());
        serviceExtension.setDataIdentifiers(dataServiceComposition.getDataIdentifier());
        serviceExtension.setLastUpdated(lastUpdated);
        return serviceExtension;
    }
}
