/*
 * Gives two-operand operations short names for the inherited one-type signatures, plus two helpers
 * to register them: one where every operand accepts the same types, and one with a separate type
 * list per side.
 */
package com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic;

import com.sonyericsson.cs.ma.expr.operation.Operation;

/**
 * An operation with an operand on each side.
 */
public abstract class BinaryOperation extends Operation {
    /**
     * Aliases of the inherited signatures, so subclasses can refer to them by these names.
     */
    protected static final Class<?>[] stringArg = singleStringSignature;
    protected static final Class<?>[] numberArg = singleNumberSignature;
    protected static final Class<?>[] arrayArg = singleArraySignature;

    public BinaryOperation(String name, String description) {
        super(name, description);
    }

    // every operand must be one of the types
    protected void addSignatureWithArg(Class<?>[] argTypes, Class<?> resultType) {
        addUniformSignature(argTypes, resultType);
    }

    /**
     * Passes the two type lists on in this order, first then second.
     */
    protected void addSignatureWithTwoArgs(Class<?>[] firstTypes, Class<?>[] secondTypes, Class<?> resultType) {
        addPairSignature(firstTypes, secondTypes, resultType);
    }
}
