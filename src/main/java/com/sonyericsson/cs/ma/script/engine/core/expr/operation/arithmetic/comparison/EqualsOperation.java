/*
 * A script equality operator that accepts number, text or single any-typed operands and returns a
 * truth value.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Equality.
 */
public class EqualsOperation extends BinaryOperation {

    /**
     * The inherited signatures are cleared, then three accepted forms are added, all yielding
     * AnyArg; subclasses such as CompareOperation keep these forms.
     */
    public EqualsOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, AnyArg.class);
        addSignatureWithArg(stringArg, AnyArg.class);
        addSignatureWithArg(singleAnySignature, AnyArg.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        // The operands must be resolved before same reads currentValue and argValues[0].
        resolveArgTypes();
        return new Property(new AnyArg(same(currentValue, argValues[0])));
    }

    // numbers compare by value, other values by their text
    static boolean same(Property a, Property b) throws CodedException {
        // Only the left operand's type picks the test, so a number on the left compares both sides
        // as longs, while a text on the left compares both sides as strings.
        if (a.getValue() instanceof ByteValue || a.getValue() instanceof ArrayArg) {
            return a.longValue() == b.longValue();
        }
        // String equality is exact, so letter case and spaces matter.
        return a.stringValue().equals(b.stringValue());
    }
}
