/*
 * Marker token with no behaviour of its own; it keeps only the name and symbol passed in.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Separates arguments or array elements.
 */
public class SeparatorToken extends Callable {

    public SeparatorToken(String name, String symbol) {
        super(name, symbol);
    }
}
