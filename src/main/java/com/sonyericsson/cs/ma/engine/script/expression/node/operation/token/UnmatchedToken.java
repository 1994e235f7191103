/*
 * Marker token with no behaviour of its own; its type alone tells it apart from other Callables.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * An opening token that is never closed.
 */
public class UnmatchedToken extends Callable {

    public UnmatchedToken(String name, String symbol) {
        super(name, symbol);
    }
}
