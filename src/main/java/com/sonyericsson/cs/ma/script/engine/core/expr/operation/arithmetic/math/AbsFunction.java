/*
 * The script function that returns the absolute value of one number as a ByteValue.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * The absolute value.
 */
public class AbsFunction extends FunctionCall {

    public AbsFunction(String name, String symbol) {
        // The 1 passed to the base constructor is the number of arguments; the one accepted form
        // is numberArrayPair, yielding ByteValue.
        super(name, symbol, 1);
        addUniformSignature(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // Function arguments start at argValues[0]; Math.abs(Long.MIN_VALUE) stays Long.MIN_VALUE,
        // since its positive value does not fit in a long.
        return new Property(new ByteValue(Math.abs(argValues[0].longValue())));
    }
}
