/*
 * Measures a string. The constructor registers one string argument with a ByteValue result, and
 * evaluate resolves argValues first.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.text;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * The length of a text.
 */
public class LengthFunction extends FunctionCall {

    public LengthFunction(String name, String symbol) {
        super(name, symbol, 1);
        addUniformSignature(singleStringSignature, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // Counts UTF-16 char units, so a character outside the basic plane counts as 2.
        return new Property(new ByteValue(argValues[0].stringValue().length()));
    }
}
