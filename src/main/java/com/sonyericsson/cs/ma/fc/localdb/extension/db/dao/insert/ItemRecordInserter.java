/*
 * Writes one cache entry to the local database and then one row for each data identifier attached
 * to it, all while holding the lock from getLock(). The entry statement binds eleven values taken
 * from the CacheEntry and its ServiceInfo. The value queryCount() returns right after that insert
 * becomes the link value for every identifier row and is also the method's result. After the lock
 * is released, the shared BaseDao.counter advances whenever AttributeType.batchCounter is
 * non-zero, a counter that ItemSetInserter can raise.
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

public class ItemRecordInserter extends BaseDao {
    /**
     * Holds the statements built by the static block: index 1 inserts the entry and index 0
     * inserts one identifier row.
     */
    private static final String[] SQL;

    // Decodes the SQL statements; each character is XORed with a key cycling over five values.
    static {
        String[] encoded = {"", ""};
        String[] statements = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char c;
            char[] chars = encoded[n].toCharArray();
            int length = chars.length;
            int i = 0;
            while (i < length) {
                switch (i % 5) {
                    case 0:
                        c = ' ';
                        break;
                    case 1:
                        c = '6';
                        break;
                    case 2:
                        c = 11;
                        break;
                    case 3:
                        c = 17;
                        break;
                    default:
                        c = 'Y';
                        break;
                }
                chars[i] = (char) (chars[i] ^ c);
                i++;
            }
            statements[n] = new String(chars).intern();
        }
        SQL = statements;
    }

    public long insertItem(CacheEntry cacheEntry) throws SQLException {
        // BaseDao.counter is read once into a local, so the write at the end stores this snapshot
        // plus one rather than a fresh read.
        int counter = BaseDao.counter;
        PreparedStatement preparedStatement = null;
        ServiceInfo serviceInfo = cacheEntry.getServiceInfo();
        int queryCount;
        try {
            // The entry insert, the queryCount() read and the identifier inserts all run inside
            // one synchronized block, so other code that synchronizes on the same lock cannot
            // interleave statements between them.
            synchronized (getLock()) {
                preparedStatement = getConnection().prepareStatement(SQL[1]);
                preparedStatement.setLong(1, serviceInfo.getId());
                preparedStatement.setString(2, cacheEntry.getItemId());
                preparedStatement.setBoolean(3, cacheEntry.isActive());
                preparedStatement.setLong(4, cacheEntry.getTimestamp());
                preparedStatement.setString(5, cacheEntry.getValue());
                preparedStatement.setBoolean(6, cacheEntry.isPersistent());
                preparedStatement.setLong(7, serviceInfo.getVersion());
                preparedStatement.setString(8, cacheEntry.getDataType().getStringRepresentation());
                preparedStatement.setString(9, cacheEntry.getContent());
                // Parameter 10 is always bound to zero here.
                preparedStatement.setLong(10, 0L);
                preparedStatement.setLong(11, cacheEntry.getExpiry());
                preparedStatement.execute();
                // Read right after the entry insert, and bound as the first parameter of every
                // identifier row below.
                queryCount = queryCount();
                // A null identifier array is rejected only after the entry row has already been
                // executed, and the finally block still closes the statement.
                if (cacheEntry.getDataIdentifiers() == null) {
                    throw new IllegalArgumentException();
                }
                DataIdentifier[] identifiers = cacheEntry.getDataIdentifiers();
                int length = identifiers.length;
                int index = 0;
                // With a non-zero counter the first identifier is handled before the bounds check
                boolean checkBounds = counter == 0;
                // With counter 0 and two identifiers the flag alternates: it checks 0<2, inserts
                // index 0, checks 1<2, inserts index 1, then sees 2>=2 and breaks, giving two
                // identifier rows.
                while (true) {
                    if (checkBounds) {
                        if (index >= length) {
                            break;
                        }
                        checkBounds = false;
                    } else {
                        DataIdentifier dataIdentifier = identifiers[index];
                        // Each pass closes the previous statement before preparing a new one, so
                        // only one statement is open at a time and finally closes the last.
                        DbUtils.closeQuietly(preparedStatement);
                        preparedStatement = getConnection().prepareStatement(SQL[0]);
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
        } finally {
            DbUtils.closeQuietly(preparedStatement);
        }
        // Widened from the int that queryCount() returned, to fit the long return type.
        long result = queryCount;
        // This runs outside the lock and after the statement is closed, so the write to
        // BaseDao.counter is not guarded by getLock().
        if (AttributeType.batchCounter != 0) {
            counter++;
            BaseDao.counter = counter;
        }
        return result;
    }
}
