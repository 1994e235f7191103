/*
 * Equality that turns into inequality when this operator's symbol equals notEqualSymbol; it reuses
 * EqualsOperation's signatures and its same check.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * Equality, or inequality for the other symbol.
 */
public class CompareOperation extends EqualsOperation {
    // the operator symbol is a hidden text
    private static final String notEqualSymbol = "";

    public CompareOperation(String name, String description) {
        super(name, description);
    }

    /**
     * The equality result is XOR-ed with the symbol check; for equal operands, a symbol matching
     * notEqualSymbol gives false and any other symbol gives true.
     */
    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        return new Property(new AnyArg(same(currentValue, argValues[0]) != getSymbol().equals(notEqualSymbol)));
    }
}
