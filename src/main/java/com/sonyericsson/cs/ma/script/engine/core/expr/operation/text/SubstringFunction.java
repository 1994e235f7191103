/*
 * Extracts part of a string by start index and length. The constructor registers per-position
 * types: a string, then two numbers. evaluate turns the length into an end index before calling
 * String.substring.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.text;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * The part of a text from a start index, of a length.
 */
public class SubstringFunction extends FunctionCall {

    public SubstringFunction(String name, String symbol) {
        super(name, symbol, 3);
        addPositionalSignature(new Class<?>[][] { singleStringSignature, numberArrayPair, numberArrayPair }, StringValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        String text = argValues[0].stringValue();
        int start = (int) argValues[1].longValue();
        // The end is start plus length: start 1 and length 3 give end 4, so "abcdef" yields "bcd".
        int end = start + (int) argValues[2].longValue();
        // A negative start, a negative length or an end past the text ends here with a
        // CodedException on the text, before substring could throw its own exception.
        if (start < 0 || end > text.length() || start > end) {
            throw new CodedException(text, 1);
        }
        return new Property(new StringValue(text.substring(start, end)));
    }
}
