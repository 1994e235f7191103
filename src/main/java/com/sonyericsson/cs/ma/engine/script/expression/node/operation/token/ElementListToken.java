/*
 * Marker token with no behaviour of its own; code tells it apart from other Callables only by its
 * type.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.operation.token;

import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Opens an array written out element by element.
 */
public class ElementListToken extends Callable {

    public ElementListToken(String name, String symbol) {
        super(name, symbol);
    }
}
