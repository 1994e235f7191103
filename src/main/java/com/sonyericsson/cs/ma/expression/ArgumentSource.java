/*
 * Targets a function's whole expression: getValue and setValue go through static accessors of
 * FunctionExpression, so a write replaces everything the function holds, not one element.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The whole value of a variable.
 */
class ArgumentSource implements ArgumentSink {
    private final FunctionExpression function;

    ArgumentSource(FunctionExpression function) {
        this.function = function;
    }

    public Value getValue() {
        return FunctionExpression.getExpressionOf(function);
    }

    public void setValue(Value value) {
        FunctionExpression.setExpressionOf(function, value);
    }
}
