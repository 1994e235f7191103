/*
 * Redeclaring toString does not force implementers to override it, because Object's version
 * already satisfies the interface.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

/**
 * The parent of a resource in a storage path; its {@link #toString()} is the parent path.
 */
public interface Description {

    @Override
    String toString();
}
