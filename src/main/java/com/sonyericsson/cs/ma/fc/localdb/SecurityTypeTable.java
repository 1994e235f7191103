/*
 * Keeps tag-to-name pairs in one table, each row marked by an integer type, with SECURITY_OPTION
 * and FILE_TYPE as the two types used here. The getters create a new Hashtable and fill it through
 * loadInto, which adds the type number to a base query and reads column 1 as keys and column 2 as
 * values. The insert methods log a count, call insertOption once for each array element, and log
 * again. insertOption and deleteAll run their statements under the mutex from LocalDbBase.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSecurityOption;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileType;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

public class SecurityTypeTable extends LocalDbBase
{
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Type values passed to loadInto and insertOption to pick which rows are read or written.
     */
    public static final int NONE = -1;
    public static final int SECURITY_OPTION = 2;
    public static final int FILE_TYPE = 3;


    public static Hashtable<String, String> getSecurityOptions() throws SQLException
    {
        Hashtable<String, String> table = new Hashtable<String, String>();
        loadInto(table, SECURITY_OPTION);
        return table;
    }

    public static Hashtable<String, String> getFileTypes() throws SQLException
    {
        Hashtable<String, String> table = new Hashtable<String, String>();
        loadInto(table, FILE_TYPE);
        return table;
    }

    /**
     * Adds rows into the caller's table without clearing it, so existing keys stay unless a row
     * with the same tag overwrites them. Hashtable.put throws NullPointerException on a null key
     * or value.
     */
    public static void loadInto(Hashtable<String, String> aTable, int aType)
        throws SQLException
    {
        // The type is added as decimal text, so FILE_TYPE ends the SQL with the characters "3"; no
        // statement parameters are bound.
        String sql = new StringBuilder(STRINGS[10]).append(aType).toString();

        PreparedStatement statement = null;
        ResultSet rs = null;

        try
        {
            statement = getConnection().prepareStatement(sql);
            rs = statement.executeQuery();

            while (rs.next())
            {
                aTable.put(rs.getString(1), rs.getString(2));
            }
        }
        finally
        {
            // Both are closed on every path, including when the query or a row read throws.
            DbUtils.closeQuietly(statement);
            DbUtils.closeQuietly(rs);
        }
    }

    /**
     * Each option is inserted through its own insertOption call and separately synchronized, so a
     * failure partway leaves the earlier options stored and skips the rest. An empty array only
     * logs both messages.
     */
    public static void insertSecurityOptions(DataFileSecurityOption[] anOptions)
        throws SQLException
    {
        logger.debug(new StringBuilder(STRINGS[1])
            .append(anOptions.length).append(STRINGS[5]).toString());

        for (int i = 0; i < anOptions.length; i++)
        {
            insertOption(SECURITY_OPTION, anOptions[i].aTag, anOptions[i].aName);
        }

        logger.debug(STRINGS[4]);
    }

    /**
     * Works the same way as insertSecurityOptions but uses FILE_TYPE rows, with its own log
     * messages.
     */
    public static void insertFileTypes(DataFileType[] aFileTypes) throws SQLException
    {
        logger.debug(new StringBuilder(STRINGS[1])
            .append(aFileTypes.length).append(STRINGS[3]).toString());

        for (int i = 0; i < aFileTypes.length; i++)
        {
            insertOption(FILE_TYPE, aFileTypes[i].aTag, aFileTypes[i].aName);
        }

        logger.debug(STRINGS[2]);
    }

    public static void insertOption(final int aType,
                               final String aTag,
                               final String aName)
        throws SQLException
    {
        String sql = STRINGS[9];

        PreparedStatement statement = null;

        try
        {
            // The trace message is built outside the mutex so logging does not add to the time it
            // is held.
            logger.trace(new StringBuilder(STRINGS[6]).append(aTag).append(
                STRINGS[7]).append(aType).append(STRINGS[8]).append(aName)
                .toString());

            // Only preparing and running the statement happen under the mutex; closing happens
            // afterwards in the finally block.
            synchronized (getMutex())
            {
                statement = getConnection().prepareStatement(sql);
                statement.setInt(1, aType);
                statement.setString(2, aTag);
                statement.setString(3, aName);

                statement.execute();
            }
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
    }

    /**
     * Runs a fixed statement from STRINGS[0] with no parameters, under the same mutex as the
     * inserts.
     */
    public static void deleteAll() throws SQLException
    {
        String sql = STRINGS[0];

        PreparedStatement statement = null;

        try
        {
            synchronized (getMutex())
            {
                statement = getConnection().prepareStatement(sql);
                statement.execute();
            }
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
    }

    /**
     * Restores an obfuscated string constant.
     */
    private static String decode(final String aText)
    {
        final char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 2;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }


}
