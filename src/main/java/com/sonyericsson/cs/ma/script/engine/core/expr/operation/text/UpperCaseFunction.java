/*
 * Upper-cases a string. The constructor registers one string argument with a StringValue result,
 * and evaluate resolves argValues first.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.text;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * A text in upper case.
 */
public class UpperCaseFunction extends FunctionCall {

    public UpperCaseFunction(String name, String symbol) {
        super(name, symbol, 1);
        addUniformSignature(singleStringSignature, StringValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // toUpperCase without an explicit locale uses the default locale, so the result can depend
        // on platform settings.
        return new Property(new StringValue(argValues[0].stringValue().toUpperCase()));
    }
}
