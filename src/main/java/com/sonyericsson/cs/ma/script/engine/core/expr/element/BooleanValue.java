/*
 * A script literal for true or false, turned into an AnyArg once and handed out inside a new
 * Property on each request.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.element;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A truth literal.
 */
public class BooleanValue extends Value {
    private final AnyArg truth;

    public BooleanValue(String name, String symbol) {
        super(name, symbol, "");
        // Boolean.parseBoolean gives true only for true in any letter case, so TRUE gives true and
        // yes or null give false.
        truth = new AnyArg(Boolean.parseBoolean(symbol));
    }

    /**
     * Each call builds a new Property, but every Property holds the same AnyArg.
     */
    @Override
    public Property createValue() throws CodedException {
        return new Property(truth);
    }
}
