/*
 * Declares a serializable type with no fields, so its instances carry no state beyond their class.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * The data a client reads from the storage server when it starts. Only its XStream mapping is used here.
 */
public class StartupData implements Serializable {
    private static final long serialVersionUID = 1L;
}
