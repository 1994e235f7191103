/*
 * Creates the local database schema on a connection it is given. createTable formats one statement
 * from three decoded entries and executes it together with a fourth, and createIndexes passes four
 * entries to DbUtils.execute. The connection is neither opened nor closed here, so the caller owns
 * it and handles any SQLException.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.sql.Connection;
import java.sql.SQLException;

class SchemaCreator {
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a repeating five-value sequence.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 70;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	static void createTable(final Connection c) throws SQLException {
        // STRINGS[7] is passed first to DbUtils.format, with STRINGS[6] and STRINGS[5] after it.
        final String query = DbUtils.format(STRINGS[7], STRINGS[6], STRINGS[5]);
        DbUtils.execute(c, query, STRINGS[4]);
	}

	public static void createIndexes(final Connection c) throws SQLException {
		// The entries are passed in the order 3, 2, 0, 1, and this is the order DbUtils.execute
		// receives them.
		DbUtils.execute(c, STRINGS[3], STRINGS[2], STRINGS[0], STRINGS[1]);
	}
}
