/*
 * Finds a substring. The constructor registers string arguments with a ByteValue result, and
 * evaluate resolves argValues before searching the first string for the second.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.text;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * Where a text first holds another, or -1.
 */
public class IndexOfFunction extends FunctionCall {

    public IndexOfFunction(String name, String symbol) {
        super(name, symbol, 2);
        addUniformSignature(singleStringSignature, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // String.indexOf returns 0 for an empty search text and -1 when the text is absent;
        // "hello" and "ll" give 2.
        return new Property(new ByteValue(argValues[0].stringValue().indexOf(argValues[1].stringValue())));
    }
}
