package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.batch.IdentifierBatch;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithSubScript;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Methods to store, search and retrieve a hierarchy of scripts with display
 * group identifiers.
 */
public class ScriptStore extends LocalDbBase {
    /** Logging. */
    private static LoggerInterface log;

    /** -1 means not found. */
    public static final int NOT_FOUND = -1;

    /** -2 uses the ID of the loaded script itself as key when loading its rows. */
    public static final int USE_ROW_SCRIPT_ID = -2;

    private static SimpleDateFormat dateFormat;

    public static int toggle;

    private static final String[] strings;

    static {
        String[] decoded = new String[107];
        for (int i = 0; i < decoded.length; i++) {
            decoded[i] = decode("");
        }
        strings = decoded;
        log = LoggingHandler.createLogger();
        dateFormat = new SimpleDateFormat(strings[106]);
    }

    /**
     * Decode an encoded string by XOR with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 103;
            case 1:
                return 72;
            case 2:
                return 77;
            case 3:
                return 7;
            default:
                return 74;
        }
    }

    /**
     * Save a script identified by parentScriptId. Delete any lower level scripts in the system.
     *
     * @param script
     *            the script to save
     * @param parentScriptId
     *            the script in which the new script should be added (if applicable)
     * @return the database ID of the added script
     * @throws SQLException
     *             if a database error occurs
     */
    public static int saveScript(DataScript script, int parentScriptId)
            throws SQLException {
        // save the new script
        int scriptId = insertScript(script, 2, parentScriptId);

        log.debug(strings[77] + script.getScriptName() + "");

        // delete the lower level scripts
        deleteChildren(scriptId, script.getScriptId(), script.getDomainId());
        return scriptId;
    }

    /**
     * Insert a script identified by parentScriptId. Does not delete any lower
     * level scripts in the system.
     * 
     * @param script
     *            the script to save.
     * @param linkType
     *            Contest or read.
     * @param parentScriptId
     *            the script in which the new script should be added (if
     *            applicable).
     * @return the database ID for the added script.
     * @throws SQLException
     *             if a database error occurs.
     */
    private static synchronized int insertScript(DataScript script, int linkType,
            int parentScriptId) throws SQLException {
        PreparedStatement p = null;
        PreparedStatement rows = null;
        PreparedStatement parms = null;
        PreparedStatement files = null;
        PreparedStatement ids = null;
        PreparedStatement select = null;
        ResultSet rs = null;

        // check if this script is already in DB
        int scriptId = findScriptId(new ServiceIdentity(script.getScriptId(), script
                .getDomainId()), script.getVersionNumber(), script.getScriptLastUpdated());
        if (NOT_FOUND != scriptId) {
            log.trace(strings[22] + script.getScriptName()
                    + strings[19]);
            return scriptId;
        }

        String scriptSql = strings[20];
        String scriptRowSql = strings[18];
        String scriptRowParamSql = strings[23];
        String fileSynchSql = strings[21];
        int result = NOT_FOUND;

        try {
            synchronized (getLock()) {

                p = getConnection().prepareStatement(scriptSql);

                rows = getConnection().prepareStatement(scriptRowSql);

                parms = getConnection().prepareStatement(scriptRowParamSql);

                files = getConnection().prepareStatement(fileSynchSql);

                p.setLong(1, script.getScriptId());
                p.setInt(2, (int) script.getVersionNumber());
                p.setLong(3, script.getScriptLastUpdated());
                p.setString(4, script.getScriptName());
                p.setString(5, script.getClientDescription());
                p.setBoolean(6, script.isOnlineOnly());
                p.setLong(7, script.getProductFormulaId());
                p.setString(8, script.getDomainName());
                p.setString(9,
                        script.getServiceName() == null ? strings[25]
                                : script.getServiceName());
                p.setBoolean(10, script.isTestScript());
                p.setLong(11, script.getDomainId());
                p.setLong(12, linkType);
                p.setLong(13, script.getServiceLastModifiedDate());

                p.execute();

                // Get the new script ID
                scriptId = getLastInsertId();

                rows.setInt(1, scriptId);

                for (int i = 0; i < script.aScriptRows.length; i++) {
                    rows.setString(2, script.aScriptRows[i].aScriptRowName);
                    rows.setString(3, script.aScriptRows[i].aDisplayText);
                    rows.setLong(4, script.aScriptRows[i].aRowNumber);
                    rows
                            .setBoolean(5, script.aScriptRows[i].aExitOnError);
                    rows.setString(6,
                            script.aScriptRows[i].aScriptMethodName);

                    if (script.aScriptRows[i] instanceof DataScriptRowWithSubScript) {
                        rows
                                .setLong(
                                        7,
                                        ((DataScriptRowWithSubScript) script.aScriptRows[i]).aSubScriptId);

                    }
                    else {

                        rows.setNull(7, Types.NUMERIC);

                    }

                    if (script.aScriptRows[i] instanceof DataScriptRowWithFile) {
                        // insert the file synch data
                        DataScriptRowWithFile dsrwf = (DataScriptRowWithFile) script.aScriptRows[i];
                        rows.setBoolean(8, true);
                        log.trace(strings[26] +
                                dsrwf.aDataFileSynch.aFileVersionId +
                                strings[27] +
                                formatDate(dsrwf.aDataFileSynch.aFileLastUpdated) +
                                strings[27] +
                                formatDate(dsrwf.aDataFileSynch.aFileVersionLastUpdated));

                        if (parentScriptId != NOT_FOUND) {

                            // use the keys of the referenced script instead
                            // of the current script
                            files.setInt(1, parentScriptId);

                            select = getConnection().prepareStatement(strings[14]);
                            select.setInt(1, parentScriptId);
                            rs = select.executeQuery();
                            rs.next();
                            files.setLong(6, rs.getLong(1));
                            files.setLong(7, rs.getLong(2));

                        }
                        else {
                            files.setInt(1, scriptId);
                            files.setLong(6, script.getScriptId());
                            files.setLong(7, script.getDomainId());
                        }

                        files.setInt(2, scriptId);
                        files.setLong(3, dsrwf.aRowNumber);
                        files.setInt(4, FileSynchDatabase
                                .findFileId(dsrwf.aDataFileSynch));
                        files.setLong(5, dsrwf.aDataFileSynch.aFileId);
                        files
                                .setInt(8, dsrwf.aDataFileSynch.aFileReleaseStatus);
                        files.execute();
                    }
                    else {

                        rows.setBoolean(8, false);
                    }
                    if (script.aScriptRows[i] instanceof DataScriptRowWithIcon) {

                        rows
                                .setLong(
                                        9,
                                        ((DataScriptRowWithIcon) script.aScriptRows[i]).aIconId);

                    }
                    else {

                        rows.setNull(9, Types.BIGINT);

                    }

                    rows.execute();

                    int paramId = getLastInsertId();

                    parms.setInt(1, paramId);

                    if (script.aScriptRows[i].aScriptRowParameters != null &&
                            script.aScriptRows[i].aScriptRowParameters.length > 0) {
                        for (int j = 0; j < script.aScriptRows[i].aScriptRowParameters.length; j++) {

                            parms.setString(2,
                                    script.aScriptRows[i].aScriptRowParameters[j].aParamName);
                            parms.setString(3,
                                    script.aScriptRows[i].aScriptRowParameters[j].aParamValue);
                            parms.execute();
                        }

                    }
                }

                if (parentScriptId == NOT_FOUND || parentScriptId == scriptId) {
                    // save identifiers for this script
                    log.trace(strings[24]);
                    if (script.aIdentifiers != null && script.aIdentifiers.length > 0) {
                        // insert the identifiers list if present
                        String idSql = strings[17];
                        ids = getConnection().prepareStatement(idSql);

                        DataIdentifier[] DataIdentifier = script.getIdentifiers();

                        for (int i = 0, length = DataIdentifier.length; i != length; ++i) {
                            DataIdentifier id = DataIdentifier[i];
                            ids.setInt(1, scriptId);
                            ids.setString(2, id.getCategory());
                            ids.setString(3, id.getValue());
                            ids.setString(4, id.aClientDescription);
                            ids.execute();
                        }
                    }
                }
                result = scriptId;

            }
        }
        finally {
            DbUtils.close(p);
            DbUtils.close(rows);
            DbUtils.close(parms);
            DbUtils.close(files);
            DbUtils.close(ids);
            DbUtils.close(select);
            DbUtils.close(rs);
        }
        return result;
    }

