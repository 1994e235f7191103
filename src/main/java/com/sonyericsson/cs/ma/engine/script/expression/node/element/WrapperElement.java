/*
 * Delegates every evaluation step of a Value to a wrapped Callable, so an operation, call or list
 * can sit where a value is expected. setElement must run before any delegating method, since each
 * one calls the element without a null check. getElements unpacks a wrapped ByteElement into its
 * children.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.element;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.ByteElement;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * Lets an operation, a call or a list stand where a value is expected.
 */
public class WrapperElement extends Value {
    /**
     * Null until setElement is called; until then every delegating method throws
     * NullPointerException.
     */
    private Callable element;

    public WrapperElement(String name, String symbol) {
        super(name, symbol, "");
    }

    public void setElement(Callable element) {
        this.element = element;
    }

    public Callable getElement() {
        return element;
    }

    /**
     * The elements of a wrapped list, or this value alone.
     */
    @Override
    public Value[] getElements() {
        if (element instanceof ByteElement) {
            Callable[] children = element.getChildren();
            Value[] elements = new Value[children.length];
            // Every child must be a Value: arraycopy throws ArrayStoreException on the first child
            // that is not.
            System.arraycopy(children, 0, elements, 0, children.length);
            return elements;
        }
        // Also reached when no element is set, since instanceof is false for null.
        return super.getElements();
    }

    @Override
    public Property createValue() throws CodedException {
        return element.createValue();
    }

    @Override
    public Property evaluate() throws CodedException {
        return element.evaluate();
    }

    @Override
    public Property resolveReference() throws CodedException {
        return element.resolveReference();
    }

    @Override
    public Property asResult() throws CodedException {
        return element.asResult();
    }

    @Override
    public Property encode() throws CodedException {
        return element.encode();
    }

    @Override
    public String getText() {
        return element.getText();
    }
}
