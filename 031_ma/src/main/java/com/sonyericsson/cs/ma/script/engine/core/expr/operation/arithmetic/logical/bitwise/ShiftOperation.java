package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Shift left, or right for the other symbol.
 */
public class ShiftOperation extends BinaryOperation {
    // the operator symbol is a hidden text
    private static final String leftSymbol = "";

    public ShiftOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        long bits = currentValue.longValue();
        int count = (int) argValues[0].longValue();
        return new Property(new ByteValue(getSymbol().equals(leftSymbol) ? bits << count : bits >> count));
    }
}
