/*
 * Checked exception created from an int code; it carries no message and no cause.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.cache;

/**
 * The presentation of files could not be loaded.
 */
class PresentationLoadException extends Exception {

    private static final long serialVersionUID = 1L;

    PresentationLoadException(final int code) {
    }
}
