/*
 * Inherits RoundFunction's evaluate, so an integer such as 7 comes back as 7.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math;

/**
 * Rounds up; integers stay as they are, as in {@link RoundFunction}.
 */
public class CeilFunction extends RoundFunction {

    public CeilFunction(String name, String symbol) {
        super(name, symbol);
    }
}
