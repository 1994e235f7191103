/*
 * Stores data-statistic sessions, executions, per-device software entries and key/value extras in
 * a local SQL database reached through LocalDbBase, and reads them back as DataStatisticSession
 * objects. Every SQL text, table name, column name, map key and log message comes from the strings
 * table, which the static initializer fills before any method can run. Writers insert a row while
 * holding LocalDbBase.getLock(), read the generated id with getLastInsertId under the same lock,
 * and then attach child rows keyed by that id. loadSessions walks each session, then its
 * executions with their software rows, then the session's extras. removeSentSessions and
 * deleteExecutions remove data once it has been sent, and every public method is synchronized on
 * the class.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution.DeviceSoftwareInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticSession;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DataStatisticStore extends LocalDbBase implements
        StatisticStorage {
    /**
     * Table of 64 entries, indexes 0 to 63, filled once by the static initializer. Every method
     * below reads it for query text, table and column names, map keys and log messages, so an
     * index used here must match the slot the initializer writes.
     */
    private static final String[] strings;

    /** Logger instance for this class. */
    private static LoggerInterface logger;
    static {
        // str holds the encoded text for the slot being produced, and hint__ selects the branch
        // that runs after it is restored. Starting at -1 sends the first pass through the default
        // branch, which fills slot 0.
        String str = "";
        int hint__ = -1;
        // array__ is the only array the branches write into. strings_ is an alias that is reset to
        // it on every branch, and position__ is the slot the current pass writes.
        String[] array__ = new String[64];
        String[] strings_ = array__;
        int position__ = 0;
        // The labelled loop makes one pass per slot and is left only through the break in the
        // final branch, so both static fields stay unset until all 64 slots are filled.
        decode:
        for ( ; ; ) {
            // Each pass copies the loop state into locals and works on a char array copy of the
            // encoded text, leaving str itself unchanged.
            int hint = hint__;
            String str_ = str;
            char[] data = str_.toCharArray();
            int length = data.length;
            int position = 0;
            // strings are stored XOR-encoded with a five-value key
            while (length > position) {
                char ch = data[position];
                int key;
                // The key cycles with the character position. Position 7 gives 7 % 5 = 2 and so
                // the third case, and position 10 gives 0 and so the first case.
                switch (position % 5) {
                    case 0:
                        key = 8;
                        break;
                    case 1:
                        key = 100;
                        break;
                    case 2:
                        key = 88;
                        break;
                    case 3:
                        key = 110;
                        break;
                    default:
                        key = 22;
                        break;
                }
                // XOR with the same key undoes itself, so each character is restored in place. The
                // cast keeps the low 16 bits, so the result is still a char.
                data[position] = (char)(ch ^ key);
                position++;
            }
            // Interning makes equal restored texts share one String instance.
            str_ = String.valueOf(data).intern();
            // The branches form a chain: branch k stores the text into slot k+1, sets the next
            // slot to k+2 and hint__ to k+1, and resets str. The passes therefore fill slots 0, 1,
            // 2 and so on in order.
            switch (hint) {
                case 0:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 2;
                    str = "";
                    hint__ = 1;
                    break;
                case 1:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 3;
                    str = "";
                    hint__ = 2;
                    break;
                case 2:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 4;
                    str = "";
                    hint__ = 3;
                    break;
                case 3:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 5;
                    str = "";
                    hint__ = 4;
                    break;
                case 4:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 6;
                    str = "";
                    hint__ = 5;
                    break;
                case 5:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 7;
                    str = "";
                    hint__ = 6;
                    break;
                case 6:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 8;
                    str = "";
                    hint__ = 7;
                    break;
                case 7:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 9;
                    str = "";
                    hint__ = 8;
                    break;
                case 8:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 10;
                    str = "";
                    hint__ = 9;
                    break;
                case 9:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 11;
                    str = "";
                    hint__ = 10;
                    break;
                case 10:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 12;
                    str = "";
                    hint__ = 11;
                    break;
                case 11:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 13;
                    str = "";
                    hint__ = 12;
                    break;
                case 12:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 14;
                    str = "";
                    hint__ = 13;
                    break;
                case 13:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 15;
                    str = "";
                    hint__ = 14;
                    break;
                case 14:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 16;
                    str = "";
                    hint__ = 15;
                    break;
                case 15:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 17;
                    str = "";
                    hint__ = 16;
                    break;
                case 16:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 18;
                    str = "";
                    hint__ = 17;
                    break;
                case 17:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 19;
                    str = "";
                    hint__ = 18;
                    break;
                case 18:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 20;
                    str = "";
                    hint__ = 19;
                    break;
                case 19:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 21;
                    str = "";
                    hint__ = 20;
                    break;
                case 20:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 22;
                    str = "";
                    hint__ = 21;
                    break;
                case 21:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 23;
                    str = "";
                    hint__ = 22;
                    break;
                case 22:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 24;
                    str = "";
                    hint__ = 23;
                    break;
                case 23:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 25;
                    str = "";
                    hint__ = 24;
                    break;
                case 24:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 26;
                    str = "";
                    hint__ = 25;
                    break;
                case 25:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 27;
                    str = "";
                    hint__ = 26;
                    break;
                case 26:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 28;
                    str = "";
                    hint__ = 27;
                    break;
                case 27:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 29;
                    str = "";
                    hint__ = 28;
                    break;
                case 28:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 30;
                    str = "";
                    hint__ = 29;
                    break;
                case 29:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 31;
                    str = "";
                    hint__ = 30;
                    break;
                case 30:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 32;
                    str = "";
                    hint__ = 31;
                    break;
                case 31:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 33;
                    str = "";
                    hint__ = 32;
                    break;
                case 32:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 34;
                    str = "";
                    hint__ = 33;
                    break;
                case 33:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 35;
                    str = "";
                    hint__ = 34;
                    break;
                case 34:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 36;
                    str = "";
                    hint__ = 35;
                    break;
                case 35:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 37;
                    str = "";
                    hint__ = 36;
                    break;
                case 36:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 38;
                    str = "";
                    hint__ = 37;
                    break;
                case 37:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 39;
                    str = "";
                    hint__ = 38;
                    break;
                case 38:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 40;
                    str = "";
                    hint__ = 39;
                    break;
                case 39:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 41;
                    str = "";
                    hint__ = 40;
                    break;
                case 40:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 42;
                    str = "";
                    hint__ = 41;
                    break;
                case 41:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 43;
                    str = "";
                    hint__ = 42;
                    break;
                case 42:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 44;
                    str = "";
                    hint__ = 43;
                    break;
                case 43:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 45;
                    str = "";
                    hint__ = 44;
                    break;
                case 44:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 46;
                    str = "";
                    hint__ = 45;
                    break;
                case 45:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 47;
                    str = "";
                    hint__ = 46;
                    break;
                case 46:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 48;
                    str = "";
                    hint__ = 47;
                    break;
                case 47:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 49;
                    str = "";
                    hint__ = 48;
                    break;
                case 48:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 50;
                    str = "";
                    hint__ = 49;
                    break;
                case 49:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 51;
                    str = "";
                    hint__ = 50;
                    break;
                case 50:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 52;
                    str = "";
                    hint__ = 51;
                    break;
                case 51:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 53;
                    str = "";
                    hint__ = 52;
                    break;
                case 52:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 54;
                    str = "";
                    hint__ = 53;
                    break;
                case 53:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 55;
                    str = "";
                    hint__ = 54;
                    break;
                case 54:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 56;
                    str = "";
                    hint__ = 55;
                    break;
                case 55:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 57;
                    str = "";
                    hint__ = 56;
                    break;
                case 56:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 58;
                    str = "";
                    hint__ = 57;
                    break;
                case 57:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 59;
                    str = "";
                    hint__ = 58;
                    break;
                case 58:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 60;
                    str = "";
                    hint__ = 59;
                    break;
                case 59:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 61;
                    str = "";
                    hint__ = 60;
                    break;
                case 60:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 62;
                    str = "";
                    hint__ = 61;
                    break;
                case 61:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 63;
                    str = "";
                    hint__ = 62;
                    break;
                // Last branch: after slot 63 is written, the array is published to strings and the
                // logger is created. Both fields are therefore assigned together, at the very end
                // of class initialization, before the loop exits.
                case 62:
                    strings_[position__] = str_;
                    strings = array__;
                    logger = LoggingHandler.createLogger();
                    break decode;
                // Reached only on the first pass, when hint__ is -1. It stores slot 0 and starts
                // the chain with hint 0 and slot 1.
                default:
                    strings_[position__] = str_;
                    strings_ = array__;
                    position__ = 1;
                    str = "";
                    hint__ = 0;
            }
        }
    }

    /**
     * @param aSoftwareType swtype
     * @param anIccId must not be null
     * @return id
     */
    public static synchronized int
            insertExecutionRecord(String aSoftwareType,String theImei,
                    final long aResultCreationDate,
                    final String aModelNumber,
                    final String aTraceabilityId,
                    final String aStateNbr, 
                    final String anIccId,
                    Map<String, String> otherInformation)
                    throws SQLException {
        // The ICC id is checked before any database work, so a null value throws
        // IllegalArgumentException and nothing is written.
        if (anIccId == null){
            throw new IllegalArgumentException(strings[15]);
        }
        // The table named by strings[17] is the one loadSessions reads as its list of sessions, so
        // the id returned here serves as a session id. As buildInsertQuery shows, the insert
        // leaves out the first entry of executionColumns and uses one placeholder for each
        // remaining entry.
        final String SQL =
                buildInsertQuery(strings[17], executionColumns);
        PreparedStatement pSt = null;
        int ret;
        try {
            // The method is synchronized on the class and also takes the LocalDbBase lock that the
            // other writers here use. The id is read in the same block as the insert, so no other
            // insert guarded by that lock can run between them.
            synchronized (LocalDbBase.getLock()) {
                pSt = LocalDbBase.getConnection().prepareStatement(SQL);
                pSt.setString(1, aSoftwareType);
                pSt.setString(2, theImei);
                pSt.setLong(3, aResultCreationDate);
                // Parameter 4 is the insertion time, taken now; parameter 3 is the creation date
                // supplied by the caller.
                pSt.setLong(4, System.currentTimeMillis());
                pSt.setString(5, anIccId);
                // Parameters 6 and 7 are fixed for every new record: a text from the strings table
                // and -1.
                pSt.setString(6, strings[16]);
                pSt.setInt(7, -1);
                pSt.setString(8, aModelNumber);
                pSt.setString(9, aTraceabilityId);
                pSt.setString(10, aStateNbr);
                pSt.execute();
                ret = LocalDbBase.getLastInsertId();
            }
        } finally {
            // The statement is closed in finally, so it is released even when binding or execution
            // throws; the SQLException still reaches the caller.
            DbUtils.close(pSt);
        }
        // Extras are written after the lock is released and are keyed by the new id.
        // otherInformation must not be null: its key set is read at once, and that failure would
        // come after the main row already exists.
        insertExtraProperties(ret, otherInformation);
        
        return ret;
    }
    
    private static synchronized void 
        insertExtraProperties(int inFCId, Map<String, String>extraProperties) 
            throws SQLException {
        // Rows go to the table named by strings[24], which loadSessions reads back per session as
        // the session's key/value map. As with every insert here, the first listed column is not
        // bound.
        final String SQL =
                buildInsertQuery(strings[24], extraColumns);
        PreparedStatement pSt = null;
        // The map's key set is read before anything else, so a null map throws
        // NullPointerException before the statement is prepared.
        Iterator<String> it = extraProperties.keySet().iterator();
        try {
            synchronized (LocalDbBase.getLock()) {
                // One statement is prepared and reused: each entry rebinds all three parameters
                // and runs its own execute. An empty map writes no rows, and an exception on one
                // entry stops the loop and propagates.
                pSt = LocalDbBase.getConnection().prepareStatement(SQL);
                while (it.hasNext()) {
                    // Fill statement
                    final String key = it.next();
                    pSt.setInt(1, inFCId);
                    pSt.setString(2, key);
                    // The value is looked up again by its key; a null value is bound as given.
                    pSt.setString(3, extraProperties.get(key));
                    pSt.execute();
                }
            }
        } finally {
            DbUtils.close(pSt);
        }
    }

    /**
     * Save execution statistic to database
     * 
     * @param result
     *            Execution statistic to save
     * @param aSessionId
     *            The ID of session this result belongs to
     * @return id of the saved execution, -1 if it could not be saved
     */
    public static synchronized int
            saveExecution(final DataStatisticExecution result,
                    final int aSessionId) {
        PreparedStatement ps= null;
        // ret stays -1 only when the main insert or the id read fails. Failures after that point
        // keep the id that was already assigned.
        int ret = -1;
        try {
            // The lock covers both the insert and getLastInsertId, so among writers that take this
            // lock, the id read belongs to this insert.
            synchronized (LocalDbBase.getLock()) {
                final String SQL =
                        buildInsertQuery(strings[5], statisticColumns);
                ps = LocalDbBase.getConnection().prepareStatement(SQL);
                // The binding order must follow statisticColumns after its first entry: session
                // id, communicator type and IMEI, then the fields below. Reordering these calls
                // moves values into the wrong columns.
                ps.setInt(1, aSessionId);
                ps.setString(2, result.getCommunicatorType());
                ps.setString(3, result.getIMEI());
                
                ps.setLong(4, result.getCreationDate());
                ps.setLong(5, result.getResult());

                ps.setLong(6, result.getScriptId());
                ps.setLong(7, result.getDomainId());
                ps.setLong(8, result.getScriptVersion());

                ps.setLong(9, result.getScriptErrorRowNumber());
                ps.setString(10, result.getOtherInformation());

                ps.setString(11, result.getModel());
                ps.setLong(12, result.getStateNbr());
                ps.setString(13, result.getDongleId());
                ps.setString(14, result.getCid());
                ps.setString(15, result.getOtpCid());

                ps.execute();
                ret = LocalDbBase.getLastInsertId();
            }
            
            // Software entries are saved after the lock is released. saveSoftwareInfo catches its
            // own SQLException, so one failed entry is logged and neither stops the others nor
            // changes ret.
            saveSoftwareInfoList(ret, result.getAllSwInfoList());
            
            // The client time-zone offset is stored as decimal text. loadSessions parses it back
            // with Integer.parseInt and falls back to 0 if that fails.
            final String theOffSetInMinutes =
                    Long.toString(result.getCreatedOnClientTimeZoneOffset()); 
            final Map<String, String> extraInformation =
                    new HashMap<String, String>();
            // The putAll calls below run after these fixed keys are set, so a tracking or
            // diagnostic key equal to one of them replaces its value.
            extraInformation.put(strings[7], result.getExitState());
            extraInformation.put(strings[2], result.getSalesItemId());
            extraInformation.put(strings[6], theOffSetInMinutes);
            
            final Long productId = result.getProductId();
            // The product id is stored only when present. loadSessions turns a missing or
            // non-numeric value back into null with parseLongOrNull.
            if (productId != null) {
                extraInformation.put(strings[9], productId.toString());
            }
            
            final List trackingIdentifiers = 
                    result.getTrackingIdentifiers();
            if (trackingIdentifiers != null) {
                extraInformation
                        .putAll(TrackingIdentifierMapper.toMap(trackingIdentifiers));
            }
            
            final String accessorySerialNumber = result.getAccessorySerialNumber();
            // The accessory serial, DRM key text and MEID are put even when null. HashMap accepts
            // null values, so the key is present with no value.
            extraInformation.put(strings[3], accessorySerialNumber);
            
            final String drmKeysAsString = result.getDRMKeysAsString();
            extraInformation.put(strings[10], drmKeysAsString);
            
            final String meidNumber = result.getMEID();
            extraInformation.put(strings[4], meidNumber);
            
            final List diagnosticResults =
                    result.getDiagnosticTestResults();
            // Diagnostic results are flattened into map entries, and DiagnosticResultMapper.toList
            // rebuilds them from the same map in loadSessions.
            final Map<String, String> diagnosticResultsInMap =
                    DiagnosticResultMapper.toMap(diagnosticResults);

            extraInformation.putAll(diagnosticResultsInMap);
            
            // All extras are written in one call keyed by the execution id. loadSessions reads
            // them back with DataMapTable.readMap using that same id.
            DataMapTable.writeMap(ret, extraInformation);
            
        } catch (SQLException se) {
            // Only SQLException is caught; it is logged and the method returns ret. That value is
            // -1 if the failure came before the id was read, and the new id otherwise. Other
            // exceptions, such as those from a null result, propagate to the caller.
            logger.error(ErrorCodes.EC_B4_026,
                    strings[8], se);
        } finally {
            DbUtils.close(ps);
        }
        return ret;
    }

    /**
     * Saves each non-empty entry of the list in list order under the given statistic id. A null
     * list throws NullPointerException, and an empty list does nothing.
     */
    static void 
    saveSoftwareInfoList(int statisticId, List<DeviceSoftwareInfo> infoList) {
        for (int count = 0; count < infoList.size(); count++){
            DeviceSoftwareInfo info = infoList.get(count);
            // The emptiness check happens here and again inside saveSoftwareInfo, so that method
            // also writes nothing for an empty entry when it is called directly.
            if (! info.isEmpty()){
                saveSoftwareInfo(statisticId, info);
            }
        }
    }

    /**
     * @param statisticId
     *            DataStatistics id of the info
     * @param currentInfo
     *            the DeviceSoftwareInfo to save
     */
    static void saveSoftwareInfo(int statisticId, DeviceSoftwareInfo currentInfo) {
        if (currentInfo.isEmpty()) {
            return;
        }

        final String SQL = buildInsertQuery(strings[56], softwareColumns);
        // The update context is stored as an int id from DeviceUpdateContextMapper, computed
        // before the lock is taken. loadSessions turns it back into a context with toContext.
        final int deviceupdatecontext = 
                DeviceUpdateContextMapper.toId(currentInfo.getDeviceUpdateContext());
        PreparedStatement ps = null;
        try {
            synchronized (LocalDbBase.getLock()) {
                ps = LocalDbBase.getConnection().prepareStatement(SQL);
                // The order is statistic id, software type, context id, sequence number, software
                // number and version. These are the same fields loadSessions reads back by column
                // name.
                ps.setInt(1, statisticId);
                ps.setString(2, currentInfo.getSwType());
                ps.setInt(3, deviceupdatecontext);
                ps.setInt(4, currentInfo.getSequenceNumber());
                ps.setString(5, currentInfo.getSwNumber());
                ps.setString(6, currentInfo.getSwVersion());
                ps.execute();
            }
        } 
        catch (SQLException e) {
            // A failed insert is logged and swallowed, so callers cannot tell that this entry was
            // not saved.
            logger.error(ErrorCodes.EC_B4_027, strings[62], e);
        }
        finally{
            DbUtils.close(ps);
        }
    }

    /**
     * Load DataStatistic sessions from local database
     * 
     * @return collection of DataStatisticSession.
     * @throws SQLException
     *             Exception
     */
    public static synchronized DataStatisticSession[]
            loadSessions() throws SQLException {

        DataStatisticSession[] ret;

        // Sessions are read from the table named by strings[17] with no filter;
        // insertExecutionRecord writes to that same table.
        final String statisticSessionSelection =
                buildSelectQuery(
                        strings[17]);

        // Each of the three child queries takes one parameter: executions by session id, software
        // rows by execution id, and extras by session id.
        final String DataStatisticExecutionSelection =
                buildSelectQuery(strings[5], new String[] {strings[29]});

        final String StatisticSoftwareSelection =
                buildSelectQuery(strings[56], new String[] {strings[36]});

        final String StatisticExtraInformationSelection =
                buildSelectQuery(strings[24], new String[] {strings[38]});

        PreparedStatement stLabels = null, stExecutions = null, stProperties =
                null;
        PreparedStatement stSoftware = null;
        ResultSet rsLabels = null, rsExecutions = null, rsProperties = null;
        ResultSet rsSoftware = null;

        final List<DataStatisticSession> sessions =
                new ArrayList<DataStatisticSession>();

        final List<DataStatisticExecution> executions =
                new ArrayList<DataStatisticExecution>();

        // All four statements are prepared once and then re-run with new parameters for every
        // session and execution.
        try {
            stLabels = LocalDbBase.getConnection().prepareStatement(statisticSessionSelection);
            stExecutions = LocalDbBase.getConnection().prepareStatement(DataStatisticExecutionSelection);
            stSoftware = LocalDbBase.getConnection().prepareStatement(StatisticSoftwareSelection);
            stProperties = LocalDbBase.getConnection().prepareStatement(StatisticExtraInformationSelection);
            rsLabels = stLabels.executeQuery();
            while (rsLabels.next()) {
                // The first column of each session row is its id, which keys both the execution
                // query and the extras query.
                final int indexSession = rsLabels.getInt(1);
                
                // Despite its name, this map collects all of the session's extra rows, which are
                // read after its executions.
                final Map<String, String> trackingIdentifiers =
                        new HashMap<String, String>();
                stExecutions.setInt(1, indexSession);
                rsExecutions = stExecutions.executeQuery();
                while (rsExecutions.next()) {

                    // Read execution information

                    final int fcId = rsExecutions.getInt(1);
                    // Execution extras come from DataMapTable, keyed by the execution id under
                    // which saveExecution wrote them.
                    final Map<String, String> deMapped =
                            DataMapTable.readMap(fcId);
                    final String theOffSetInMinutesString =
                            deMapped.get(strings[6]);
                    final String extraProductIdString =
                            deMapped.get(strings[9]);
                    final String extraAccessorySerialNumber =
                            deMapped.get(strings[3]);
                    final String extraDRMKeysAsString=
                        deMapped.get(strings[10]);
                    final String extraMEID=
                        deMapped.get(strings[4]);

                    final List diagnosticTestResultList = 
                            DiagnosticResultMapper.toList(deMapped);

                    final List trackingIdentifierList = 
                            TrackingIdentifierMapper.toList(deMapped);
                    
                    // Integer.parseInt throws NumberFormatException for null as well as for
                    // non-numeric text. A missing or bad offset is therefore logged at debug level
                    // and stays 0.
                    int theOffSetInMinutes = 0;
                    try{
                        theOffSetInMinutes = 
                                Integer.parseInt(theOffSetInMinutesString);
                    }catch(NumberFormatException e){
                        logger.debug(strings[31] + e.getMessage());
                    }

                    // This long column is passed to setCreatedOnClientDate, together with the
                    // offset, once the execution is built.
                    final long theEpcOutGoingIdNumber =
                            rsExecutions.getLong(strings[30]);
                    // The arguments are positional and must follow the DataStatisticExecution
                    // constructor: row columns first, then the fixed false, then the values from
                    // deMapped, the execution id and the parsed product id.
                    final DataStatisticExecution result =
                            new DataStatisticExecution(
                                    rsExecutions.getString(strings[42]),
                                    rsExecutions.getString(strings[25]),
                                    false,
                                    (int)rsExecutions.getLong(strings[51]),
                                    (int)rsExecutions.getLong(strings[45]),
                                    rsExecutions.getString(strings[47]),
                                    rsExecutions.getLong(strings[34]),
                                    rsExecutions.getLong(strings[50]),
                                    rsExecutions.getString(strings[33]),
                                    rsExecutions.getLong(strings[54]),
                                    rsExecutions.getLong(strings[37]),
                                    rsExecutions.getString(strings[49]),
                                    rsExecutions.getString(strings[41]),
                                    rsExecutions.getString(strings[35]),
                                    deMapped.get(strings[2]),
                                    deMapped.get(strings[7]),
                                    fcId, 
                                    diagnosticTestResultList,
                                    parseLongOrNull(extraProductIdString),
                                    extraAccessorySerialNumber,
                                    extraDRMKeysAsString,
                                    extraMEID);
                    result.setCreatedOnClientDate(
                            theEpcOutGoingIdNumber, theOffSetInMinutes);
                    result.setTrackingIdentifiers(trackingIdentifierList);
                    
                    //Read connected software info
                    stSoftware.setInt(1, fcId);
                    // Re-executing a JDBC statement closes the result set it returned before, so
                    // only the last result set of each kind is left for the finally block to
                    // close.
                    rsSoftware = stSoftware.executeQuery();
                    while (rsSoftware.next()) {
                        // The stored context id is turned back into a DeviceUpdateContext,
                        // reversing what saveSoftwareInfo wrote.
                        int updateContextId = rsSoftware.getInt(strings[48]);
                        
                        final DeviceUpdateContext context = 
                                DeviceUpdateContextMapper.
                                        toContext(updateContextId);
                        
                        // The entry is fetched from the execution by sequence number, type and
                        // context, with true passed through. Its number and version are then
                        // filled from the row.
                        DeviceSoftwareInfo currentInfo = 
                            result.getDeviceSoftwareInfo(rsSoftware.getInt(strings[58]), 
                                    rsSoftware.getString(strings[53]), 
                                    context, true);
                        currentInfo.setSwNumber(rsSoftware.getString(strings[52]));
                        currentInfo.setSwVersion(rsSoftware.getString(strings[39]));
                    }
                    
                    // Executions accumulate in a list shared by all sessions. It is copied into an
                    // array and cleared after each session.
                    executions.add(result);
                }

                // Read extra information of the session
                stProperties.setInt(1, indexSession);
                rsProperties = stProperties.executeQuery();
                while (rsProperties.next()) {
                    // Each extra row becomes one map entry; if a key repeats, the later row's
                    // value wins.
                    trackingIdentifiers.put(
                            rsProperties.getString(strings[26]),
                            rsProperties.getString(strings[59]));
                }

                DataStatisticExecution[] DataStatisticExecutions;
                DataStatisticExecutions =
                        new DataStatisticExecution[executions.size()];
                // toArray fills the presized array, so each session gets its own copy and the
                // clear below does not touch it.
                executions.toArray(DataStatisticExecutions);

                // The constructor arguments are positional. The execution array goes in the fourth
                // slot and the extras map in the last; the rest are named columns of the current
                // session row.
                final DataStatisticSession session =
                        new DataStatisticSession(
                                rsLabels
                                        .getInt(strings[27]),
                                rsLabels
                                        .getString(strings[43]),
                                rsLabels
                                        .getString(strings[44]),
                                DataStatisticExecutions,
                                rsLabels
                                        .getString(strings[55]),
                                rsLabels
                                        .getString(strings[46]),
                                rsLabels
                                        .getInt(strings[22]),
                                rsLabels
                                        .getString(strings[57]),
                                rsLabels
                                        .getString(strings[28]),
                                rsLabels
                                        .getString(strings[40]),
                                rsLabels
                                        .getString(strings[32]),
                                trackingIdentifiers);

                sessions.add(session);
                // Clearing here keeps one session's executions from being counted again in the
                // next session.
                executions.clear();
            }
            // When there are no session rows, the result is an empty array rather than null.
            ret =
                    new DataStatisticSession[sessions.size()];
            sessions.toArray(ret);
        } finally {

            DbUtils.close(rsLabels);
            DbUtils.close(stLabels);
            DbUtils.close(rsExecutions);
            DbUtils.close(stExecutions);
            DbUtils.close(rsProperties);
            DbUtils.close(stProperties);
            DbUtils.close(rsSoftware);
            DbUtils.close(stSoftware);
        }
        return ret;
    }
    
    /**
     * Get database session id
     * 
     * @param aSessionId
     *            DataStatistic session id
     * @return Database session id
     * @throws SQLException
     *             Exception
     */
    public static synchronized int
            getSessionId(final int aSessionId) throws SQLException {
        PreparedStatement pSt = null;
        ResultSet rs = null;
        // The query text takes one int parameter, the DataStatistic session id.
        final String SQL = strings[21];
        // The statement is prepared before the try block: if prepareStatement throws there is
        // nothing to close, and once it succeeds the finally block closes it.
        pSt = LocalDbBase.getConnection().prepareStatement(SQL);
        try {
            pSt.setInt(1, aSessionId);
            rs = pSt.executeQuery();

            // Only the first row is used. JDBC closes the result set along with its statement in
            // the finally block, even on this early return.
            if (rs.next()) {
                return rs.getInt(strings[22]);
            }
            // When no row matches, the miss is logged at info level and the method returns 0, so 0
            // is the not-found value.
            logger.info(strings[23] + aSessionId);
        } finally {

            DbUtils.close(pSt);
        }
        return 0;
    }

    /**
     * Remove sent session from local database
     * 
     * @param aSessionId
     *            DataStatistic session id
     * @param sessions
     *            All sessions
     * @param sentNumbers
     *            Array of DataStatistic session ids
     * @throws SQLException
     *             Thrown if database operation failed
     * 
     */
    public static synchronized void removeSentSessions(
            final int aSessionId,
            final DataStatisticSession[] sessions,
            final long[] sentNumbers) throws SQLException {
        // sentNumbers[i] is paired with sessions[i] by index. sentNumbers therefore needs at least
        // sessions.length entries, or an ArrayIndexOutOfBoundsException is thrown.
        if (sentNumbers != null) {
            final String SqlQuery =
                    strings[0];
            PreparedStatement deleteQuery = null;
            try {

                deleteQuery =
                        LocalDbBase.getConnection().prepareStatement(SqlQuery);
                for (int i = 0; i < sessions.length; i++) {
                    // Update
                    deleteQuery.setInt(1, (int)sentNumbers[i]);
                    deleteQuery.setInt(2, (int)sessions[i].aSessionId);
                    deleteQuery.execute();
                }
            } finally {
                DbUtils.close(deleteQuery);
            }
        }

        // The session id is appended as decimal text rather than bound as a parameter. This
        // statement runs whether or not sentNumbers was null.
        final String deleteDataStatisticExecutionsQuery =
                strings[1] + aSessionId;
        executeStatement(deleteDataStatisticExecutionsQuery);

        // The stored executions of the matching session are then deleted. If no session has this
        // id, no executions are deleted and the method simply ends.
        for (DataStatisticSession single : sessions) {
            // Only the first session matching the given ID is handled
            if (single.aSessionId == aSessionId) {

                deleteExecutions(single.aSessionExcecutions);
                return;
            }
        }
    }

    /**
     * Delete given executions from the database
     * 
     * @param sentExecutions
     *            Executions to delete
     * @throws SQLException
     *             Thrown if database operation failed.
     */
    private static void
            deleteExecutions(
                    final DataStatisticExecution[] sentExecutions)
                    throws SQLException {
        // One parameterized delete is reused, bound in turn with each execution's local database
        // id. An empty array deletes nothing.
        final String SQL_DELETE_DataStatisticExecution =
                strings[60];
        PreparedStatement delete = null;
        try {
            delete =
                    LocalDbBase.getConnection().prepareStatement(
                            SQL_DELETE_DataStatisticExecution);
            for (DataStatisticExecution sent : sentExecutions) {
                final int id = sent.getLocalDbId();
                delete.setInt(1, id);
                final int deleted = delete.executeUpdate();
                // Any count other than exactly one removed row, such as 0 for an id that is
                // already gone, is logged with the id and the loop continues. No exception is
                // raised.
                if (deleted != 1) {
                    logger
                            .error(
                                    ErrorCodes.EC_B4_00D,
                                    strings[61] + id);
                }
            }

        } finally {

            DbUtils.close(delete);
        }
    }

    /**
     * Execute single statement
     * 
     * @param sql
     *            SQL statement
     * @throws SQLException
     *             Thrown if database operation failed.
     */
    private static void
            executeStatement(final String sql) throws SQLException {
        // Runs a complete SQL text with no parameters; whatever the variable name suggests, any
        // statement can be passed. It is closed in finally even when execution fails.
        PreparedStatement delete = null;
        try {
            delete =
                    LocalDbBase.getConnection().prepareStatement(sql);
            delete.execute();
        } finally {

            DbUtils.close(delete);
        }
    }

    /**
     * Build SQL select statement
     * 
     * @param aTableName
     *            Table name
     * @return Select statement as string
     */
    private static String
            buildSelectQuery(final String aTableName) {
        // The table name is appended directly to strings[14], with no column list; loadSessions
        // uses this form for its unfiltered session query.
        return strings[14]
                + aTableName;
    }

    /**
     * Build SQL select statement
     * 
     * @param aTableName
     *            Table name
     * @param columnList
     *            Columns to add to select statement
     * @return Select statement as string
     */
    private static String
            buildSelectQuery(
                    final String aTableName,
                    final String[] columnList) {
        // With an empty extra separator, each column is followed by a space and strings[12].
        return buildSelectQueryWithSeparator(aTableName, columnList, "");
    }

    /**
     * Build SQL select statement
     * 
     * @param aTableName
     *            Table name
     * @param columnList
     *            Columns to add to select statement
     * @param aSeparator
     *            Separator to use for splitting query
     * @return Select statement as string
     */
    private static String
        buildSelectQueryWithSeparator(
                final String aTableName,
                final String[] columnList,
                final String aSeparator) {

    
        // The query is strings[14], the table, strings[13], then the joined columns. joinColumns
        // adds the separator after each column and drops only the first character of the whole
        // text, so with one column, as in every call here, the result is that column minus its
        // first character, followed by the separator.
        return strings[14]
                + aTableName
                + strings[13]
                + joinColumns(
                        columnList,
                        " " + aSeparator + strings[12]

        );
    }

    /**
     * Build insert statment with given table and column names
     * 
     * @param aTableName
     *            Table name
     * @param aColumnList
     *            Columns list
     * @return Insert statement
     */
    private static String
            buildInsertQuery(
                    final String aTableName,
                    final String[] aColumnList) {

        // Columns are joined from index 1, so the first entry of the list is never named, and the
        // placeholder count is length - 1 to match. For a 4-entry list, entries 1 to 3 are joined
        // and 3 placeholders are built. A list with one entry or none makes the helpers throw
        // StringIndexOutOfBoundsException.
        return strings[19]

                + aTableName

                + strings[20]
                + joinColumnsFrom(
                        aColumnList,
                        "",
                        1

                )
                + ""
                + strings[18]

                + buildPlaceholders(
                        aColumnList.length - 1

                );
    }

    /**
     * Build this many placeholders
     * 
     * @param aCount
     *            Placeholder count
     * @return Placeholders as strings
     */
    private static String
            buildPlaceholders(final int aCount) {
        // strings[11] is appended aCount times, then the first character of the whole text is
        // removed. With aCount 3, the result is three copies with one leading character dropped.
        // With aCount 0 the text is empty, and substring(1) throws
        // StringIndexOutOfBoundsException.
        String placeholders = "";
        for (int i = 0; i < aCount; ++i) {
            placeholders += strings[11];
        }
        return ""
                + placeholders.substring(1)

                + "";
    }

    /**
     * Join columns from given column array with given separator string. Starts
     * from index 0.
     * 
     * @param aColumns
     *            Columns array
     * @param aSeparator
     *            Separator appended after each column name
     * @return Joined columns as one line string, without its first character.
     */
    private static String
            joinColumns(
                    final String[] aColumns,
                    final String aSeparator) {
        return joinColumnsFrom(aColumns, aSeparator, 0);
    }

    /**
     * Join columns from given column array with given separator string. Starts
     * from given index.
     * 
     * @param aColumns
     *            Columns array
     * @param aSeparator
     *            Separator appended after each column name
     * @param aIndex
     *            Index of the first column to join
     * @return Joined columns as one line string, without its first character.
     */
    private static String
            joinColumnsFrom(
                    final String[] aColumns,
                    final String aSeparator,
                    final int aIndex) {
        // The separator follows every name, including the last, and only the first character of
        // the whole result is removed. Names "xa" and "xb" with separator ";" give "xa;xb;" and
        // then "a;xb;". If aIndex is at or beyond the array length, the text is empty and
        // substring(1) throws StringIndexOutOfBoundsException.
        String columns = "";
        for (int i = aIndex; i < aColumns.length; i++) {
            columns +=
                    ""

                            + aColumns[i]
                            + aSeparator ;
        }
        return columns.substring(1);
    }

    /**
     * Updates given ID and result code to the database with given statustext.
     * 
     * @param anId
     *            ID of the entry, whose status text is to be updated
     * @param aStatusText
     *            Status text to save
     * @throws SQLException
     *             Exceptions
     */
    public static synchronized void updateStatusText(final int anId,
            final String aStatusText) throws SQLException {
        // -1 is the id saveExecution returns when nothing was saved, so such an id is ignored and
        // the database is not touched.
        if (anId != -1) {
            PreparedStatement ps = null;

            final String SQL = strings[63];

            try {

                ps = LocalDbBase.getConnection().prepareStatement(SQL);
                // The text is bound first and the id second, so the query in strings[63] must take
                // its parameters in that order.
                ps.setString(1, aStatusText);
                ps.setInt(2, anId);
                ps.execute();
            } finally {
                DbUtils.close(ps);
            }
        }
    }
    
    /**
     * Returns null for null input or for any text Long.parseLong rejects, including values outside
     * the long range. For example, "42" gives 42.
     */
    static Long parseLongOrNull(final String value){
        Long ret = null;
        if (value != null){
            try{
                ret = Long.parseLong(value);
            }catch(NumberFormatException ignored){
                // not a number: null is returned
            }
        }
        return ret;
    }
}