    /**
     * @param scriptKey
     *            the script key to check for.
     * @param version
     *            the version number.
     * @param lastUpdated
     *            the timestamp by which to check.
     * @return True if script found, if not false.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static boolean hasScript(ServiceIdentity scriptKey, long version, long lastUpdated)
            throws SQLException {
        return findScriptId(scriptKey, version, lastUpdated) != NOT_FOUND;
    }

    /**
     * Find the local DB script ID for a given script ID/domain ID and script
     * version/timestamp.
     * 
     * @param scriptKey
     *            ID for the script.
     * @param version
     *            version number for the script.
     * @param lastUpdated
     *            last updated timestamp for the script.
     * @return local DB ID for the script, or -1 if not found.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static int findScriptId(ServiceIdentity scriptKey, long version, long lastUpdated)
            throws SQLException {
        PreparedStatement p = null;
        ResultSet rs = null;

        String dbInsertScriptSQL = strings[43];
        try {
            p = getConnection().prepareStatement(dbInsertScriptSQL);

            p.setLong(1, scriptKey.getScriptId());
            p.setLong(2, scriptKey.getDomainId());
            p.setInt(3, (int) version);
            p.setLong(4, lastUpdated);

            rs = p.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            }
            return NOT_FOUND;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(p);
        }

    }

    /**
     * Load identifier information from database without loading the entire
     * script.
     * 
     * @return a collection of identifier batches
     * @throws SQLException
     *             if a database error occurs
     */
    public static Collection<IdentifierBatch> loadScriptEntries() throws SQLException {
        StringBuilder sql = new StringBuilder();
        sql.append(strings[55]);

        sql.append(strings[57]);

        sql.append(strings[58]);

        sql.append(strings[56]);

        sql.append(strings[50]);

        sql.append(strings[51]);
        sql.append(strings[52]);

        sql.append(strings[60]);

        sql.append(strings[59]);

        sql.append(strings[53]);

        sql.append(strings[48]);

        sql.append(strings[49]);

        sql.append(strings[47]);

        log.debug(strings[54]);
        PreparedStatement s = null;
        ResultSet rs = null;

        try {
            s = getConnection().prepareStatement(sql.toString());
            s.setLong(1, 2L);

            rs = s.executeQuery();

            Map<Integer, IdentifierBatch> displayGroupMap = new HashMap<>();

            while (rs.next()) {
                int script_id = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long LastUpdated = rs.getLong(5);
                IdentifierBatch item = displayGroupMap.get(script_id);
                if (item == null) {

                    item = new IdentifierBatch(script_id, LastUpdated);
                    displayGroupMap.put(Integer.valueOf(script_id), item);
                }

                if (value != null) {
                    DataIdentifier id = new DataIdentifier(category, value, clientDescription);
                    item.addIdentifier(id);
                }
            }

            return displayGroupMap.values();

        }
        finally {
            DbUtils.close(s);
            DbUtils.close(rs);
        }
    }

