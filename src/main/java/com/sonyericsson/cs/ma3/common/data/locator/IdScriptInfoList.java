/*
 * An empty serializable type whose instances hold no fields and differ only by identity.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * The identification scripts on the storage server. Only its XStream mapping is used here.
 */
public class IdScriptInfoList implements Serializable {
    private static final long serialVersionUID = 1L;
}
