/*
 * A script literal whose text is handed to ArrayArg once, in the constructor; each request returns
 * it in a new Property.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.element;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A byte string literal in hex.
 */
public class ListValue extends Value {
    private final ArrayArg bytes;

    public ListValue(String name, String symbol) {
        super(name, symbol, "");
        // The text is passed on as given; its form is handled by ArrayArg.
        bytes = new ArrayArg(symbol);
    }

    /**
     * Each call builds a new Property around the same ArrayArg, which is never rebuilt.
     */
    @Override
    public Property createValue() throws CodedException {
        return new Property(bytes);
    }
}
