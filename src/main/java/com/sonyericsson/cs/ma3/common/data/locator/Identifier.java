/*
 * Declares one accessor through which implementations expose their value as a string.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

/**
 * The identifier of a resource in a storage path.
 */
public interface Identifier {

    String getValue();
}
