/*
 * Marker token adding nothing to Callable beyond its name and symbol; code recognises it only by
 * its type.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Opens a group of an expression or of arguments.
 */
public class WrapToken extends Callable {

    public WrapToken(String name, String symbol) {
        super(name, symbol);
    }
}
