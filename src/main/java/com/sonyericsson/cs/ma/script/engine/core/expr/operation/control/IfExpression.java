/*
 * Chooses one of two branches by the truth of the first of three arguments.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.control;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * The second argument when the first is true, else the third.
 */
public class IfExpression extends FunctionCall {

    public IfExpression(String name, String symbol) {
        super(name, symbol, 3);
    }

    @Override
    public Property createValue() throws CodedException {
        ensureArgsPresent();
        // The condition is converted only for its effect, and the result type is taken from the
        // second argument alone.
        getChild(0).createValue().getBooleanValue();
        return getChild(1).createValue();
    }

    @Override
    public Property evaluate() throws CodedException {
        ensureArgsPresent();
        // Only the chosen branch is evaluated: a false condition evaluates child 2 and never
        // touches child 1.
        return getChild(getChild(0).evaluate().getBooleanValue() ? 1 : 2).evaluate();
    }
}
