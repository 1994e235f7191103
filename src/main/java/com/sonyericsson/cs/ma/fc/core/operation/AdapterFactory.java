package com.sonyericsson.cs.ma.fc.core.operation;

/**
 * Factory of the operations of a session: the session's {@link com.sonyericsson.cs.ma.fc.core.session.AdapterFactory}
 * under the name of the operations' package.
 */
public interface AdapterFactory extends com.sonyericsson.cs.ma.fc.core.session.AdapterFactory {
}
