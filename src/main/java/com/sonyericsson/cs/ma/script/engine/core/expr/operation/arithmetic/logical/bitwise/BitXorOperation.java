/*
 * The script bitwise XOR operator, using NumberOperation's operand handling.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise;

import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.binary.NumberOperation;

/**
 * Bitwise exclusive or.
 */
public class BitXorOperation extends NumberOperation {

    public BitXorOperation(String name, String description) {
        super(name, description);
    }

    @Override
    protected long apply(long left, long right) {
        return left ^ right;
    }
}
