/*
 * Holds no fields, so a serialized instance records only its class.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * A script that was removed from the storage server. Only its XStream mapping is used here.
 */
public class DeletedScript implements Serializable {
    private static final long serialVersionUID = 1L;
}
