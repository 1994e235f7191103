/*
 * Base of named functions whose largest argument count is fixed at construction: the constructor
 * sets the accepted range from 0 to argCount, and setArgument binds the node that follows the name
 * as the arguments.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.script.function.OverloadedFunction;

/**
 * A named function; the node after its name gives its arguments.
 */
public abstract class FunctionCall extends OverloadedFunction {

    public FunctionCall(String name, String symbol, int argCount) {
        super(name, symbol);
        setRange(0, argCount);
    }

    public void setArgument(Callable argument) throws CodedException {
        bindArguments(argument);
    }
}
