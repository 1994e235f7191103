/*
 * Base of expression values: a value is its own result, and its payload sits in the protected
 * value field. matches compares this value with another one after encoding the other, and a value
 * always reports an empty child list.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * A value of an expression. The type name describes it in messages.
 */
public abstract class Value extends Callable {
    protected Object value;

    private final String typeName;
    private Value parent;

    public Value(String name, String symbol, String typeName) {
        super(name, symbol);
        this.typeName = typeName;
    }

    public boolean isWrapped() {
        return false;
    }

    /**
     * Tells whether this value equals the given one once that is evaluated.
     */
    public boolean matches(Value expectation) {
        try {
            Value other = normalize(expectation);
            // Equal only when the encoded node has exactly this class and an equal payload, so an
            // instance of a subclass does not match.
            return other.getClass() == getClass() && java.util.Objects.equals(value, other.value);
        } catch (CodedException e) {
            // A failure to encode the other value counts as no match instead of propagating.
            return false;
        }
    }

    @Override
    public Value[] getChildren() {
        // Always a fresh empty array, whatever was stored through Callable.
        return new Value[0];
    }

    public Value[] getElements() {
        return new Value[] { this };
    }

    public Value getParent() {
        return parent;
    }

    public void setParent(Value parent) {
        this.parent = parent;
    }

    public String describe() {
        return typeName;
    }

    public Value normalize(Value other) throws CodedException {
        // Reaches encode, which by default evaluates and so ends in createValue.
        return other.encode().getNode();
    }

    @Override
    public Property createValue() throws CodedException {
        return new Property(this);
    }

    @Override
    public String toString() {
        // A null payload prints as the empty string.
        return value == null ? "" : value.toString();
    }
}
