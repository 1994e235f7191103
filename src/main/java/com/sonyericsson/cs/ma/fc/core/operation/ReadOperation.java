package com.sonyericsson.cs.ma.fc.core.operation;

/**
 * An operation of a session.
 */
public interface ReadOperation {
}
