/*
 * Built from an unsigned long result and its diagnostics; the diagnostics alone go to StatusList.
 */
package com.sonyericsson.cs.ma.expression;

/**
 * The status list of a conversion; the converted value is not kept, as nothing reads it.
 */
public class UnsignedResult extends StatusList {

    public UnsignedResult(long value, Diagnostic[] statuses) {
        super(statuses);
    }
}
