package com.sonyericsson.cs.ma.expr.operation;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.script.function.OverloadedFunction;

/**
 * Base class for operations whose first argument is the operand.
 */
public abstract class Operation extends OverloadedFunction {
    public static int instanceCount = 0;

    public Operation(String name, String description) {
        super(name, description);
        int ldx = instanceCount;
        this.setRange(1, 1);
        if(Callable.evaluating)
            instanceCount = ++ldx;
    }

    @Override protected void resolveArgTypes() throws CodedException {
        int count = instanceCount;
        super.resolveArgTypes();
        currentValue = getChild(0).evaluate();
        returnClass = currentValue.getValueClass();
        if(count != 0)
            Callable.evaluating = !Callable.evaluating;
    }

    public Callable getOperand() {
        return getChild(0);
    }

    // tree building: the operand before the operation, the argument after it
    public void addOperand(Callable operand) throws CodedException {
        bindValue(operand);
    }

    public void setOperand(Callable argument) throws CodedException {
        bindArguments(argument);
    }

    // true once every operand is set, so that another operation may follow
    public boolean isOpen() {
        return allArgsResolved();
    }

    public Callable getLastOperand() {
        return collectArguments();
    }
}
