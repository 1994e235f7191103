/*
 * Implemented by whatever supplies session data; getBytes looks up a byte field by its name.
 */
package com.sonyericsson.cs.ma.expression;

/**
 * The data of a session that a scope reads: a flag, named byte fields and the whole data.
 */
public interface DataSource {

    boolean getBoolean();

    byte[] getBytes(String field);

    byte[] getData();
}