    /**
     * Load all scripts listed with identifiers in the database, each with its
     * identifiers.
     * 
     * @return list with a ScriptInfo object for each script
     * @throws SQLException
     *             if a DB error occur
     */
    public static ArrayList<ScriptInfo> loadScripts() throws SQLException {
        ArrayList<ScriptInfo> scripts = new ArrayList<>();

        StringBuilder sql = new StringBuilder();
        sql.append(strings[55]);

        sql.append(strings[57]);

        sql.append(strings[58]);

        sql.append(strings[56]);

        sql.append(strings[50]);

        sql.append(strings[51]);
        sql.append(strings[52]);

        sql.append(strings[60]);

        sql.append(strings[59]);

        sql.append(strings[53]);

        sql.append(strings[48]);

        sql.append(strings[49]);

        sql.append(strings[47]);

        PreparedStatement s = null;
        ResultSet rs = null;

        ReentrantReadWriteLock.ReadLock lock = DbLocks.getReadLock();
        lock.lock();
        try {
            s = getConnection().prepareStatement(sql.toString());
            s.setLong(1, 2L);

            rs = s.executeQuery();

            Hashtable<Integer, IdentifierBatch> displayGroupMap =
                    new Hashtable<>();

            while (rs.next()) {
                int script_id = rs.getInt(1);
                String category = rs.getString(2);
                String value = rs.getString(3);
                String clientDescription = rs.getString(4);
                long LastUpdated = rs.getLong(5);

                IdentifierBatch item = displayGroupMap.get(new Integer(script_id));
                if (item == null) {

                    item = new IdentifierBatch(script_id, LastUpdated);
                    displayGroupMap.put(new Integer(script_id), item);
                }

                if (category == null) {
                    continue;
                }

                DataIdentifier id = new DataIdentifier(category, value, clientDescription);
                item.addIdentifier(id);
            }

            ArrayList<IdentifierBatch> objects = new ArrayList<>();
            objects.addAll(displayGroupMap.values());

            for (IdentifierBatch identifierBatch : objects) {
                int script_id = identifierBatch.getBatchId();
                try {
                    ScriptInfo info = loadScript(script_id);
                    info.setIdentifiers(identifierBatch.getIdentifiers());
                    scripts.add(info);
                }
                catch (ScriptLoadException ex) {
                    log.warn(ErrorCodes.EC_B4_022, strings[69], ex);
                }
            }

        }
        finally {

            lock.unlock();
            DbUtils.close(s);
            DbUtils.close(rs);
        }
        return scripts;
    }

