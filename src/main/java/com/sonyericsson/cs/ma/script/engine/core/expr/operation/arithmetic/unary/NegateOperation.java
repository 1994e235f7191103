/*
 * Computes minus from children 0 and 1. With both present it subtracts child 1 from child 0; with
 * only child 1 it negates that value. createValue works out the result type without evaluating,
 * while evaluate computes the value. Both first call ensureArgsPresent, so a missing right operand
 * ends in a CodedException on the node's text.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.unary;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expr.operation.Operation;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Minus: the difference of two operands, or the negation of one; a truth value is inverted.
 */
public class NegateOperation extends Operation {

    public NegateOperation(String name, String description) {
        super(name, description);
    }

    // the operand before the symbol may be missing
    @Override
    public boolean allArgsResolved() {
        return getChild(1) != null;
    }

    @Override
    public boolean ensureArgsPresent() throws CodedException {
        // Child 1 must be set, and getChild reads the child array directly, so the node needs at
        // least two child slots or this throws ArrayIndexOutOfBoundsException.
        if (getChild(1) == null) {
            throw new CodedException(getText(), 1);
        }
        // Returns false whenever it does not throw, and the callers here ignore the result.
        return false;
    }

    @Override
    public Property createValue() throws CodedException {
        ensureArgsPresent();
        Callable operand = getChild(0);
        Property value = getChild(1).createValue();
        // A unary minus on an AnyArg keeps the AnyArg type, matching the truth inversion in
        // evaluate.
        if (operand == null && value.getValue() instanceof AnyArg) {
            return new Property(new AnyArg());
        }
        // The long conversions run only for their effect on the operands; their results are
        // discarded and the typed result is always a ByteValue.
        value.getLongValue();
        if (operand != null) {
            operand.createValue().getLongValue();
        }
        return new Property(new ByteValue());
    }

    @Override
    public Property evaluate() throws CodedException {
        ensureArgsPresent();
        Property value = getChild(1).evaluate();
        if (getChild(0) != null) {
            // Binary case, left minus right: 7 and 3 give 4.
            return new Property(new ByteValue(getChild(0).evaluate().longValue() - value.longValue()));
        }
        if (value.getValue() instanceof AnyArg) {
            return new Property(new AnyArg(!value.getBooleanValue()));
        }
        // Unary case on a number: 5 gives -5.
        return new Property(new ByteValue(-value.longValue()));
    }
}
