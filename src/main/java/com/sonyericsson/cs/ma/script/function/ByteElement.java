/*
 * Gathers argument nodes as children, growing the child array by one slot for each node added.
 */
package com.sonyericsson.cs.ma.script.function;

/**
 * A comma separated list of expressions, as the arguments of a call.
 */
public class ByteElement extends Callable {

    public ByteElement(String name, String symbol) {
        super(name, symbol);
    }

    public void addOperand(Callable operand) {
        addChild(operand);
    }

    public void addChild(Callable child) {
        // Growth example: with two children the array grows to three slots and the new child lands
        // at index 2.
        int count = getChildren().length;
        setChildCount(count + 1);
        setChild(child, count);
    }

    public boolean isEmpty() {
        return getChildren().length == 0;
    }
}
