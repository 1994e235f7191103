/*
 * Base node of the expression tree: it keeps its children in an array, a link to its owner and an
 * optional value factory. Every value-producing method falls back to createValue, which throws a
 * CodedException on the node's text unless a subclass overrides it. So a subclass need override
 * only createValue, or also evaluate when evaluating differs from typing. getValueFactory walks up
 * the owner chain, and createInstance sets that link on the nodes it makes.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.cache.ValueFactory;
import com.sonyericsson.cs.ma.expression.CodedException;

/**
 * A node of an expression: a token, an operation or a value. The name is the kind of the node, the symbol the text
 * it was read from.
 */
public abstract class Callable {
    /**
     * Static, so a single flag is shared by every node in the process.
     */
    public static boolean evaluating;

    private final String name;
    private final String symbol;
    private Callable[] children = new Callable[0];
    private Callable owner;
    private ValueFactory valueFactory;

    public Callable(String name, String symbol) {
        this.name = name;
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getText() {
        return symbol;
    }

    public String getKind() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public Callable[] getChildren() {
        return children;
    }

    public Callable getChild(int index) {
        // An index past the array throws ArrayIndexOutOfBoundsException, while an unfilled slot
        // returns null.
        return children[index];
    }

    public void setChild(Callable child, int index) {
        children[index] = child;
    }

    public void setChildCount(int count) {
        // Keeps the existing children up to the new size: growing pads the array with nulls,
        // shrinking drops the tail.
        Callable[] resized = new Callable[count];
        System.arraycopy(children, 0, resized, 0, Math.min(count, children.length));
        children = resized;
    }

    /**
     * The value this node would have, of the right type, without evaluating it.
     */
    public Property createValue() throws CodedException {
        throw new CodedException(getText(), 1);
    }

    public Property evaluate() throws CodedException {
        // Default chain: evaluate, resolveReference and asResult all reach createValue, and encode
        // goes through evaluate, so overriding evaluate also changes encode.
        return createValue();
    }

    public Property resolveReference() throws CodedException {
        return createValue();
    }

    public Property asResult() throws CodedException {
        return createValue();
    }

    public Property encode() throws CodedException {
        return evaluate();
    }

    public ValueFactory getValueFactory() {
        // A node without its own factory asks its owner, recursively; null comes back when no node
        // in the chain has one.
        return valueFactory == null && owner != null ? owner.getValueFactory() : valueFactory;
    }

    public void setValueFactory(ValueFactory valueFactory) {
        this.valueFactory = valueFactory;
    }

    public Object createInstance(Class<?> type) throws Exception {
        // The type needs a no-argument constructor reachable from here, and any reflection failure
        // propagates as the declared Exception.
        Object instance = type.getDeclaredConstructor().newInstance();
        if (instance instanceof Callable) {
            ((Callable) instance).setOwner(this);
        }
        return instance;
    }

    public void setOwner(Callable owner) {
        this.owner = owner;
    }
}
