/*
 * Serializable class that carries no state, only its serial version id.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A group of users of the admin system.
 */
public class DataUserGroup implements Serializable {
    private static final long serialVersionUID = 1L;
}
