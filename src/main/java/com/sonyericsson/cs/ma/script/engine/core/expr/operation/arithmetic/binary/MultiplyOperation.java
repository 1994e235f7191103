/*
 * The script multiply operator, plugged into NumberOperation.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.binary;

/**
 * Multiplication.
 */
public class MultiplyOperation extends NumberOperation {

    public MultiplyOperation(String name, String description) {
        super(name, description);
    }

    /**
     * Long overflow wraps with no error; for example 2^62 times 4 gives 0.
     */
    @Override
    protected long apply(long left, long right) {
        return left * right;
    }
}
