/*
 * The script power function, computed by repeated long multiplication and returned as a ByteValue.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * A number raised to a power.
 */
public class PowFunction extends FunctionCall {

    public PowFunction(String name, String symbol) {
        // The 2 passed to the base constructor is the number of arguments: base first, exponent
        // second.
        super(name, symbol, 2);
        addUniformSignature(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // Starting from 1 makes an exponent of 0, or any negative exponent, give 1.
        long result = 1;
        // One multiplication per unit of exponent, so the time grows with the exponent; for
        // example pow(2, 10) multiplies ten times to reach 1024, and pow(-2, 3) gives -8.
        for (long i = argValues[1].longValue(); i > 0; i--) {
            // The product wraps silently past the long range, so pow(2, 64) gives 0.
            result *= argValues[0].longValue();
        }
        return new Property(new ByteValue(result));
    }
}
