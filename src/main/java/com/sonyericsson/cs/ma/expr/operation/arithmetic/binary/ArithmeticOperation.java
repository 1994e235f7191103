/*
 * Applies multiplication, division or remainder to two operands read as longs. The operation is
 * picked by comparing getSymbol() with the two entries of operators, and any symbol matching
 * neither falls through to remainder. Only the number/array pair signature returning ByteValue is
 * registered. An ArithmeticException such as division by zero is rethrown as a CodedException with
 * code 1.
 */
package com.sonyericsson.cs.ma.expr.operation.arithmetic.binary;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * Arithmetic multiplication, division and modulo.
 */
public class ArithmeticOperation extends BinaryOperation {
    /**
     * Filled once at class load: each character of each entry is XOR-ed with one of five keys
     * chosen by position modulo 5, then interned, so equals compares the decoded text.
     */
    private static final String[] operators;
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[2];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            // strings of one character get their first character decoded unconditionally
            if (length == 1) {
                chars[pos] = (char) (chars[pos] ^ 45);
                pos++;
            }
            while (pos < length) {
                chars[pos] = (char) (chars[pos] ^
                        ((pos % 5) == 0 ? 45 : ((pos % 5) == 1 ? 8 : ((pos % 5) == 2 ? 52 : ((pos % 5) == 3 ? 57 : 48)))));
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        operators = decoded;
    }
    /**
     * @param name the name of the function
     * @param description the description of the function
     */
    public ArithmeticOperation(String name, String description) {
        super(name, description);
        this.clearSignatures();
        this.addSignatureWithArg(numberArrayPair, ByteValue.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        long val0 = currentValue.longValue();
        long val1 = argValues[0].longValue();
        // Long division and remainder throw ArithmeticException when val1 is zero. Overflow is
        // silent instead: Long.MIN_VALUE divided by -1 stays Long.MIN_VALUE.
        try {
            // With 6 and 4, the first entry gives 24 and the second gives 1, truncated toward
            // zero. The fallback gives 2, and -7 with 3 gives -1, since the sign follows the
            // dividend.
            if(getSymbol().equals(operators[0]))
                return new Property(new ByteValue(val0*val1));
            else if(getSymbol().equals(operators[1]))
                return new Property(new ByteValue(val0/val1));
            else return new Property(new ByteValue(val0%val1));
        } catch (ArithmeticException e) {
            throw new CodedException(e.getMessage(), 1);
        }
    }
}
