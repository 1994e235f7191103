/*
 * Holds the names of client configuration keys and cannot be instantiated.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * Keys of the client configuration.
 */
public final class ConfigKeys {

    /** The address of the voucher service. */
    public static final String VOUCHER_SERVICE_URL = "voucher.url";

    private ConfigKeys() {
    }
}
