/*
 * A script integer literal, parsed once into a ByteValue and handed out inside a new Property on
 * each request.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.element;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * An integer literal, decimal or hex.
 */
public class NumberValue extends Value {
    private final ByteValue number;

    public NumberValue(String name, String symbol) {
        super(name, symbol, "");
        // Long.decode reads 0x1F and #1F as 31, 010 as octal 8 and -5 as -5; text that is not a
        // number, or is out of long range, throws NumberFormatException while the literal is
        // built.
        number = new ByteValue(Long.decode(symbol));
    }

    /**
     * Each call builds a new Property around the same ByteValue.
     */
    @Override
    public Property createValue() throws CodedException {
        return new Property(number);
    }
}
