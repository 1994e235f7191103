/*
 * Static JDBC helpers for the local databases. They close resources quietly, run lists of
 * statements, and read an SQL script from the classpath split at its semicolons. From that script
 * they also build, check or rebuild a schema. The schema helpers get the expected table names by
 * parsing the same script, so countTables, createSchema and rebuildSchema all follow the resource.
 * DROP SCHEMA PUBLIC CASCADE and SHUTDOWN are HSQLDB statements.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * JDBC helpers of the local databases: closing, running statements and schema scripts.
 */
public final class DbUtils {

    private DbUtils() {
    }

    /**
     * Accepts null. A failing close is swallowed, so cleanup in a finally block never hides the
     * exception that got there first.
     */
    public static void close(final Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                // nothing left to do with it
            }
        }
    }

    public static void close(final ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                // nothing left to do with it
            }
        }
    }

    /**
     * closeQuietly, closeStatement and closeResultSet all delegate to close and behave the same.
     */
    public static void closeQuietly(final Statement statement) {
        close(statement);
    }

    public static void closeQuietly(final ResultSet resultSet) {
        close(resultSet);
    }

    public static void closeStatement(final Statement statement) {
        close(statement);
    }

    public static void closeResultSet(final ResultSet resultSet) {
        close(resultSet);
    }

    /**
     * Fills the {n} places of a pattern.
     */
    public static String format(final String pattern, final Object... values) {
        // Uses MessageFormat rules. A pattern "T{0}" with 5 gives "T5". Single quotes in the
        // pattern escape text, and numbers are formatted for the locale, so 1234 becomes "1,234"
        // in an English locale.
        return MessageFormat.format(pattern, values);
    }

    /**
     * Runs each statement in turn.
     */
    public static void execute(final Connection connection, final String... statements) throws SQLException {
        // One Statement is reused for every string and closed in finally. The first failure stops
        // the loop, and the statements before it have already been executed. An empty argument
        // list creates and closes a statement and runs nothing.
        final Statement s = connection.createStatement();
        try {
            for (String sql : statements) {
                s.execute(sql);
            }
        } finally {
            close(s);
        }
    }

    /**
     * @return true if the error is a duplicate key, which may be ignored.
     */
    public static boolean isIgnorable(final SQLException e) {
        // Matches any SQLState in class 23, the standard integrity-constraint class, such as
        // "23000". A null state gives false.
        return e.getSQLState() != null && e.getSQLState().startsWith("23");
    }

    /**
     * @return the statements of a schema resource, split at the semicolons.
     */
    public static List<String> readScript(final String resource) throws IOException {
        // Looked up on the classpath; a missing resource throws IOException carrying the resource
        // name.
        final InputStream in = DbUtils.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource);
        }
        final StringBuilder text = new StringBuilder();
        // Read as UTF-8, one line at a time. Each line gets its newline back, so a statement
        // spread over lines keeps a separator between words.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                text.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        final List<String> statements = new ArrayList<String>();
        // Every semicolon ends a statement, so the script may use semicolons only as terminators.
        // Blank pieces, such as the one after the last semicolon, are dropped. For example,
        // "CREATE TABLE A(X INT);\n" gives the single statement "CREATE TABLE A(X INT)".
        for (String sql : text.toString().split(";")) {
            if (sql.trim().length() > 0) {
                statements.add(sql.trim());
            }
        }
        return statements;
    }

    /**
     * Runs the statements of a schema resource.
     */
    public static void runScript(final Connection connection, final String resource)
        throws SQLException, IOException {
        // The statements run in script order through execute, so the first failing one stops the
        // rest.
        final List<String> statements = readScript(resource);
        execute(connection, statements.toArray(new String[statements.size()]));
    }

    /**
     * @return how many of the tables that the schema resource creates exist.
     */
    public static int countTables(final Connection connection, final String resource)
        throws SQLException, IOException {
        // Counts only the tables the script names. Each name goes to getTables as a pattern, so an
        // underscore in a name matches any character.
        final DatabaseMetaData meta = connection.getMetaData();
        int found = 0;
        for (String table : tableNames(resource)) {
            final ResultSet rs = meta.getTables(null, null, table, null);
            try {
                // Adds one for each table with at least one metadata row, so the result runs from
                // 0 to the number of tables in the script.
                found += rs.next() ? 1 : 0;
            } finally {
                close(rs);
            }
        }
        return found;
    }

    /**
     * @return the names of the tables that the schema resource creates.
     */
    private static List<String> tableNames(final String resource) throws IOException {
        final List<String> names = new ArrayList<String>();
        for (String sql : readScript(resource)) {
            // Splits on whitespace and '(', so "CREATE TABLE FOO(ID INT" gives CREATE, TABLE, FOO.
            // Any statement whose second word is TABLE counts; "CREATE CACHED TABLE X" or a
            // statement that starts with a comment line does not.
            final String[] words = sql.split("[\\s(]+");
            if (words.length > 2 && words[1].equalsIgnoreCase("TABLE")) {
                // Upper-cased to match how HSQLDB records unquoted identifiers in its metadata.
                names.add(words[2].toUpperCase());
            }
        }
        return names;
    }

    /**
     * Creates the schema of the resource in a database that holds none of its tables.
     *
     * @return true if the database holds the whole schema.
     */
    public static boolean createSchema(final Connection connection, final String resource)
        throws SQLException, IOException {
        // Example: a script with 4 tables, 2 of them present, gives found 2. Nothing runs and the
        // result is false, because 2 is neither 0 nor 4.
        final int found = countTables(connection, resource);
        if (found == 0) {
            runScript(connection, resource);
        }
        // A found of 0 counts as complete because the script has just run; tableNames reads and
        // parses the resource once more here.
        return found == 0 || found == tableNames(resource).size();
    }

    /**
     * Drops every table and sequence of the database and creates the schema of the resource again.
     */
    public static void rebuildSchema(final Connection connection, final String resource)
        throws SQLException, IOException {
        // Drops every object in the PUBLIC schema, including ones the script does not define.
        execute(connection, "DROP SCHEMA PUBLIC CASCADE");
        runScript(connection, resource);
    }

    /**
     * Shuts the database down and closes the connection.
     */
    public static void shutdown(final Connection connection) throws SQLException {
        // SHUTDOWN makes HSQLDB write out and release its files; the connection is closed in
        // finally even if SHUTDOWN fails.
        try {
            execute(connection, "SHUTDOWN");
        } finally {
            connection.close();
        }
    }
}
