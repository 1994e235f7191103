/*
 * Holds a static value; the private constructor means no instance is ever made.
 */
package com.sonyericsson.cs.ma.fc.localdb.statement;

/**
 * Flags of the statement wrappers.
 */
public final class StatementFlags {

	public static int counter;

	private StatementFlags() {
	}
}
