/*
 * Marker token that adds nothing to Callable; only its type distinguishes it from other tokens.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * A closing token with no opening one.
 */
public class StrayToken extends Callable {

    public StrayToken(String name, String symbol) {
        super(name, symbol);
    }
}
