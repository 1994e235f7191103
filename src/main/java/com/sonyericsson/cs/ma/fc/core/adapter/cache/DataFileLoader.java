package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.fc.core.adapter.filelist.state.FileResolver;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.FileAccessException;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.DataStore;
import com.sonyericsson.cs.ma.fc.localdb.FileQueries;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.extension.FileDataResolver;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.service.error.ServiceException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptClient;
import com.sonyericsson.cs.ma3.serviceclient.core.script.error.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.request.PresentationRequest;

import java.io.File;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Adapter for resolving service categories to DataFiles and then to files.
 */
class DataFileLoader implements FileResolver {

    /** Encoded log and error texts. */
    private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("") };

    /** Logger for this class. */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Service to use for DataFile loading. */
    private final FileDataResolver resolver;

    /** Local database to use. */
    private final DataStore idMapper;

    /**
     * Construct DataFile Presentation loader which loads
     * DataFiles from a server.
     *
     * @param resolver
     *            DataFile service to use
     * @param idMapper
     *            database to use for BLOB data
     */
    DataFileLoader(FileDataResolver resolver, DataStore idMapper) {
        this.resolver = resolver;
        this.idMapper = idMapper;
    }

    /**
     * Decode a text by XOR with a repeating five value mask.
     *
     * @param text
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 26;
                break;
            case 1:
                mask = 117;
                break;
            case 2:
                mask = 89;
                break;
            case 3:
                mask = 23;
                break;
            default:
                mask = 100;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Get presentations from the service, from a local list or from the database.
     *
     * @param query
     *            a query
     * @return The full set of query result.
     * @throws PresentationLoadException
     *             if loading fails.
     */
    DataFilePresentation[] fetchPresentations(FileQuery query) throws PresentationLoadException {
        try {
            if (query.isScriptDomain()) {
                return fetchScriptPresentations(query);
            }

            if (query.isMultiDevice()) {
                LocalPresentationList search = LocalPresentationList.forQuery(query);
                List<DataFilePresentation> list = search.listPresentations();
                return list.toArray(new DataFilePresentation[list.size()]);
            }
            return FileQueries.getPresentations(query);
        } catch (ConnectionException ex) {
            logger.warn(AdapterConstants.EC_B5_04B, MESSAGES[4], ex);
            throw new PresentationLoadException(3);
        } catch (ServiceException ex) {
            logger.warn(AdapterConstants.EC_B5_04C, MESSAGES[5], ex);
            throw new PresentationLoadException(1);
        } catch (SQLException ex) {
            logger.warn(AdapterConstants.EC_B5_04D, MESSAGES[6], ex);
            throw new PresentationLoadException(2);
        }
    }

    /**
     * Construct presentations for script domain.
     *
     * @param query
     *            the query to fetch for
     * @return the result
     * @throws ConnectionException
     *             if connection failed
     * @throws ServiceException
     *             if the service failed
     */
    private DataFilePresentation[] fetchScriptPresentations(FileQuery query) throws ConnectionException,
        ServiceException {
        if (!query.isScriptDomain()) {
            throw new RuntimeException(MESSAGES[0]);
        }
        DataScriptDomainSecure presentationDomain = (DataScriptDomainSecure) (Object) query.getDomain();
        boolean multiDevice = query.isMultiDevice();
        PresentationRequest request =
                new PresentationRequest(multiDevice, new DataScriptDomainSecure[] {presentationDomain});

        logger.debug(MESSAGES[3]);
        ScriptClient scriptClient = ScriptClient.create(request, null);
        String errorMessage = request.execute(scriptClient);
        if (errorMessage != null) {
            logger.warn(AdapterConstants.EC_B5_04E, MESSAGES[2] + errorMessage);
            return new DataFilePresentation[0];
        }
        logger.debug(MESSAGES[1]);
        return request.getPresentations().get(presentationDomain);
    }

    @Override
    public Collection<File> getFiles(ServiceCategory category) throws FileAccessException {
        LocalBlobRepository fileManager = LocalDatabase.getBlobRepository();

        try {
            if (resolver.isServiceBacked(category)) {
                return getFilesByService(fileManager, category);
            } else {
                return getFiles(fileManager, category);
            }
        } catch (SQLException e) {
            throw new FileAccessException(MESSAGES[8]
                + category + MESSAGES[7] + e.getMessage(), e);
        }
    }

    /**
     * Get files for file list.
     *
     * @param fileManager
     *            database to use
     * @param category
     *            category to get files for
     * @return files
     * @throws SQLException
     *             if database has an error
     */
    Collection<File> getFiles(LocalBlobRepository fileManager, ServiceCategory category) throws SQLException {
        int[] queryIds = FileQueries.getQueryIds(category);
        Set<Integer> ids = new HashSet<Integer>();
        for (int id : queryIds) {
            ids.addAll(FileQueries.getFileIds(id));
        }
        Collection<File> result = new LinkedList<File>();
        for (Integer id : ids) {
            ContentId fileId = idMapper.getContentId(id);
            File file = fileManager.getFile(fileId);
            if (file != null) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Get files for file list that read files from service.
     *
     * @param fileManager
     *            database to use
     * @param category
     *            category to get files for
     * @return files
     * @throws SQLException
     *             if database has an error
     */
    Collection<File> getFilesByService(LocalBlobRepository fileManager, ServiceCategory category) throws SQLException {
        Collection<DataFile> files = resolver.getDataFiles(category);
        // Reduce so only existing files are selected
        Collection<File> result = new LinkedList<File>();
        for (DataFile file : files) {
            File actualFile =
                    fileManager.getFile(new ContentId(file.getFileContentInfoId()));
            if (actualFile != null) {
                result.add(actualFile);
            }
        }
        return result;
    }
}
