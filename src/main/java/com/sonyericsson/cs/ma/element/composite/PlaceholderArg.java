/*
 * Abstract base for values that subclasses evaluate later; it adds nothing to Value and passes
 * name, symbol and type name up unchanged.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A value that is only known once it is evaluated; an array evaluates it when it is built.
 */
public abstract class PlaceholderArg extends Value {

    public PlaceholderArg(String name, String symbol, String typeName) {
        super(name, symbol, typeName);
    }
}
