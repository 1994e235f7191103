/*
 * Combines two operands read as longs with bitwise and when getSymbol() equals andOperator, and
 * with bitwise or for any other symbol. The constructor narrows the signatures to the number/array
 * pair returning ByteValue. andOperator is built once at class load with a positional XOR over
 * five keys.
 */
package com.sonyericsson.cs.ma.expr.operation.arithmetic.binary;

import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * Bitwise <i>and</i> and <i>or</i>
 */
public class BitwiseOperation extends BinaryOperation {
    private static final String andOperator;
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        // strings of one character get their first character decoded unconditionally
        if (length == 1) {
            chars[pos] = (char) (chars[pos] ^ 11);
            pos++;
        }
        while (pos < length) {
            chars[pos] = (char) (chars[pos] ^
                    ((pos % 5) == 0 ? 11 : ((pos % 5) == 1 ? 22 : ((pos % 5) == 2 ? 104 : ((pos % 5) == 3 ? 23 : 76)))));
            pos++;
        }
        andOperator = new String(chars).intern();
    }

    public BitwiseOperation(String name, String description) {
        super(name, description);
        this.clearSignatures();
        this.addSignatureWithArg(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        long val0 = currentValue.longValue();
        long val1 = argValues[0].longValue();
        // For example, 12 (1100) and 10 (1010) give 8 (1000) under and and 14 (1110) under or.
        // Since -1 has every bit set, -1 and x gives x.
        if(getSymbol().equals(andOperator))
            return new Property(new ByteValue(val0&val1));
        else return new Property(new ByteValue(val0|val1));
    }
}
