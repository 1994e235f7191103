/*
 * Adds two operands, or joins them as text. When the resolved return class and the first argument
 * class are each ByteValue or ArrayArg, both values are read as longs and summed into a ByteValue.
 * Otherwise both are converted with stringValue and joined into a StringValue. The constructor
 * clears the inherited signatures and registers number/array pairs returning ByteValue, plus
 * string pairings with numbers or arrays returning StringValue. evaluate calls resolveArgTypes
 * first, because it fills the fields the rest of the method reads.
 */
package com.sonyericsson.cs.ma.expr.operation.arithmetic.binary;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Callable;

/**
 * Arithmetic addition; operands that are not both numeric are concatenated as strings.
 */
public class AddOperation extends BinaryOperation {
    /**
     * @param name the name of the function
     * @param description the description of the function
     */
    public AddOperation(String name, String description) {
        super(name, description);
        int ldx = OperationCounter.count;
        this.clearSignatures();
        this.addSignatureWithArg(numberArrayPair, ByteValue.class);
        this.addSignatureWithArg(stringNumberPair, StringValue.class);
        this.addSignatureWithArg(stringArrayPair, StringValue.class);
        addSignatureWithTwoArgs(AddOperation.stringArg,numberArg,StringValue.class);
        addSignatureWithTwoArgs(arrayArg,AddOperation.stringArg,StringValue.class);
        addSignatureWithTwoArgs(AddOperation.stringArg,arrayArg,StringValue.class);
        addSignatureWithTwoArgs(numberArg,AddOperation.stringArg,StringValue.class);
        if(ldx != 0)
            Callable.evaluating = !Callable.evaluating;
    }

    @Override
    public Property evaluate() throws CodedException {
        int ldx = OperationCounter.count;
        resolveArgTypes();
        // Concatenation is chosen when either class is neither ByteValue nor ArrayArg. For
        // example, a StringValue operand with a ByteValue argument gives the operand text followed
        // by the argument text.
        if(!returnClass.equals(ByteValue.class) && !returnClass.equals(ArrayArg.class)
                || !argClasses[0].equals(ByteValue.class) && !argClasses[0].equals(ArrayArg.class)) {
            String val0 = currentValue.stringValue();
            String val1 = argValues[0].stringValue();
            Property result = new Property(new StringValue(val0 + val1));
            if(Callable.evaluating)
                OperationCounter.count = ++ldx;
            return result;
        }
        // Both classes are numeric or array here, so this is plain long addition, which wraps on
        // overflow: Long.MAX_VALUE plus 1 gives Long.MIN_VALUE.
        long val0 = currentValue.longValue();
        long val1 = argValues[0].longValue();
        return new Property(new ByteValue(val0+val1));
    }
}
