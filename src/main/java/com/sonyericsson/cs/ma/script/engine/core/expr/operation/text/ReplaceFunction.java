/*
 * Replaces text. The constructor registers three string arguments with a StringValue result, and
 * evaluate resolves argValues before replacing.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.text;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * A text with every occurrence of a second text replaced by a third.
 */
public class ReplaceFunction extends FunctionCall {

    public ReplaceFunction(String name, String symbol) {
        super(name, symbol, 3);
        addUniformSignature(singleStringSignature, StringValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // String.replace matches literal text rather than patterns and scans left to right without
        // overlap: in "aaa", replacing "aa" with "b" gives "ba".
        return new Property(new StringValue(argValues[0].stringValue().replace(argValues[1].stringValue(), argValues[2].stringValue())));
    }
}
