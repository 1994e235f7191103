/*
 * Wraps one Value and converts it on request. getLongValue and getBooleanValue choose a conversion
 * by the value's runtime class. The paired names getNode, longValue, stringValue and getValueClass
 * return the same results as their counterparts.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The typed result of evaluating a node.
 */
public class Property {
    private final Value value;

    public Property(Value value) {
        this.value = value;
    }

    public Value getValue() {
        return value;
    }

    public Value getNode() {
        return value;
    }

    public String getTypeName() {
        return value.describe();
    }

    public Class<?> getValueType() {
        return value.getClass();
    }

    public Class<?> getValueClass() {
        return getValueType();
    }

    public String getValueAsString() throws CodedException {
        return value.toString();
    }

    public String stringValue() throws CodedException {
        return getValueAsString();
    }

    public long getLongValue() throws CodedException {
        if (value instanceof ByteValue) {
            return ((ByteValue) value).getValue();
        }
        if (value instanceof ArrayArg) {
            return ((ArrayArg) value).asByteValue().getValue();
        }
        if (value instanceof AnyArg) {
            return ((AnyArg) value).getValue() ? 1 : 0;
        }
        if (value instanceof StringValue) {
            try {
                // After trimming, Long.decode accepts a sign and a 0x, # or leading 0 prefix; for
                // example, " 0x1F " gives 31 and "010" gives 8.
                return Long.decode(((StringValue) value).getValue().trim());
            } catch (NumberFormatException e) {
                // The message keeps the text as it was, before trimming.
                throw new CodedException(((StringValue) value).getValue(), 1);
            }
        }
        // Any other value type fails, with its described type name as the message.
        throw new CodedException(getTypeName(), 1);
    }

    public long longValue() throws CodedException {
        return getLongValue();
    }

    public boolean getBooleanValue() throws CodedException {
        if (value instanceof AnyArg) {
            return ((AnyArg) value).getValue();
        }
        // An AnyArg gives its own truth value directly. Other types go through getLongValue, so
        // the text "0x0" is false and "abc" throws.
        return getLongValue() != 0;
    }
}
