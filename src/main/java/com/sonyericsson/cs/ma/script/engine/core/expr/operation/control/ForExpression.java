/*
 * Marks a loop keyword in the tree and adds no behaviour, so evaluating it reaches
 * Callable.createValue, which throws a CodedException.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.control;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * A loop keyword; a loop is no expression, so it cannot be evaluated.
 */
public class ForExpression extends Callable {

    public ForExpression(String name, String symbol) {
        super(name, symbol);
    }
}
