/*
 * Reads and writes one slot of a Value array at a time; the caller moves to a slot with setIndex
 * before each getValue or setValue. An empty slot reads as the template, so matching has a default
 * to compare against until a value is written there.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * An element of an array being matched; elements not yet set read as the template.
 */
class ArgumentCursor implements ArgumentSink {
    private final Value[] elements;
    private final Value template;
    /**
     * Starts at 0 and is not bounds-checked, so an index outside the array throws
     * ArrayIndexOutOfBoundsException on the next read or write.
     */
    private int index;

    ArgumentCursor(Value[] elements, Value template) {
        this.elements = elements;
        this.template = template;
    }

    void setIndex(int index) {
        this.index = index;
    }

    public Value getValue() {
        return elements[index] != null ? elements[index] : template;
    }

    public void setValue(Value value) {
        elements[index] = value;
    }
}
