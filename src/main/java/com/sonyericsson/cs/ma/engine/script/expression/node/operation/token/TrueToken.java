/*
 * Marker token holding just a name and symbol; code recognises it only by its type.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * The undefined literal.
 */
public class TrueToken extends Callable {

    public TrueToken(String name, String symbol) {
        super(name, symbol);
    }
}
