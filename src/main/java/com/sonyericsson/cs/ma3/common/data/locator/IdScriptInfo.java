/*
 * Declares a serializable type with no fields, so its instances carry no state beyond their class.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * An identification script, as stored on the storage server. Only its XStream mapping is used here.
 */
public class IdScriptInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
