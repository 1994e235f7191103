/*
 * No fields are declared, so every instance serializes to the same content.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * The security option of a stored file. Only its XStream mapping is used here.
 */
public class FileSequrityOption implements Serializable {
    private static final long serialVersionUID = 1L;
}
