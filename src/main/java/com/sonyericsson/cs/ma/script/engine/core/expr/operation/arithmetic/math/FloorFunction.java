/*
 * Inherits RoundFunction's evaluate, so an integer such as -3 comes back as -3.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math;

/**
 * Rounds down; integers stay as they are, as in {@link RoundFunction}.
 */
public class FloorFunction extends RoundFunction {

    public FloorFunction(String name, String symbol) {
        super(name, symbol);
    }
}
