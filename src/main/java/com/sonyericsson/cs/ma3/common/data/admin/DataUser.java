/*
 * Serializable class with no fields of its own.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A user of the admin system.
 */
public class DataUser implements Serializable {
    private static final long serialVersionUID = 1L;
}
