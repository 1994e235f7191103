/*
 * A JDBC Connection in which every method passes its arguments unchanged to a wrapped connection
 * and returns that connection's result or exception. Being abstract, it is meant to be subclassed,
 * with the subclass overriding only the calls it changes. Statements, metadata and large objects
 * come straight from the wrapped connection, so they are not wrapped by this class.
 */
package com.sonyericsson.cs.ma.fc.localdb.statement;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection that hands every call on to the connection it wraps.
 */
public abstract class ConnectionWrapper implements Connection {

	/**
	 * Protected so that subclasses can reach the real connection and skip their own overrides.
	 */
	protected final Connection delegate;

	/**
	 * The constructor stores the delegate as given; nothing is checked or opened here.
	 */
	protected ConnectionWrapper(final Connection delegate) {
		this.delegate = delegate;
	}

	/**
	 * The statements returned here are the delegate's own objects, not wrapped ones.
	 */
	@Override
	public Statement createStatement() throws SQLException {
		return delegate.createStatement();
	}

	/**
	 * Any change of the SQL text, such as upper-casing, has to happen in a subclass before the
	 * string reaches the delegate.
	 */
	@Override
	public PreparedStatement prepareStatement(final String a0) throws SQLException {
		return delegate.prepareStatement(a0);
	}

	@Override
	public CallableStatement prepareCall(final String a0) throws SQLException {
		return delegate.prepareCall(a0);
	}

	@Override
	public String nativeSQL(final String a0) throws SQLException {
		return delegate.nativeSQL(a0);
	}

	/**
	 * The transaction state is kept only by the delegate, so getAutoCommit, commit and rollback
	 * here always report on and act on the same connection.
	 */
	@Override
	public void setAutoCommit(final boolean a0) throws SQLException {
		delegate.setAutoCommit(a0);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return delegate.getAutoCommit();
	}

	@Override
	public void commit() throws SQLException {
		delegate.commit();
	}

	@Override
	public void rollback() throws SQLException {
		delegate.rollback();
	}

	/**
	 * Closes the wrapped connection itself; after that, isClosed passes on the delegate's answer.
	 */
	@Override
	public void close() throws SQLException {
		delegate.close();
	}

	@Override
	public boolean isClosed() throws SQLException {
		return delegate.isClosed();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return delegate.getMetaData();
	}

	/**
	 * The read-only, catalog, isolation and holdability settings are kept only by the delegate;
	 * this class keeps no copy of them.
	 */
	@Override
	public void setReadOnly(final boolean a0) throws SQLException {
		delegate.setReadOnly(a0);
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return delegate.isReadOnly();
	}

	@Override
	public void setCatalog(final String a0) throws SQLException {
		delegate.setCatalog(a0);
	}

	@Override
	public String getCatalog() throws SQLException {
		return delegate.getCatalog();
	}

	@Override
	public void setTransactionIsolation(final int a0) throws SQLException {
		delegate.setTransactionIsolation(a0);
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return delegate.getTransactionIsolation();
	}

	/**
	 * Warnings are read from and cleared on the delegate, which is the connection that raised
	 * them.
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		return delegate.getWarnings();
	}

	@Override
	public void clearWarnings() throws SQLException {
		delegate.clearWarnings();
	}

	/**
	 * The int arguments keep their JDBC meaning (result set type, concurrency, holdability) and
	 * are passed on unchanged.
	 */
	@Override
	public Statement createStatement(final int a0, final int a1) throws SQLException {
		return delegate.createStatement(a0, a1);
	}

	@Override
	public PreparedStatement prepareStatement(final String a0, final int a1, final int a2) throws SQLException {
		return delegate.prepareStatement(a0, a1, a2);
	}

	@Override
	public CallableStatement prepareCall(final String a0, final int a1, final int a2) throws SQLException {
		return delegate.prepareCall(a0, a1, a2);
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return delegate.getTypeMap();
	}

	@Override
	public void setTypeMap(final Map<String, Class<?>> a0) throws SQLException {
		delegate.setTypeMap(a0);
	}

	@Override
	public void setHoldability(final int a0) throws SQLException {
		delegate.setHoldability(a0);
	}

	@Override
	public int getHoldability() throws SQLException {
		return delegate.getHoldability();
	}

