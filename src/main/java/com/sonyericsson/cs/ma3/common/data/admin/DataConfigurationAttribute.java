/*
 * Implementers supply the text form under which the attribute is written to the database.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * An attribute of a configuration, as stored in the admin database.
 */
public interface DataConfigurationAttribute {

    String toDatabaseString();
}
