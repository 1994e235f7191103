/*
 * A prepared statement in which only executeQuery(String) changes its input: the SQL text is
 * upper-cased before it reaches the wrapped statement. Parameter setters, the other queries and
 * the close-on-completion calls pass through unchanged.
 */
package com.sonyericsson.cs.ma.fc.localdb.statement;

import com.sonyericsson.cs.ma.fc.localdb.cipher.StatementTracker;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * A prepared statement of the upper-casing connection, with the tracker of its connection.
 */
public class TrackedStatement extends PreparedStatementWrapper {

	private final StatementTracker tracker;

	/**
	 * Keeps the statement it is given and its connection's tracker; both are set once, here.
	 */
	public TrackedStatement(final PreparedStatement delegate, final StatementTracker tracker) {
		super(delegate);
		this.tracker = tracker;
	}

	/**
	 * The bound values, including strings, are passed through unchanged and are never upper-cased.
	 */
	@Override
	public void setString(final int index, final String x) throws SQLException {
		delegate.setString(index, x);
	}

	@Override
	public void setLong(final int index, final long x) throws SQLException {
		delegate.setLong(index, x);
	}

	@Override
	public void setBoolean(final int index, final boolean x) throws SQLException {
		delegate.setBoolean(index, x);
	}

	/**
	 * The SQL was already fixed when the statement was prepared, so there is no text to change
	 * here.
	 */
	@Override
	public ResultSet executeQuery() throws SQLException {
		return delegate.executeQuery();
	}

	/**
	 * Upper-cases the whole statement text, literals included; for example, select 'a' is sent as
	 * SELECT 'A'.
	 */
	@Override
	public ResultSet executeQuery(final String sql) throws SQLException {
		// Locale.ENGLISH keeps the upper-casing the same in every default locale, for example for
		// the letter i under a Turkish locale.
		return delegate.executeQuery(sql.toUpperCase(Locale.ENGLISH));
	}

	@Override
	public ResultSet getResultSet() throws SQLException {
		return delegate.getResultSet();
	}

	/**
	 * Close-on-completion is kept by the delegate, which closes when its result sets are closed.
	 */
	@Override
	public void closeOnCompletion() throws SQLException {
		delegate.closeOnCompletion();
	}

	@Override
	public boolean isCloseOnCompletion() throws SQLException {
		return delegate.isCloseOnCompletion();
	}
}