    /**
     * Get a list of file presentations associated with a script.
     * 
     * @param scriptInfo
     *            the script associated with the presentations
     * @return array of file presentations
     * @throws SQLException
     *             If a DB error occurs
     */
    public static DataFilePresentation[] getFilePresentations(ScriptInfo scriptInfo)
            throws SQLException {
        String sql = strings[70];

        int id = scriptInfo.isKeyBased()
                ? findScriptId(scriptInfo.getScriptKey(), scriptInfo.getVersion(),
                        scriptInfo.getLastUpdated()) : scriptInfo.getLocalId();

        if (id == NOT_FOUND) {
            log.error(ErrorCodes.EC_B4_023, strings[71]);
            return new DataFilePresentation[0];
        }

        ArrayList<DataFilePresentation> aDataFilePresentations = new ArrayList<>();

        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            p = getConnection().prepareStatement(sql);

            p.setInt(1, id);

            rs = p.executeQuery();

            LocalDbStore cache = ContentCache.getStore();

            while (rs.next()) {

                String file_name = rs.getString(2);

                if (file_name == null || file_name.length() <= 0) {
                    continue;
                }

                DataFileProperty[] dfps = cache.getFileProperties(rs.getInt(1));
                String formType = rs.getString(3);
                String colour = rs.getString(4);
                String clientDescription = rs.getString(5);
                String dataType = rs.getString(6);
                long version = rs.getLong(7);
                int fileReleaseStatus = rs.getInt(8);
                rs.getString(9);

                DataFilePresentation dfp = new DataFilePresentation(
                        scriptInfo.getOwner(), file_name, formType, colour,
                        clientDescription, dataType, fileReleaseStatus,
                        dfps, version);

                aDataFilePresentations.add(dfp);

            }

            DataFilePresentation[] result = new DataFilePresentation[aDataFilePresentations
                    .size()];
            aDataFilePresentations.toArray(result);

            return result;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(p);
        }
    }

    /**
     * Load a script with its rows from the database. Row types
     * currently supported are DataScriptRow,
     * DataScriptRowWithFile, DataScriptRowWithIcon, and
     * DataScriptRowWithSubScript.
     * 
     * @param scriptId
     *            ID of the script to load
     * @return the DataScript with the found script_id
     * @throws SQLException
     *             if a DB error occurred
     * @throws ScriptLoadException
     *             if a problem occurred during loading of the script.
     */
    public static ScriptInfo loadScript(final int scriptId) throws SQLException,
            ScriptLoadException {
        long lastUpdated = getLastUpdatedOf(scriptId);
        return loadScriptRows(scriptId, lastUpdated, scriptId, 0, 0, true, true);

    }

    /**
     * Load a script identified by script id and other parameters.
     * 
     * @param domainId
     *            the domain id.
     * @param scriptId
     *            the script id.
     * @param scriptVersion
     *            The script version.
     * @param serviceKey
     *            The service key id.
     * @param validFrom
     *            The last updated time.
     * @param allowScriptLoad
     *            If script load be allowed.
     * @return the loaded script info.
     * @throws SQLException
     *             If load failed.
     * @throws ScriptLoadException
     *             If load failed.
     */
    public static ScriptInfo loadScript(long domainId, long scriptId,
            int scriptVersion, long serviceKey, long validFrom,
            boolean allowScriptLoad) throws SQLException,
            ScriptLoadException {
        return loadScriptRows(domainId, scriptId, scriptVersion, serviceKey,
                validFrom, false, allowScriptLoad);
    }

    private static ScriptInfo loadScriptRows(long domainId, long scriptId,
            int scriptVersion, long serviceKey, long validFrom,
            boolean latest, boolean parseSubScript) throws SQLException,
            ScriptLoadException {
        log.debug(strings[101] + domainId
                + strings[84] + latest + strings[97]
                + scriptVersion + "");
        PreparedStatement s = null;
        PreparedStatement p = null;
        PreparedStatement parm = null;
        ResultSet rs = null;
        ResultSet rSet = null;
        ResultSet parmset = null;
        String sql = selectScriptSql(latest);
        String scriptRowSql = strings[93];
        String scriptRowParamSql = strings[100];

        try {
            s = getConnection().prepareStatement(sql);
            if (latest) {
                s.setInt(1, (int) domainId);
            }
            else {
                s.setLong(1, domainId);
                s.setInt(2, (int) serviceKey);
                s.setLong(3, validFrom);
                s.setLong(4, scriptId);
            }

            rs = s.executeQuery();

            if (rs.next()) {

                int row_script_id = rs.getInt(1);

                p = getConnection().prepareStatement(scriptRowSql);

                p.setInt(1, rs.getInt(1));

                rSet = p.executeQuery();

                ArrayList<DataScriptRow> rowList = new ArrayList<>();

                parm = getConnection()
                        .prepareStatement(scriptRowParamSql);

                int subScriptRowCount = 0;
                while (rSet.next()) {
                    parm.setInt(1, rSet.getInt(1));

                    parmset = parm.executeQuery();

                    ArrayList<DataScriptRowParamValue> sparmList = new ArrayList<>();
                    while (parmset.next()) {
                        DataScriptRowParamValue dsrpv = new DataScriptRowParamValue(
                                parmset.getString(1),
                                parmset.getString(2));
                        sparmList.add(dsrpv);
                    }
                    DataScriptRowParamValue[] parmArray = new DataScriptRowParamValue[sparmList
                            .size()];
                    sparmList.toArray(parmArray);

                    long subScriptId = rSet.getLong(7);
                    if (subScriptId != 0 || !rSet.wasNull()) {
                        subScriptRowCount++;
                        long[] filePresIds =
                                getSubScriptInfo(
                                        scriptVersion == USE_ROW_SCRIPT_ID ? rs.getInt(1) : scriptVersion,
                                        rSet.getLong(7), scriptId);

                        if (filePresIds == null) {
                            log.error(ErrorCodes.EC_B4_024,
                                    strings[94]
                                            + scriptVersion + strings[102]);

                            String scriptName = rs.getString(5);

                            if (scriptVersion != USE_ROW_SCRIPT_ID) {
                                purgeScript(scriptVersion);
                            }

                            throw new ScriptLoadException(scriptName);
                        }

                        DataScriptRowWithSubScript dsrwss =
                                new DataScriptRowWithSubScript(
                                        rSet.getString(2),
                                        rSet.getString(3),
                                        rSet.getLong(4),
                                        rSet.getBoolean(5),
                                        rSet.getString(6),
                                        parmArray,
                                        filePresIds[0],
                                        filePresIds[1],
                                        filePresIds[2]);

                        rowList.add(dsrwss);
                        continue;

                    }
                    boolean hasFile = rSet.getBoolean(8);
                    if (hasFile) {
                        int fileScriptId = scriptVersion == USE_ROW_SCRIPT_ID ? rs.getInt(1)
                                : scriptVersion;
                        DataFileSynch fileSynch = loadFileSynch(
                                fileScriptId,
                                rs.getInt(1),
                                rSet.getLong(4));
                        DataScriptRowWithFile dsrwf =
                                new DataScriptRowWithFile(
                                        rSet.getString(2),
                                        rSet.getString(3),
                                        rSet.getLong(4),
                                        rSet.getBoolean(5),
                                        rSet.getString(6),
                                        parmArray,
                                        fileSynch);
                        rowList.add(dsrwf);
                        continue;

                    }
                    long icon = rSet.getLong(9);
                    boolean hasIcon = icon != 0 || !rSet.wasNull();
                    if (hasIcon) {
                        DataScriptRowWithIcon dsrwi =
                                new DataScriptRowWithIcon(
                                        rSet.getString(2),
                                        rSet.getString(3),
                                        rSet.getLong(4),
                                        rSet.getBoolean(5),
                                        rSet.getString(6),
                                        parmArray,
                                        rSet.getLong(9));
                        rowList.add(dsrwi);
                        continue;

                    }
                    DataScriptRow dsr = new DataScriptRow(rSet.getString(2),
                            rSet.getString(3), rSet.getLong(4),
                            rSet.getBoolean(5), rSet.getString(6),
                            parmArray);

                    rowList.add(dsr);
                }

                if (subScriptRowCount > 0) {
                    log.debug(strings[98]
                            + subScriptRowCount + strings[104]);
                }

                Collections.sort(rowList, new RowOrderComparator());

                DataScriptRow[] rows = new DataScriptRow[rowList.size()];
                rowList.toArray(rows);
                log.debug(strings[91] + rs.getString(5) + "");

                return new ScriptInfo(new DataScript(rs.getLong(strings[87]), rs
                        .getLong(strings[96]), rs.getString(strings[83]), rs
                        .getString(strings[90]), rs.getBoolean(strings[103]), rs
                        .getInt(strings[92]), rs.getLong(strings[88]), rows,
                        new DataIdentifier[0], rs.getLong(strings[85]), rs
                                .getString(strings[95]), rs.getString(strings[82]), rs
                                .getBoolean(strings[89]), rs.getLong(strings[99])), row_script_id);
            }
            log.error(ErrorCodes.EC_B4_025, strings[86]
                    + domainId);

            return null;

        }
        finally {
            DbUtils.close(s);
            DbUtils.close(p);
            DbUtils.close(parm);
            DbUtils.close(rs);
            DbUtils.close(rSet);
            DbUtils.close(parmset);
        }
    }

    /**
     * @param scriptId
     *            the script id to get last updated from.
     * @return the last updated time. -1 if no time was found.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static long getLastUpdatedOf(int scriptId) throws SQLException {
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            String getScriptUpdateSql = strings[46];

            p = getConnection().prepareStatement(getScriptUpdateSql);
            p.setInt(1, scriptId);
            rs = p.executeQuery();
            if (rs.next()) {
                return rs.getLong(1);
            }
            return -1;
        } finally {
            DbUtils.close(p);
            DbUtils.close(rs);
        }
    }

    private static String selectScriptSql(boolean latest) {
        if (latest) {
            return strings[31];
        }
        return strings[30];
    }

    private static long[] getSubScriptInfo(int script_id, long row_id,
            long fileVersionId) throws SQLException {
        String sql = strings[76];
        PreparedStatement p = null;
        ResultSet rs = null;
        try {

            p = getConnection().prepareStatement(sql);
            p.setInt(1, script_id);
            p.setLong(2, row_id);

            p.setLong(3, fileVersionId);

            rs = p.executeQuery();
            if (rs.next()) {
                return new long[] {rs.getLong(2), rs.getInt(3), rs.getLong(4)};
            }

            return null;

        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(p);
        }

    }

    private static DataFileSynch loadFileSynch(int script_id,
            int super_script_id, long row_id) throws SQLException {
        String sql[] = new String[1];
        sql[0] = strings[105];

        DataFileSynch result = null;
        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            p = getConnection().prepareStatement(sql[0]);
            p.setInt(1, script_id);
            p.setInt(2, super_script_id);
            p.setLong(3, row_id);

            rs = p.executeQuery();

            if (rs.next()) {
                result = new DataFileSynch(rs.getLong(7), rs.getLong(1), rs
                        .getLong(2), rs.getLong(3), rs.getLong(4),
                        rs.getLong(5), rs.getString(6),
                        -1);
            }

            return result;

        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(p);
        }
    }

    /**
     * Insert into file references table.
     *
     * @param activeScriptId
     *            the active script id.
     * @param domain
     *            the domain.
     * @param domainId
     *            the domain id.
     * @param referedScriptId
     *            the refered script id.
     * @param lastUpdated
     *            the last updated time.
     * @throws SQLException
     *             If script get failed.
     */
    private static synchronized void insertFileRef(int activeScriptId, long domain,
            long domainId, long referedScriptId, long lastUpdated)
            throws SQLException {
        String insertSql = strings[66];

        String selectSql = strings[64];

        PreparedStatement p = null;
        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            select = getConnection().prepareStatement(selectSql);
            select.setInt(1, activeScriptId);

            select.setLong(2, domain);

            select.setLong(3, domainId);

            rs = select.executeQuery();

            if (!rs.next()) {
                log.trace(strings[61] + activeScriptId
                        + strings[65] + domain
                        + strings[62] + referedScriptId +
                        strings[67] + lastUpdated);
                p = getConnection().prepareStatement(insertSql);
                p.setInt(1, activeScriptId);

                p.setLong(2, domain);
                p.setInt(3, (int) referedScriptId);

                p.setLong(4, lastUpdated);

                p.setLong(5, domainId);

                p.execute();
            }
            else {
                log.debug(strings[63]);
            }

        }
        finally {
            DbUtils.close(p);
            DbUtils.close(rs);
            DbUtils.close(select);
        }

    }

    /**
     * Update of file reference.
     *
     * @param activeScriptId
     *            the active script id.
     * @param domain
     *            the domain.
     * @param domainId
     *            the domain id.
     * @param referedScriptId
     *            the refered script id.
     * @param lastUpdated
     *            the last updated time.
     * @throws SQLException
     *             IF script get failed.
     */
    private static synchronized void updateFileRef(int activeScriptId, long domain,
            long domainId, long referedScriptId, long lastUpdated)
            throws SQLException {
        log.debug(strings[74] + activeScriptId
                + strings[65] + domain
                + strings[62] + referedScriptId + strings[67]
                + lastUpdated);

        String updateSql = strings[75];

        PreparedStatement p = null;
        try {
            p = getConnection().prepareStatement(updateSql);

            p.setInt(1, (int) referedScriptId);
            p.setLong(2, lastUpdated);

            p.setInt(3, activeScriptId);
            p.setLong(4, domain);
            p.setLong(5, domainId);

            p.execute();
        }
        finally {
            DbUtils.close(p);
        }

    }

    /**
     * Save a file reference.
     *
     * @param scriptId
     *            the script id.
     * @param domain
     *            the domain.
     * @param domainId
     *            the domain id.
     * @param referenceScriptId
     *            the reference script id.
     * @param lastUpdated
     *            the last updated to get from.
     * @throws SQLException
     *             If script get failed.
     */
    public static void saveFileRef(int scriptId, long domain, long domainId,
            long referenceScriptId, long lastUpdated) throws SQLException {
        String selectSql = strings[73];
        PreparedStatement p = null;
        ResultSet rs = null;
        try {

            synchronized (getLock()) {
                p = getConnection().prepareStatement(selectSql);
                p.setInt(1, scriptId);

                p.setLong(2, domain);

                rs = p.executeQuery();

                if (rs.next()) {
                    if (referenceScriptId != rs.getInt(1) ||
                            lastUpdated != rs.getLong(2)) {
                        updateFileRef(scriptId, domain, domainId,
                                referenceScriptId, lastUpdated);
                    }
                }
                else {
                    insertFileRef(scriptId, domain, domainId, referenceScriptId,
                            lastUpdated);

                }

            }
        }
        finally {
            DbUtils.close(p);
            DbUtils.close(rs);
        }

    }

    /**
     * Return an array containing the row_ids of those rows of a script whose
     * flag column is set.
     * 
     * @param scriptId
     *            the script that holds the rows.
     * @return the row ids for the flagged rows in a script.
     * @throws SQLException
     *             When loading of scripts failed.
     */
    public static long[] getRowIds(int scriptId) throws SQLException {
        PreparedStatement selectScripts = null;
        ResultSet rs = null;
        try {
            String sql = strings[29];

            selectScripts = getConnection().prepareStatement(sql);
            selectScripts.setInt(1, scriptId);
            rs = selectScripts.executeQuery();

            List<Long> rowIds = new ArrayList<>();
            while (rs.next()) {

                boolean hasSub = rs.getBoolean(2);

                if (hasSub) {
                    rowIds.add(new Long(rs.getLong(1)));
                }
            }

            long[] result = new long[rowIds.size()];

            for (int i = 0; i < result.length; i++) {

                result[i] = rowIds.get(i).longValue();
            }

            return result;
        }
        finally {
            DbUtils.close(selectScripts);
            DbUtils.close(rs);
        }
    }

    /**
     * Current date formated.
     *
     * @param time
     *            to be formated.
     * @return the formatted date.
     */
    public static String formatDate(long time) {
        synchronized (dateFormat) {
            return dateFormat.format(new Date(time));
        }
    }

    /**
     * Delete lower level script with specified parent.
     * 
     * @param scriptId
     *            script ID of lower level script to delete
     * @param domain
     *            domain name of lower level script
     * @param domainId
     *            the domain id of the level script.
     * @throws SQLException
     *             when DB error occurs
     */
    private static void deleteChildren(int scriptId, long domain, long domainId)
            throws SQLException {
        String deleteScriptSql = strings[68];

        PreparedStatement p = null;
        ResultSet rs = null;
        try {
            p = getConnection().prepareStatement(deleteScriptSql);
            p.setInt(1, scriptId);
            p.setLong(2, domain);
            p.setLong(3, domainId);
            rs = p.executeQuery();

            while (rs.next()) {
                deleteScript(rs.getInt(1));
            }
        }
        finally {
            DbUtils.close(p);
            DbUtils.close(rs);
        }
    }

    /**
     * Delete the script with the given ID.
     * 
     * @param scriptId
     *            script ID to delete
     * @throws SQLException
     *             when DB error occurs
     */
    private static synchronized void deleteScript(int scriptId) throws SQLException {
        log.debug(strings[78] + Integer.toString(scriptId));

        String sql = strings[33] + scriptId;
        PreparedStatement s = null;
        try {
            s = getConnection().prepareStatement(sql);
            s.execute();
        }
        finally {
            DbUtils.close(s);
        }
    }

    /**
     * Delete the script with the given ID together with its rows, identifiers,
     * files and the script trees it refers to.
     * 
     * @param scriptId
     *            script ID to delete
     * @throws SQLException
     *             when DB error occurs
     */
    public static synchronized void purgeScript(int scriptId) throws SQLException {
        String parmsSql = strings[37] +
                scriptId;
        String rowsSql = strings[38];

        String scriptSql = strings[32] + scriptId;

        String scriptKeySql = strings[33] + scriptId;

        String scriptVersionSql = strings[35] + scriptId;
        String fileIdSql = strings[36];
        String idsSql = strings[34] + scriptId;
        String rowRefSql = strings[39] + scriptId;
        String fileSynchSql = strings[40] + scriptId;

        PreparedStatement s = null;
        PreparedStatement parms = null;
        ResultSet rs = null;
        try {
            parms = getConnection().prepareStatement(parmsSql);
            s = getConnection().prepareStatement(rowsSql);

            rs = parms.executeQuery();

            while (rs.next()) {
                s.setInt(1, rs.getInt(1));
                s.execute();
            }

            DbUtils.close(parms);
            parms = getConnection().prepareStatement(fileIdSql);
            parms.setInt(1, scriptId);
            parms.setInt(2, scriptId);
            rs = parms.executeQuery();

            List<Integer> aFileIds = new ArrayList<>();
            while (rs.next()) {
                aFileIds.add(Integer.valueOf(rs.getInt(1)));
            }

            DbUtils.close(s);
            s = getConnection().prepareStatement(idsSql);
            s.execute();

            LocalDbStore cache = ContentCache.getStore();

            for (Integer integer : aFileIds) {
                int fileId = integer.intValue();
                cache.setFileFlag(fileId, false);
            }

            // Delete any sub scripts referred by the script to purge
            deleteScriptTree(scriptId);

            DbUtils.close(s);
            s = getConnection().prepareStatement(scriptVersionSql);
            s.execute();

            DbUtils.close(s);
            s = getConnection().prepareStatement(rowRefSql);
            s.executeUpdate();

            DbUtils.close(s);
            s = getConnection().prepareStatement(scriptKeySql);
            s.execute();

            DbUtils.close(s);
            s = getConnection().prepareStatement(scriptSql);
            s.execute();

            DbUtils.close(s);
            s = getConnection().prepareStatement(fileSynchSql);
            s.execute();
        }
        finally {
            DbUtils.close(s);
            DbUtils.close(parms);
            DbUtils.close(rs);
        }
    }

    /**
     * Get all IDs of the scripts with the given service key.
     * 
     * @param scriptKey
     *            the key of the script to check for.
     * @return List with all found ids.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static int[] getScriptIdsForService(ServiceIdentity scriptKey)
            throws SQLException {
        String findSQL = strings[81];

        PreparedStatement selectPS = null;
        ResultSet rs = null;

        try {

            selectPS = getConnection().prepareStatement(findSQL);
            selectPS.setLong(1, scriptKey.getScriptId());
            selectPS.setLong(2, scriptKey.getDomainId());
            rs = selectPS.executeQuery();

            Vector<Integer> scriptIds = new Vector<>();
            while (rs.next()) {
                scriptIds.add(new Integer(rs.getInt(1)));
            }
            int[] result = new int[scriptIds.size()];
            for (int counter = 0; counter < result.length; counter++) {
                result[counter] = scriptIds.elementAt(counter);
            }

            return result;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(selectPS);
        }
    }

    /**
     * Get all IDs of the scripts in the given domain.
     * 
     * @param domain
     *            the domain to check for.
     * @return List with all found ids.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static int[] getScriptIdsForDomain(long domain) throws SQLException {
        String findSQL = strings[79];
        PreparedStatement selectPS = null;
        ResultSet rs = null;
        try {

            selectPS = getConnection().prepareStatement(findSQL);
            selectPS.setLong(1, domain);
            rs = selectPS.executeQuery();

            Vector<Integer> scriptIds = new Vector<>();
            while (rs.next()) {
                scriptIds.add(new Integer(rs.getInt(1)));
            }

            int[] result = new int[scriptIds.size()];
            for (int i = 0; i < result.length; i++) {

                result[i] = scriptIds.elementAt(i);
            }

            return result;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(selectPS);
        }
    }

    /**
     * Get the name for a script.
     * 
     * @param scriptId
     *            the script ID.
     * @return the script name, or null if not found
     * @throws SQLException
     *             when DB error occurs
     */
    public static String getScriptName(int scriptId) throws SQLException {
        String sql = strings[41];
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            int col = 1;

            s = getConnection().prepareStatement(sql);
            s.setInt(col, scriptId);

            rs = s.executeQuery();

            String name = null;

            if (rs.next()) {
                name = rs.getString(1);

            }

            return name;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
    }

    /**
     * Get the IDs of all scripts.
     * 
     * @return the IDs of all scripts.
     * @throws SQLException
     *             if a DB error occurs.
     */
    public static int[] getAllScriptIds() throws SQLException {
        String firstPart = strings[1];
        String lastPart = strings[8];

        String sql = strings[4] + firstPart + strings[11] + strings[5]
                + strings[3] + strings[9] + strings[7] + strings[9]
                + strings[13] + strings[6] + strings[9] + strings[2]
                + lastPart + "";

        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = getConnection().prepareStatement(sql);

            long start = System.currentTimeMillis();
            rs = statement.executeQuery();
            final long timeElapsed = System.currentTimeMillis() - start;
            log.debug(strings[10] + timeElapsed + strings[12]);

            Vector<Integer> aScriptIds = new Vector<>(100);
            while (rs.next()) {
                aScriptIds.add(new Integer(rs.getInt(1)));
            }

            int result[] = new int[aScriptIds.size()];
            for (int i = 0; i < result.length; i++) {

                result[i] = aScriptIds.elementAt(i);
            }

            return result;
        }
        finally {
            DbUtils.close(statement);
            DbUtils.close(rs);
        }
    }

    /**
     * Fetch all root script ids.
     *
     * @return the root script ids.
     * @throws SQLException
     *             If failed.
     */
    private static int[] getRootScriptIds() throws SQLException {
        String sql = strings[80];
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            statement = ConnectionHolder.getConnection().prepareStatement(sql);
            statement.setLong(1, 1L);
            rs = statement.executeQuery();
            Vector<Integer> aScriptIds = new Vector<>(100);
            while (rs.next()) {
                aScriptIds.add(new Integer(rs.getInt(1)));
            }

            int[] result = new int[aScriptIds.size()];
            for (int counter = 0; counter < result.length; counter++) {
                result[counter] = aScriptIds.elementAt(counter);
            }

            return result;
        }
        finally {
            DbUtils.close(statement);
            DbUtils.close(rs);
        }
    }

    /**
     * Get the key of the service that contains the script with the given ID.
     * 
     * @param scriptId
     *            the ID of the script to check for.
     * @return the key of the service that contains the script, or null if
     *         not found.
     * @throws SQLException
     *             if a database error occurs.
     */
    public static ServiceIdentity findService(long scriptId) throws SQLException {
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            String sql = strings[14];
            
            s = getConnection().prepareStatement(sql);
            s.setInt(1, (int) scriptId);

            rs = s.executeQuery();

            if (rs.next()) {
                long domain = rs.getLong(1);
                long id = rs.getLong(2);
                return new ServiceIdentity(domain, id);
            }

            return null;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
    }

    /**
     * Delete all lower-level script trees referred to by the specified script,
     * but keep referenced child keys.
     * 
     * @param scriptId
     *            the script ID to work for
     * @throws SQLException
     *             when database error occurs
     */
    public static void deleteScriptTree(int scriptId) throws SQLException {
        // We should not purge any domain key that is known.
        Hashtable<String, String> safeKeys = getKnownKeys(scriptId);

        // Get all child keys and delete child trees, but don't delete anything
        // referred to by the same parent.
        ArrayList<String> keys = getChildKeys(scriptId);
        for (String domainId : keys) {
            boolean safe = safeKeys.containsKey(domainId);

            if (!safe) {

                // Get all scripts with the child keys, and delete them
                // and all their child scripts.
                int[] scriptsIds = getScriptIdsForDomain(Long
                        .parseLong(domainId));
                for (int i = 0; i < scriptsIds.length; i++) {
                    purgeScript(scriptsIds[i]);

                }
            }

        }
    }

    /**
     * Get keys of all script directly referred from the given script.
     * 
     * @param scriptId
     *            the script ID to get knowledge for
     * @return list of keys for all direct children (domain IDs only, domain
     *         names are not known).
     * @throws SQLException
     *             when DB error occurs
     */
    public static ArrayList<String> getChildKeys(int scriptId)
            throws SQLException {
        String selectSql = strings[0];
        PreparedStatement select = null;
        ResultSet rs = null;
        ArrayList<String> result = new ArrayList<>();

        try {
            select = getConnection().prepareStatement(selectSql);
            select.setInt(1, scriptId);
            rs = select.executeQuery();

            while (rs.next()) {
                result.add(rs.getString(1));
            }

        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(select);
        }

        return result;
    }

    /**
     * Get the domain ids recursively and keys already known.
     * 
     * @param scriptId
     *            script id to check for.
     * @return the safe keys.
     * @throws SQLException
     *             If failed.
     */
    public static Hashtable<String, String> getKnownKeys(int scriptId) throws SQLException {
        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            String sql = strings[72];

            select = getConnection().prepareStatement(sql);
            select.setInt(1, scriptId);
            select.setInt(2, scriptId);

            rs = select.executeQuery();

            Hashtable<String, String> safeKeys = new Hashtable<>();

            while (rs.next()) {
                safeKeys.put(rs.getString(1), "");
            }

            return safeKeys;
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(select);
        }
    }

    /**
     * Load identifiers for a script.
     * 
     * @param script
     *            the script to load identifiers for.
     * @throws SQLException
     *             If failed.
     */
    public static void saveIdentifiers(ScriptInfo script) throws SQLException {
        String sql = strings[28];
        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            select = getConnection().prepareStatement(sql);

            int id = NOT_FOUND;
            if (script.isKeyBased()) {
                id = findScriptId(script.getScriptKey(), script.getVersion(),
                        script.getLastUpdated());
            }
            else {
                id = script.getLocalId();
            }

            select.setInt(1, id);

            rs = select.executeQuery();

            ArrayList<DataIdentifier> identifiers = new ArrayList<>();
            while (rs.next()) {
                identifiers.add(new DataIdentifier(rs.getString(1), rs.getString(2),
                        rs.getString(3)));
            }

            script.setIdentifiers(identifiers.toArray(new DataIdentifier[0]));
        }
        finally {
            DbUtils.close(select);
            DbUtils.close(rs);
        }
    }

    /**
     * Delete ALL scripts from the database.
     * 
     * @throws SQLException
     *             if a DB error occurs
     */
    public static void purgeAllScripts() throws SQLException {
        ReentrantReadWriteLock.WriteLock lock = DbLocks.getWriteLock();
        long s_time = System.currentTimeMillis();
        int purges = 0;

        lock.lock();
        try {
            int[] domains = getAllScriptIds();
            for (int i : domains) {
                int script_id = i;
                purgeScript(script_id);
                purges++;
            }

            // purge again whatever is left after the first pass
            if (domains.length > 0) {
                int[] remaining = getAllScriptIds();
                for (int i : remaining) {
                    int id = i;
                    purgeScript(id);
                    purges++;
                }
            }
            // time count for debugging
            log.debug(strings[16] + purges
                    + strings[15]
                    + (Long.toString(System.currentTimeMillis() -
                            s_time) + strings[12]));
        }
        finally {
            lock.unlock();
        }
    }

    /**
     * Get all database script IDs of lower level scripts for the given script.
     * 
     * @param scriptId
     *            ID of script to work on
     * @return list of database IDs of lower level scripts
     * @throws SQLException
     *             when database error occurs
     */
    public static Collection<Integer> getChildScriptIds(int scriptId) throws SQLException {
        // Include directly referenced scripts
        Set<Integer> ids = new HashSet<>();

        String sql = strings[45];

        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            select = getConnection().prepareStatement(sql);
            select.setInt(1, scriptId);
            rs = select.executeQuery();

            while (rs.next()) {
                ids.add(rs.getInt(1));
            }
        }
        finally {
            DbUtils.close(rs);
            DbUtils.close(select);
        }

        // Include scripts referenced from keys known from the same parent
        ids.addAll(getChildIdsFromKeys(scriptId));

        return ids;
    }

    private static Set<Integer> getChildIdsFromKeys(int scriptId) throws SQLException {
        Set<Integer> ids = new HashSet<>();

        String sql = strings[44];

        ArrayList<String> keys = getChildKeys(scriptId);

        PreparedStatement select = null;
        ResultSet rs = null;
        try {
            select = getConnection().prepareStatement(sql);
            for (String domainId : keys) {
                int[] scriptsIds = getScriptIdsForDomain(Long
                        .parseLong(domainId));
                for (int i = 0; i < scriptsIds.length; i++) {
                    int id = scriptsIds[i];
                    select.setInt(1, id);
                    rs = select.executeQuery();
                    while (rs.next()) {
                        ids.add(rs.getInt(1));
                    }
                }
            }

            return ids;
        }
        finally {
            DbUtils.close(select);
            DbUtils.close(rs);
        }
    }

    /**
     * Delete all scripts found by {@link #getRootScriptIds()}.
     *
     * @throws SQLException
     *             if a DB error occurs
     */
    public static void purgeUnused() throws SQLException {
        int[] scriptIds = getRootScriptIds();

        log.debug(strings[42]
                + scriptIds.length);

        for (int i : scriptIds) {
            purgeScript(i);
        }
    }


}
