/*
 * Built from a conversion's int result and diagnostics; only the diagnostics go to StatusList.
 */
package com.sonyericsson.cs.ma.expression;

/**
 * The status list of a conversion; the converted value is not kept, as nothing reads it.
 */
public class IntResult extends StatusList {

    public IntResult(int value, Diagnostic[] statuses) {
        super(statuses);
    }
}
