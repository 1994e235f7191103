/*
 * Wraps one result-set row and decodes a named string column into an enum constant through
 * EnumCodec. It reads at the cursor's current position, so the caller must move the cursor first.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.EnumCodec;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads the enum values of a product row by column name.
 */
class ProductRowReader {

    private final ResultSet row;

    ProductRowReader(final ResultSet row) {
        this.row = row;
    }

    <E extends Enum<E>> E readValue(final String column, final Class<E> type) throws SQLException {
        return EnumCodec.decode(type, row.getString(column));
    }
}
