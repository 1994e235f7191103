/*
 * Wraps an evaluated Value and converts it through the inherited getLongValue; asLong and
 * numericValue return it as is, asInt narrows it with a range check, and doubleValue parses text
 * values itself.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The value of an evaluated argument, with its conversions.
 */
public class Evaluation extends Property {

    public Evaluation(Value value) {
        super(value);
    }

    public long asLong() throws CodedException {
        return getLongValue();
    }

    public int asInt() throws CodedException {
        long l = getLongValue();
        // For example, 3000000000 is above Integer.MAX_VALUE and throws with code 1 and the number
        // as text, instead of wrapping to a negative int.
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new CodedException(Long.toString(l), 1);
        }
        return (int) l;
    }

    public long numericValue() throws CodedException {
        return getLongValue();
    }

    public double doubleValue() throws CodedException {
        // Text is trimmed before parsing, so " 2.5 " gives 2.5; the exception carries the
        // untrimmed text. Any other value is widened from long.
        if (getValue() instanceof StringValue) {
            try {
                return Double.parseDouble(((StringValue) getValue()).getValue().trim());
            } catch (NumberFormatException e) {
                throw new CodedException(((StringValue) getValue()).getValue(), 1);
            }
        }
        return getLongValue();
    }
}
