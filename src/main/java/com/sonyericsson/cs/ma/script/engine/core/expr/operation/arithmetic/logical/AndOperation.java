/*
 * A script logical AND of two truth values, giving an AnyArg.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Logical and.
 */
public class AndOperation extends BinaryOperation {

    /**
     * The inherited signatures are cleared, leaving the uniform single-any form, whose result is
     * AnyArg.
     */
    public AndOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addUniformSignature(singleAnySignature, AnyArg.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // The right operand's truth value is not read when the left one is already false.
        return new Property(new AnyArg(currentValue.getBooleanValue() && argValues[0].getBooleanValue()));
    }
}
