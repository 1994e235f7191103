/*
 * Immutable holder of the 16-bit response code that ends an MTP operation, as the native layer
 * returns it.
 */
package com.sonyericsson.cs.mtp.api;

/**
 * The response of an MTP operation: its response code.
 */
public class MTPResponse
{
    private final short responseCode;

    public MTPResponse(short responseCode)
    {
        this.responseCode = responseCode;
    }

    public short getResponseCode()
    {
        return responseCode;
    }
}
