package com.sonyericsson.cs.ma.fc.localdb.statement;

import com.sonyericsson.cs.ma.fc.localdb.cipher.StatementTracker;

import java.sql.PreparedStatement;

/**
 * A prepared statement of the upper-casing connection, with the tracker of its connection.
 */
public class TrackedStatement extends PreparedStatementWrapper {

	private final StatementTracker tracker;

	public TrackedStatement(final PreparedStatement delegate, final StatementTracker tracker) {
		super(delegate);
		this.tracker = tracker;
	}

	public StatementTracker getTracker() {
		return tracker;
	}
}