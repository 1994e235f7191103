package com.sonyericsson.cs.ma.fc.core.session;

/**
 * Factory of the operations of a session.
 */
public interface AdapterFactory {
}
