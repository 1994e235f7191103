/*
 * Resolves a name when its value is asked for. createValue asks the value factory, found on this
 * node or up its owner chain, for the value stored under the node's text. When the factory returns
 * null it wraps a NullExpression, so callers never receive a null node.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.control;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.element.composite.PlaceholderArg;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A name: it stands for the value that the scope holds under it.
 */
public class CallExpression extends PlaceholderArg {

    public CallExpression(String name, String symbol) {
        super(name, symbol, "");
    }

    @Override
    public Property createValue() throws CodedException {
        Value value = getValueFactory().evaluate(getText());
        return new Property(value == null ? new NullExpression() : value);
    }
}
