package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Equality, or inequality for the other symbol.
 */
public class CompareOperation extends BinaryOperation {
    // the operator symbol is a hidden text
    private static final String notEqualSymbol = "";

    public CompareOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, AnyArg.class);
        addSignatureWithArg(stringArg, AnyArg.class);
        addSignatureWithArg(singleAnySignature, AnyArg.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        return new Property(new AnyArg(EqualsOperation.same(currentValue, argValues[0]) != getSymbol().equals(notEqualSymbol)));
    }
}
