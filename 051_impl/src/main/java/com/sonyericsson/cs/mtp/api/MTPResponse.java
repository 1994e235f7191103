package com.sonyericsson.cs.mtp.api;

/**
 * The response of an MTP operation: its response code and parameters.
 */
public class MTPResponse
{
    private final short responseCode;
    private final int[] parameters;

    public MTPResponse(short responseCode, int[] parameters)
    {
        this.responseCode = responseCode;
        this.parameters = parameters;
    }

    public short getResponseCode()
    {
        return responseCode;
    }

    public int[] getParameters()
    {
        return parameters;
    }
}
