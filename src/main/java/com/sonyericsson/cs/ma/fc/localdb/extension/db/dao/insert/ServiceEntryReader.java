/*
 * Loads SERVICE_ENTRY rows into CacheEntry objects together with their ENTRY_IDENTIFIER rows.
 * load, loadById and find all go through read, which runs the query with one long parameter,
 * builds an entry from the first row only, and then reads that entry's identifiers with a second
 * statement.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads service entries with their identifiers.
 */
public class ServiceEntryReader extends BaseDao {

    /**
     * Ends in WHERE, so each caller appends one condition with a single placeholder. read uses
     * these column positions by index, so reordering the columns changes which value goes where.
     */
    private static final String SELECT = "SELECT ID, SERVICE_ID, ITEM_ID, ACTIVE, TS, ENTRY_VALUE, PERSISTENT,"
        + " SERVICE_VERSION, DATA_TYPE, CONTENT, EXPIRY FROM SERVICE_ENTRY WHERE ";

    /**
     * @return the entry of the service, null if there is none.
     */
    public CacheEntry load(final ServiceInfo service) throws SQLException {
        // Looks up by the ServiceInfo id only, without comparing SERVICE_VERSION. If several rows
        // share the id, only the first returned is used.
        return read(SELECT + "SERVICE_ID = ?", service.getId());
    }

    /**
     * @return the entry with the row id, null if there is none.
     */
    public CacheEntry loadById(final long id) throws SQLException {
        return read(SELECT + "ID = ?", id);
    }

    /**
     * @return the row id of the service's entry, null if there is none.
     */
    public Object find(final ServiceInfo service) throws SQLException {
        // Returns the row id boxed as a Long, or null, under the declared type Object.
        final CacheEntry entry = load(service);
        return entry == null ? null : Long.valueOf(entry.getId());
    }

    private CacheEntry read(final String sql, final long value) throws SQLException {
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = getConnection().prepareStatement(sql);
            s.setLong(1, value);
            rs = s.executeQuery();
            if (!rs.next()) {
                return null;
            }
            // Builds ServiceInfo from SERVICE_ID (2) and SERVICE_VERSION (8); the other columns
            // follow the SELECT order. The identifiers are read while this result set is still
            // open.
            final CacheEntry entry = new CacheEntry(new ServiceInfo(rs.getLong(2), rs.getLong(8)), rs.getString(3),
                rs.getBoolean(4), rs.getLong(5), rs.getString(6), rs.getBoolean(7),
                new CacheEntry.DataType(rs.getString(9)), rs.getString(10), rs.getLong(11),
                readIdentifiers(rs.getLong(1)));
            // The row id isn't a constructor argument, so it is set after the entry is built.
            entry.setId(rs.getLong(1));
            return entry;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
    }

    private DataIdentifier[] readIdentifiers(final long entryId) throws SQLException {
        final List<DataIdentifier> identifiers = new ArrayList<DataIdentifier>();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = getConnection().prepareStatement(
                "SELECT CATEGORY, ID_VALUE, CLIENT_DESCRIPTION FROM ENTRY_IDENTIFIER WHERE ENTRY_REF = ?");
            s.setLong(1, entryId);
            rs = s.executeQuery();
            while (rs.next()) {
                identifiers.add(new DataIdentifier(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
        // Gives an empty array when the entry has no identifiers.
        return identifiers.toArray(new DataIdentifier[identifiers.size()]);
    }
}
