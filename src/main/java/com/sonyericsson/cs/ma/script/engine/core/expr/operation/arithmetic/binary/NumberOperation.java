/*
 * A base for two-operand number operators: it resolves the operands, hands both to apply as longs,
 * and wraps the result as a number. Subclasses supply only apply.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.binary;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * An operation on two numbers that gives a number.
 */
public abstract class NumberOperation extends BinaryOperation {

    /**
     * The inherited signatures are cleared first so that the only accepted form is
     * numberArrayPair, which yields ByteValue.
     */
    public NumberOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        // Must run first, because it fills currentValue and argValues, which are read on the next
        // line.
        resolveArgTypes();
        // currentValue is the left operand and argValues[0] the right; for example 6 and 7 given
        // to a multiply return 42.
        return new Property(new ByteValue(apply(currentValue.longValue(), argValues[0].longValue())));
    }

    /**
     * Receives the longs in operator order, left then right.
     */
    protected abstract long apply(long left, long right);
}
