/*
 * Writes and reads the TAC8 rows of one product through a connection it is given, keyed by the
 * product's row number. store inserts one row per code from the code's toString form, and load
 * builds each code from that stored string, so a round trip keeps only what the string holds. Both
 * methods close their statement in a finally block and leave the connection open for its owner to
 * close.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.product.m;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * The TAC8 codes of a stored product.
 */
class Tac8Store {

    /**
     * Value written to PRODUCT_REF on insert and used as the filter on load.
     */
    private final int productRow;

    private final Connection connection;

    Tac8Store(final int productRow, final Connection connection) {
        this.productRow = productRow;
        this.connection = connection;
    }

    void store(final List<m> codes) throws SQLException {
        // One prepared insert is reused for every code, and an empty list executes nothing. Each
        // row runs as its own execute, so a failure part way leaves the earlier rows in place
        // unless the connection's transaction is rolled back.
        final PreparedStatement statement = connection.prepareStatement("INSERT INTO TAC8 (PRODUCT_REF, TAC8) VALUES (?, ?)");
        try {
            for (final m code : codes) {
                statement.setInt(1, productRow);
                statement.setString(2, code.toString());
                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    List<m> load() throws SQLException {
        // Rows come back in the database's order, and a product with no rows gives an empty list.
        final List<m> codes = new LinkedList<m>();
        final PreparedStatement statement = connection.prepareStatement("SELECT TAC8 FROM TAC8 WHERE PRODUCT_REF = ?");
        ResultSet rs = null;
        try {
            statement.setInt(1, productRow);
            rs = statement.executeQuery();
            while (rs.next()) {
                codes.add(new m(rs.getString(1)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(statement);
        }
        return codes;
    }
}
