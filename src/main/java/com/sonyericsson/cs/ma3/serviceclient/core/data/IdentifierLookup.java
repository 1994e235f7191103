/*
 * Contract that maps an identifier name to its value.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data;

/**
 * Looks up identifier values by name.
 */
public interface IdentifierLookup {

    String getValue(String name);
}
