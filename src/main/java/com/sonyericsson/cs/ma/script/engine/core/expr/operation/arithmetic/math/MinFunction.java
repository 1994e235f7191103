/*
 * The script function that returns the smaller of two numbers as a ByteValue.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * The smaller of two numbers.
 */
public class MinFunction extends FunctionCall {

    public MinFunction(String name, String symbol) {
        // The 2 passed to the base constructor is the number of arguments, read back as
        // argValues[0] and argValues[1].
        super(name, symbol, 2);
        addUniformSignature(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // Both are compared as longs; for example min of 3 and -7 is -7.
        return new Property(new ByteValue(Math.min(argValues[0].longValue(), argValues[1].longValue())));
    }
}
