/*
 * Marker token that only carries the name and symbol it is given; its type alone sets it apart.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * A character that no expression may hold.
 */
public class IllegalToken extends Callable {

    public IllegalToken(String name, String symbol) {
        super(name, symbol);
    }
}
