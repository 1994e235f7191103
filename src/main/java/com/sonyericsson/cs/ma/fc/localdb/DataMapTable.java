/*
 * Stores a string map under an integer id and reads it back through the connection and mutex
 * inherited from LocalDbBase. writeMap prepares one three-parameter statement, binds the id once,
 * then rebinds key and value for each entry and runs it under the mutex. Ignorable errors on an
 * entry are logged and skipped, while any other error is logged and rethrown. readMap runs a
 * one-parameter query and collects column 1 as keys and column 2 as values.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores and reads string maps kept under an id in the database.
 */
class DataMapTable extends LocalDbBase
{
    /**
     * Declared before INSERT_SQL and LOAD_SQL because static fields initialize in textual order;
     * if either were moved above this array, it would still be null when indexed and class loading
     * would fail.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    static final String[] FIRST_STRING_SET = {
        decode(""), decode(""), decode(""), decode("")
    };

    static final String[] SECOND_STRING_SET = {
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * The inner arrays are shared references, so STRING_SETS[1] is the same array object as
     * FIRST_STRING_SET and STRING_SETS[2] is SECOND_STRING_SET.
     */
    static final String[][] STRING_SETS = {
        { decode("") }, FIRST_STRING_SET, SECOND_STRING_SET, { decode("") }
    };

    private static final String INSERT_SQL = STRINGS[0];

    private static final String LOAD_SQL = STRINGS[4];

    /**
     * The whole loop runs under the mutex, so other writers using it cannot interleave with this
     * map. An empty map prepares and closes the statement without running an update. Entries
     * written before a non-ignorable failure are not undone here.
     */
    static void writeMap(int aId, final Map<String, String> aMap)
        throws SQLException
    {
        PreparedStatement statement = null;
        try
        {
            synchronized (getMutex())
            {
                statement = getConnection().prepareStatement(INSERT_SQL);
                // The id is bound once because it stays the same for every row; only parameters 2
                // and 3 change per entry.
                statement.setInt(1, aId);
                for (String key : aMap.keySet())
                {
                    final String value = aMap.get(key);
                    statement.setString(2, key);
                    statement.setString(3, value);
                    // Ignorable errors are logged and the entry is skipped
                    try
                    {
                        statement.executeUpdate();
                    }
                    catch (final SQLException sqle)
                    {
                        // DbUtils.isIgnorable decides which errors only skip this entry and which
                        // end the whole write.
                        if (DbUtils.isIgnorable(sqle))
                        {
                            logger.debug(new StringBuilder(STRINGS[2]).append(key).append(
                                "").append(value).append(
                                STRINGS[1]).append(aId).toString());
                        }
                        else
                        {
                            logger.error(ErrorCodes.EC_B4_026,
                                new StringBuilder(
                                    STRINGS[3])
                                    .append(aId).toString(), sqle);
                            throw sqle;
                        }
                    }
                }
            }
        }
        finally
        {
            // Runs on both success and the rethrow path, so the statement is closed even when an
            // entry fails.
            DbUtils.closeQuietly(statement);
        }
    }

    static Map<String, String> readMap(int aId) throws SQLException
    {
        PreparedStatement statement = null;
        // A HashMap keeps the last value when a key repeats across rows, does not keep row order,
        // and comes back empty when the id has no rows.
        final Map<String, String> result = new HashMap<String, String>();
        try
        {
            statement = getConnection().prepareStatement(LOAD_SQL);
            statement.setInt(1, aId);
            final ResultSet rs = statement.executeQuery();
            while (rs.next())
            {
                final String key = rs.getString(1);
                final String data = rs.getString(2);
                result.put(key, data);
            }
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
        return result;
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(final String aText)
    {
        final char[] chars = aText.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 1;
        }
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 8;
                    break;
                case 2:
                    mask = 46;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
