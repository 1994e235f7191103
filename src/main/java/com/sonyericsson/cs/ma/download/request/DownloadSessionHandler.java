package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.download.internal.DownloadErrorCodes;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.FetchTask;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetFileResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetIconResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.DistributedFileInfo;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceContent;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchResultEntry;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetFileKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOptionResolver;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.FileUrlBuilder;
import com.sonyericsson.cs.ma3.error.client.ClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceUrlProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.UpdateSessionInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Answers service client requests from the service content found by a service search. */
public class DownloadSessionHandler implements SyncClient {

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /** Encoded message strings, decoded once when the class is loaded. */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private final ServiceUrlProvider serviceClient;
    private final Objectifier objectifier;
    private final UpdateOptionResolver updateOption;
    private final FilePartBuilder contentObjectifier;
    private ServiceSearchResultEntry searchResult;
    private ServiceContent serviceContent;

    public DownloadSessionHandler(
            ServiceUrlProvider serviceClient,
            Objectifier objectifier,
            UpdateOptionResolver updateOption) {
        this.serviceClient = serviceClient;
        this.objectifier = objectifier;
        this.contentObjectifier = new FilePartBuilder((FileUrlBuilder) serviceClient);
        this.updateOption = updateOption;
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating five step key.
     * 
     * @param encoded The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 67;
                break;
            case 1:
                key = 102;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 15;
                break;
            default:
                key = 117;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the objectifier for converting url to object.
     * 
     * @param url The url to parse.
     * @param type The type to objectify.
     * @return The objectifier or <code>null</code> if url is malformed.
     */
    <T extends Binarifiable> FetchTask<T> newObjectifier(
            String url, Class<T> type) {
        try {
            return new FetchTask<T>(new URL(url),
                    objectifier, type, true);
        } catch (MalformedURLException exc) {
            logger.info(url + STRINGS[2] + exc.getMessage());
            return null;
        }
    }

    /**
     * Generic method for converting {@link Binarifiable} from a list of string with url. See
     * {@link #newObjectifier(String, Class)}. Malformed urls are skipped.
     * 
     * @param urls Url to create objectifiers from.
     * @param type The type to objectify.
     * @return The list of generated objectifiers.
     */
    <T extends Binarifiable> List<FetchTask<T>> newObjectifiers(
            List<String> urls, Class<T> type) {
        List<FetchTask<T>> list =
                new ArrayList<FetchTask<T>>();
        for (String url : urls) {
            FetchTask<T> obj =
                    newObjectifier(url, type);
            if (obj == null) {
                continue;
            }
            list.add(obj);
        }
        return list;
    }

    /**
     * Finds a Java object with a given id.
     * 
     * @param fileVersionId The unique id of the file.
     * @return The file or <code>null</code> if file could not be found.
     */
    DataFile findFile(long fileVersionId) {
        for (DataFile file : serviceContent.getFiles()) {
            if (fileVersionId == file.getFileVersionId()) {
                return file;
            }
        }
        logger.debug(STRINGS[4]
                + fileVersionId + STRINGS[3]);
        return null;
    }

    /**
     * Finds images or icon based on unique id.
     * 
     * @param iconId The unique id of icon.
     * @return The icon of <code>null</code> if icon could not be found.
     */
    DataIcon findIcon(long iconId) {
        for (DataIcon icon : serviceContent.getIcons()) {
            if (iconId == icon.getIconId()) {
                return icon;
            }
        }
        logger.debug(STRINGS[11]
                + iconId + STRINGS[3]);
        return null;
    }

    /**
     * Finds script based on script id and domain id.
     * 
     * @param key The data holder with id and domain.
     * @return The script or <code>null</code> if not found.
     */
    DataScript findScript(DataGetScriptKey key) {
        for (DataScript dataScript : serviceContent.getScripts()) {
            if (key.aDomainId == dataScript.getDomainId()
                    && key.aScriptId == dataScript.getScriptId()) {
                return dataScript;
            }
        }
        logger.debug(STRINGS[14]
                + key.aDomainId + STRINGS[13]
                + key.aScriptId + STRINGS[3]);
        return null;
    }

    /**
     * Finds information about a piece of a distributed file. Will return an
     * "empty" instance if file could not be found.
     * 
     * @param fileContentInfoId Identifier of a file.
     * @return Information about file.
     */
    DistributedFileInfo findDistributedFileInfo(long fileContentInfoId) {
        for (DistributedFileInfo distributedFileInfo : serviceContent.getDistributedFileInfos()) {
            if (fileContentInfoId == distributedFileInfo.getFileContentInfoId()) {
                return distributedFileInfo;
            }
        }
        logger.debug(STRINGS[10]
                + fileContentInfoId + STRINGS[3]);
        return new DistributedFileInfo(fileContentInfoId, 0L, 0L, 0L,
                new ArrayList<>());
    }

    /**
     * Search for services using identifiers.
     * 
     * @param identifiers The identifiers to search for.
     * @return The search result entry or <code>null</code> if no service was
     *         found.
     */
    ServiceSearchResultEntry searchService(DataIdentifier... identifiers)
            throws ClientException {
        List<FetchTask<ServiceSearchHistory>> objectifiers =
                newObjectifiers(serviceClient.getSearchUrls(identifiers,
                        STRINGS[6],
                        objectifier.getType().name()),
                        ServiceSearchHistory.class);
        ParallelResponseCollector<ServiceSearchHistory> collector =
                new ParallelResponseCollector<ServiceSearchHistory>(objectifiers);
        ServiceSearchResultEntry serviceSearchResult = null;
        try {
            List<ServiceSearchHistory> contents = collector.collectResults(true);
            if (!contents.isEmpty()) {
                List<ServiceSearchResultEntry> searchResultEntries = contents.get(0).getLatest()
                        .getServiceSearchResult()
                        .getServiceSearchResultEntryList();
                if (!searchResultEntries.isEmpty()) {
                    serviceSearchResult = searchResultEntries.get(0);
                }
            }
        } catch (Exception e) {
            logger.error(DownloadErrorCodes.EC_A6_003,
                    STRINGS[5] + e.getMessage(), e);
            String message = STRINGS[5] + e.getMessage();
            throw new ClientException(message, e, -101);
        }
        return serviceSearchResult;
    }

    @Override
    public UpdateSessionInfo fetchSession(
            DataIdentifier[] identifiers, boolean checkForUpdateId)
            throws ClientException {
        searchResult = searchService(identifiers);
        List<ScriptSearchInfo> searchInfos = Collections.emptyList();
        if (searchResult != null) {
            searchInfos = searchResult.getScriptSearchInfoList()
                    .getScripts();
        }
        logScripts(searchInfos);
        if (checkForUpdateId) {
            searchInfos = filterScripts(searchInfos, identifiers);
        }
        List<DataUpdateScript>
                updateScripts = ScriptUpdateSelector.toUpdateScripts(searchInfos);
        return new ScriptUpdateSelector(
                updateScripts, identifiers, updateOption).getResult(checkForUpdateId);
    }

    /**
     * Logs all found script for debug usage.
     * 
     * @param searchInfos The scripts to log.
     */
    void logScripts(List<ScriptSearchInfo> searchInfos) {
        logger.debug(STRINGS[9]
                + searchInfos.size());
        for (ScriptSearchInfo scriptInfo : searchInfos) {
            String name = scriptInfo.getDataScriptListInfo().aScriptName;
            logger.debug(name);
        }
    }

    @Override
    public DataScriptSynchResult synchronize(ScriptInfo historyRecord,
            DataIdentifier[] identifiers) {
        if (searchResult == null) {
            throw new IllegalStateException(STRINGS[12]);
        }
        long identityId = historyRecord.getService().getId();
        serviceContent = searchResult.getServiceContent(identityId);
        return serviceContent.getScriptSynchResult();
    }

    /**
     * Filters scripts based on the supplied identifiers. A script is selected
     * when the number of its required identifiers that match the supplied
     * identifiers equals the number of distinct categories it requires.
     * 
     * @param tmpScripts The scripts to filter.
     * @param searchIdentifier The identifier that is searched for.
     * @return The filtered list.
     */
    List<ScriptSearchInfo> filterScripts(List<ScriptSearchInfo> tmpScripts,
            DataIdentifier[] searchIdentifier) {
        List<ScriptSearchInfo> scripts = new ArrayList<ScriptSearchInfo>();

        for (ScriptSearchInfo script : tmpScripts) {
            int matches = 0;
            Set<String> requiredCategories = new HashSet<String>();
            for (DataIdentifier identifier : script.getRequiredIdentifiers()) {
                requiredCategories.add(identifier.getCategory());
                if (matchesIdentifier(identifier, searchIdentifier)) {
                    matches++;
                }
            }
            if (requiredCategories.size() == matches) {
                scripts.add(script);
            }
        }
        return scripts;
    }

    @Override
    public void submitResults(ServiceRequest[] clientRequests)
            throws ClientException {
        if (serviceContent == null) {
            throw new ClientException(
                    STRINGS[8], -101);
        }
        for (ServiceRequest request : clientRequests) {
            if (request instanceof FileDownloadRequest) {
                handleFileRequest((FileDownloadRequest) request);
            } else if (request instanceof FileContentRequest) {
                handleContentInfoRequest((FileContentRequest) request);
            } else if (request instanceof GetScriptTask) {
                handleScriptRequest((GetScriptTask) request);
            } else if (request instanceof IconRequest) {
                handleIconRequest((IconRequest) request);
            } else if (request instanceof GetTessServiceTask) {
                handleCompositionRequest((GetTessServiceTask) request);
            } else {
                throw new RuntimeException(STRINGS[7]
                        + request.getClass().getName());
            }
        }
    }

    /**
     * Fills the file request with file.
     * 
     * @param request The request to fill.
     */
    void handleFileRequest(FileDownloadRequest request) {
        int i = 0;
        DataGetFileKey[] originalRequest = request.getFileKeys();
        DataFile[] files = new DataFile[originalRequest.length];
        for (DataGetFileKey fileKey : originalRequest) {
            DataFile file = findFile(fileKey.aFileVersionId);
            files[i++] = file;
        }
        request.setResponse(new GetFileResponse(files));
    }

    /**
     * Fetches information about files from file search result.
     * 
     * @param request The request to handle.
     * @throws ClientException if the file could not be found.
     */
    void handleContentInfoRequest(FileContentRequest request)
            throws ClientException {
        long fileVersionId = request.getFileVersionId();
        DataFile file = findFile(fileVersionId);
        if (file != null) {
            long infoId = file.aFileContentInfoId;
            DistributedFileInfo distributedFileInfo = findDistributedFileInfo(
                    infoId);
            ServerResponse content = (ServerResponse) contentObjectifier
                    .toFileContent(infoId, distributedFileInfo);
            request.setResponse(content);
        } else {
            throw new ClientException(
                    STRINGS[0]
                            + fileVersionId
                            + STRINGS[1],
                    -103);
        }
    }

    /**
     * Searches for icons and create responses.
     * 
     * @param request The icon request to fill.
     */
    void handleIconRequest(IconRequest request) {
        long iconId = request.getIconId();
        DataIcon icon = findIcon(iconId);
        request.setResponse(new GetIconResponse(icon));
    }

    /**
     * Handles and fills a script request.
     * 
     * @param request The request to fill.
     */
    void handleScriptRequest(GetScriptTask request) {
        int i = 0;
        List<DataGetScriptKey> keys = request.getKeys();
        DataScript[] scripts = new DataScript[keys.size()];
        for (DataGetScriptKey key : keys) {
            DataScript script = findScript(key);
            if (script != null) {
                scripts[i++] = script;
            }
        }
        request.setResponse(new GetScriptResponse(scripts));
    }

    /**
     * Handles and fills a composition request.
     * 
     * @param request The request to fill.
     */
    void handleCompositionRequest(GetTessServiceTask request)
            throws ClientException {
        DataServiceComposition serviceComposition = serviceContent.getServiceComposition();
        request.setResponse(new GetTessServiceResponse(serviceComposition));
    }

    /**
     * Checks whether the first of the identifiers with the same category as
     * the specified identifier also has the same value.
     * 
     * @param identifier The identifier to match object with.
     * @param identifiers The array of identifiers to check.
     * @return <code>true</code> if matched or <code>false</code> otherwise.
     */
    boolean matchesIdentifier(DataIdentifier identifier, DataIdentifier[] identifiers) {
        for (DataIdentifier tmpIdentifier : identifiers) {
            if (identifier.getCategory().equals(tmpIdentifier.getCategory())) {
                return identifier.getValue().equals(tmpIdentifier.getValue());
            }
        }
        return false;
    }

    @Override
    public RequestTask getSyncRequest(
            ScriptInfo historyRecord) {
        ServiceIdentity serviceIdentity = historyRecord.getService();
        long identityId = serviceIdentity.getId();
        serviceContent = searchResult.getServiceContent(identityId);
        return new GetTessServiceTask(serviceIdentity, historyRecord.getServiceLastModifiedDate());
    }
}
