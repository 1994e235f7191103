/*
 * Built from a conversion's long result and diagnostics; StatusList keeps the diagnostics array
 * only.
 */
package com.sonyericsson.cs.ma.expression;

/**
 * The status list of a conversion; the converted value is not kept, as nothing reads it.
 */
public class LongResult extends StatusList {

    public LongResult(long value, Diagnostic[] statuses) {
        super(statuses);
    }
}