	/**
	 * Savepoints come from the delegate and must go back to it in rollback(Savepoint) and
	 * releaseSavepoint.
	 */
	@Override
	public Savepoint setSavepoint() throws SQLException {
		return delegate.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(final String a0) throws SQLException {
		return delegate.setSavepoint(a0);
	}

	@Override
	public void rollback(final Savepoint a0) throws SQLException {
		delegate.rollback(a0);
	}

	@Override
	public void releaseSavepoint(final Savepoint a0) throws SQLException {
		delegate.releaseSavepoint(a0);
	}

	@Override
	public Statement createStatement(final int a0, final int a1, final int a2) throws SQLException {
		return delegate.createStatement(a0, a1, a2);
	}

	@Override
	public PreparedStatement prepareStatement(final String a0, final int a1, final int a2, final int a3) throws SQLException {
		return delegate.prepareStatement(a0, a1, a2, a3);
	}

	@Override
	public CallableStatement prepareCall(final String a0, final int a1, final int a2, final int a3) throws SQLException {
		return delegate.prepareCall(a0, a1, a2, a3);
	}

	/**
	 * The key-returning forms, by flag, column indexes or column names, are passed on as is, so
	 * generated keys are reported by the delegate's driver.
	 */
	@Override
	public PreparedStatement prepareStatement(final String a0, final int a1) throws SQLException {
		return delegate.prepareStatement(a0, a1);
	}

	@Override
	public PreparedStatement prepareStatement(final String a0, final int[] a1) throws SQLException {
		return delegate.prepareStatement(a0, a1);
	}

	@Override
	public PreparedStatement prepareStatement(final String a0, final String[] a1) throws SQLException {
		return delegate.prepareStatement(a0, a1);
	}

	/**
	 * Large objects and SQL arrays and structs are made by the delegate, so they belong to its
	 * driver.
	 */
	@Override
	public Clob createClob() throws SQLException {
		return delegate.createClob();
	}

	@Override
	public Blob createBlob() throws SQLException {
		return delegate.createBlob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return delegate.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return delegate.createSQLXML();
	}

	@Override
	public boolean isValid(final int a0) throws SQLException {
		return delegate.isValid(a0);
	}

	/**
	 * These two setters declare only SQLClientInfoException, as the Connection interface requires,
	 * and pass on whatever the delegate throws.
	 */
	@Override
	public void setClientInfo(final String a0, final String a1) throws SQLClientInfoException {
		delegate.setClientInfo(a0, a1);
	}

	@Override
	public void setClientInfo(final Properties a0) throws SQLClientInfoException {
		delegate.setClientInfo(a0);
	}

	@Override
	public String getClientInfo(final String a0) throws SQLException {
		return delegate.getClientInfo(a0);
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return delegate.getClientInfo();
	}

	@Override
	public Array createArrayOf(final String a0, final Object[] a1) throws SQLException {
		return delegate.createArrayOf(a0, a1);
	}

	@Override
	public Struct createStruct(final String a0, final Object[] a1) throws SQLException {
		return delegate.createStruct(a0, a1);
	}

	@Override
	public void setSchema(final String a0) throws SQLException {
		delegate.setSchema(a0);
	}

	@Override
	public String getSchema() throws SQLException {
		return delegate.getSchema();
	}

	/**
	 * The executor is handed on unchanged, so the delegate's driver runs the abort or timeout work
	 * on it.
	 */
	@Override
	public void abort(final Executor a0) throws SQLException {
		delegate.abort(a0);
	}

	@Override
	public void setNetworkTimeout(final Executor a0, final int a1) throws SQLException {
		delegate.setNetworkTimeout(a0, a1);
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return delegate.getNetworkTimeout();
	}

	/**
	 * Unwrapping is asked only of the delegate, so this wrapper class itself is not among the
	 * answers.
	 */
	@Override
	public <T> T unwrap(final Class<T> a0) throws SQLException {
		return delegate.unwrap(a0);
	}

	/**
	 * isWrapperFor gives the delegate's answer, so it does not report this wrapper's own class.
	 */
	@Override
	public boolean isWrapperFor(final Class<?> a0) throws SQLException {
		return delegate.isWrapperFor(a0);
	}
}
