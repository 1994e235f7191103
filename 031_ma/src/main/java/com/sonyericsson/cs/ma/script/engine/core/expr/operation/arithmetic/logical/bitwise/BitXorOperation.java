package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Bitwise exclusive or.
 */
public class BitXorOperation extends BinaryOperation {

    public BitXorOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        return new Property(new ByteValue(currentValue.longValue() ^ argValues[0].longValue()));
    }
}
