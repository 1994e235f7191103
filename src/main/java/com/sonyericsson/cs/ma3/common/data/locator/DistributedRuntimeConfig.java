/*
 * Serializable class with no fields; an instance carries nothing beyond its type.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

import java.io.Serializable;

/**
 * The runtime settings that the storage server hands to clients. Only its XStream mapping is used here.
 */
public class DistributedRuntimeConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
