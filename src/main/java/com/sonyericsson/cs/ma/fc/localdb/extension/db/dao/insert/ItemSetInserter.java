/*
 * Writes one cache entry, runs a follow-up statement made by appending the value queryCount()
 * returns to SQL text, and then inserts one row for each attached data identifier, all under the
 * lock from getLock(). Unlike ItemRecordInserter, it binds the service id last, skips a null
 * identifier array instead of rejecting it, and reuses one prepared statement for all identifier
 * rows. When BaseDao.counter is non-zero at entry and identifiers are present,
 * AttributeType.batchCounter is raised once, and ItemRecordInserter checks that value before
 * advancing BaseDao.counter. The queryCount() value is returned.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeType;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ItemSetInserter extends BaseDao {
    /**
     * Index 1 inserts the entry, index 0 is a statement prefix completed with a number, and index
     * 2 inserts one identifier row.
     */
    private static final String[] SQL;

    // Decodes the SQL statements; each character is XORed with a key cycling over five values.
    static {
        String[] encoded = {"", "", ""};
        String[] statements = new String[3];
        for (int n = 0; n < encoded.length; n++) {
            char c;
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                switch (i % 5) {
                    case 0:
                        c = 29;
                        break;
                    case 1:
                        c = 'c';
                        break;
                    case 2:
                        c = ',';
                        break;
                    case 3:
                        c = 'S';
                        break;
                    default:
                        c = '5';
                        break;
                }
                chars[i] = (char) (chars[i] ^ c);
                i++;
            }
            statements[n] = new String(chars).intern();
        }
        SQL = statements;
    }

    public long insertItemWithSet(CacheEntry cacheEntry) throws SQLException {
        // Snapshot of BaseDao.counter that only decides whether batchCounter is bumped below; this
        // method never writes it back.
        int counter = BaseDao.counter;
        ServiceInfo serviceInfo = cacheEntry.getServiceInfo();
        PreparedStatement preparedStatement = null;
        int queryCount;
        try {
            synchronized (getLock()) {
                preparedStatement = getConnection().prepareStatement(SQL[1]);
                preparedStatement.setString(1, cacheEntry.getItemId());
                preparedStatement.setBoolean(2, cacheEntry.isActive());
                preparedStatement.setLong(3, cacheEntry.getTimestamp());
                preparedStatement.setString(4, cacheEntry.getValue());
                preparedStatement.setBoolean(5, cacheEntry.isPersistent());
                preparedStatement.setLong(6, serviceInfo.getVersion());
                preparedStatement.setString(7, cacheEntry.getDataType().getStringRepresentation());
                preparedStatement.setString(8, cacheEntry.getContent());
                preparedStatement.setLong(9, 0L);
                preparedStatement.setLong(10, cacheEntry.getExpiry());
                // The service id goes in the last slot here, while ItemRecordInserter binds it
                // first, so the binding order has to match the text of SQL[1].
                preparedStatement.setLong(11, serviceInfo.getId());
                preparedStatement.execute();
                queryCount = queryCount();
                // The entry statement is closed before its variable is reused, so that only the
                // current statement is left for finally to close.
                DbUtils.closeQuietly(preparedStatement);
                // The number is concatenated into the SQL text instead of being bound, so this
                // statement takes no parameters; for example, a count of 42 is appended as the
                // characters 42.
                preparedStatement = getConnection().prepareStatement(SQL[0] + queryCount);
                preparedStatement.execute();
                // With a null array the identifier rows are skipped, while the entry row and the
                // follow-up statement stay executed.
                if (cacheEntry.getDataIdentifiers() != null) {
                    DbUtils.closeQuietly(preparedStatement);
                    // Prepared once before the loop, and each pass rebinds all four parameters,
                    // overwriting the previous values before execute.
                    preparedStatement = getConnection().prepareStatement(SQL[2]);
                    DataIdentifier[] identifiers = cacheEntry.getDataIdentifiers();
                    int length = identifiers.length;
                    int index = 0;
                    // With a non-zero counter the first identifier is handled before the bounds check
                    boolean checkBounds;
                    if (counter != 0) {
                        // Raised at most once per call, since this sits outside the loop and is
                        // reached only when identifiers are non-null.
                        AttributeType.batchCounter++;
                        checkBounds = false;
                    } else {
                        checkBounds = true;
                    }
                    // For three identifiers with counter 0, SQL[2] executes three times as index
                    // goes 0, 1, 2, and the loop breaks when index reaches 3.
                    while (true) {
                        if (checkBounds) {
                            if (index >= length) {
                                break;
                            }
                            checkBounds = false;
                        } else {
                            DataIdentifier dataIdentifier = identifiers[index];
                            preparedStatement.setLong(1, queryCount);
                            preparedStatement.setString(2, dataIdentifier.aIdentifierCategory);
                            preparedStatement.setString(3, dataIdentifier.aIdentifierValue);
                            preparedStatement.setString(4, dataIdentifier.aClientDescription);
                            preparedStatement.execute();
                            index++;
                            checkBounds = true;
                        }
                    }
                }
            }
        } finally {
            // Closes whichever statement is current at that point: the entry insert, the
            // follow-up, or the reused identifier statement.
            DbUtils.closeQuietly(preparedStatement);
        }
        // Returned as a long, widened from the int that queryCount() gave.
        return queryCount;
    }
}
