/*
 * Marker token with no behaviour beyond Callable; code recognises it only by its type, with its
 * name and symbol.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Opens an index: the group up to its closing token selects an array element.
 */
public class ResolverToken extends Callable {

    public ResolverToken(String name, String symbol) {
        super(name, symbol);
    }
}
