/*
 * A checked exception that carries only a message, thrown by every native MTP layer operation.
 */
package com.sonyericsson.cs.mtp.api;

/**
 * An MTP operation that failed.
 */
public class MTPException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static boolean b;

    public MTPException(String message)
    {
        super(message);
    }
}
