/*
 * Serializable class with no fields of its own, so an instance carries only its type.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A property of an admin file.
 */
public class DataFileProperty implements Serializable {
    private static final long serialVersionUID = 1L;
}
