/*
 * Declares a serializable type with no fields, so its instances carry no state beyond their class.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Limits of a search for the scripts of a device.
 */
public class DataMainScriptSearchCriteria implements Serializable {
    private static final long serialVersionUID = 1L;
}
