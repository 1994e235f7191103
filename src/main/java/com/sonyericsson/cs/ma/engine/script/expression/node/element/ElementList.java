/*
 * Holds the element values of an array literal and turns them into an ElementGroup on demand. Both
 * createValue and encode build a fresh group over a copy of the array, so changes made through a
 * group never reach the stored elements, and evaluate gives the encoded form.
 */
package com.sonyericsson.cs.ma.engine.script.expression.node.element;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * An array written out in an expression; it becomes an array value when evaluated.
 */
public class ElementList extends Value {
    private final Value[] elements;

    public ElementList(Value[] elements) {
        super("", "", "");
        this.elements = elements;
    }

    @Override
    public Property createValue() throws CodedException {
        // The clone is shallow: the array is new, but the Value objects in it are shared with this
        // list.
        return new Property(new ElementGroup(elements.clone()));
    }

    @Override
    public Property evaluate() throws CodedException {
        return encode();
    }

    @Override
    public Property encode() throws CodedException {
        return new ElementGroup(elements.clone()).encode();
    }
}
