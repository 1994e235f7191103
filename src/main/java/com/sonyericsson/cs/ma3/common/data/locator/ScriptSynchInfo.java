/*
 * Declares a serializable type with no fields, so its instances carry no state beyond their class.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * The synchronization state of a script, as stored on the storage server. Only its XStream mapping is used here.
 */
public class ScriptSynchInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
