package com.sonyericsson.cs.device.protocol.zip;

/**
 * Thrown when a zip entry is asked for while the reader stands on none.
 */
public class NoEntryException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NoEntryException()
    {
        super();
    }
}
