/*
 * A script shift operator that shifts left when its symbol equals leftSymbol and right for any
 * other symbol.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise;

import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.binary.NumberOperation;

/**
 * Shift left, or right for the other symbol.
 */
public class ShiftOperation extends NumberOperation {

    // the operator symbol is a hidden text
    private static final String leftSymbol = "";

    public ShiftOperation(String name, String description) {
        super(name, description);
    }

    @Override
    protected long apply(long left, long right) {
        return getSymbol().equals(leftSymbol) ? left << (int) right : left >> (int) right;
    }
}
