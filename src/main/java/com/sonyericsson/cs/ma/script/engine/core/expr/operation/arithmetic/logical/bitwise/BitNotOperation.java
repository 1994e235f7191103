/*
 * The script bitwise NOT, which evaluates its one child and flips every bit of the result as a
 * long.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expr.operation.Operation;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * Bitwise complement of the operand after the symbol.
 */
public class BitNotOperation extends Operation {

    /**
     * The inherited signatures are cleared and replaced by numberArrayPair yielding ByteValue; the
     * operand range is set to 0 to 1 before that.
     */
    public BitNotOperation(String name, String description) {
        super(name, description);
        setRange(0, 1);
        clearSignatures();
        addUniformSignature(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        // Reads child 0 directly rather than through resolveArgTypes; in two's complement ~5 gives
        // -6 and ~0 gives -1.
        return new Property(new ByteValue(~getChild(0).evaluate().longValue()));
    }
}
