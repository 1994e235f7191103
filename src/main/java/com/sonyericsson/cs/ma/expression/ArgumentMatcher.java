/*
 * Points at one index of an ElementGroup. Reads fall back to the first argument of the function
 * while that slot is empty; writes store into the group's children and make the group the value's
 * parent.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * One element of an array variable.
 */
class ArgumentMatcher implements ArgumentSink {
    private final FunctionExpression function;
    private final ElementGroup group;
    private final int index;

    ArgumentMatcher(FunctionExpression function, ElementGroup group, int index) {
        this.function = function;
        this.group = group;
        this.index = index;
    }

    public Value getValue() {
        Value element = group.getElement(index);
        return element != null ? element : FunctionExpression.getArguments(function)[0];
    }

    public void setValue(Value value) {
        // If value is null, the slot has already been written when setParent throws
        // NullPointerException.
        group.getChildren()[index] = value;
        value.setParent(group);
    }
}
