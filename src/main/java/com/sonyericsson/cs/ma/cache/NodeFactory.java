/*
 * Pairs a pattern with a node class and a kind. create makes an instance of that class for a
 * matched text by trying constructors in a fixed order. It then gives the node the value factory
 * it will evaluate with.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.expression.Diagnostic;
import com.sonyericsson.cs.ma.script.function.Callable;

import java.util.Collection;

/**
 * Makes the node of one kind of token: the text that the pattern matched becomes a node of the node class.
 */
public class NodeFactory {
    private final String pattern;
    private final Class<? extends Callable> nodeClass;
    private final String kind;

    public NodeFactory(String pattern, Class<? extends Callable> nodeClass, String kind) {
        this.pattern = pattern;
        this.nodeClass = nodeClass;
        this.kind = kind;
    }

    /**
     * The name is the pattern, not the kind.
     */
    public String getName() {
        return pattern;
    }

    /**
     * The value is the kind string.
     */
    public String getValue() {
        return kind;
    }

    /**
     * Creates the node for the given text. Node classes take the kind and the text; values that have no such
     * constructor take the text, a truth value, or nothing.
     */
    public Callable create(String text, Callable previous, Collection<Diagnostic> diagnostics, ValueFactory factory)
            throws CodedException {
        Callable node;
        try {
            try {
                // Constructors are tried from most to least specific. For example, for the text
                // "true", a class with only a boolean constructor gets true; any text other than
                // true, ignoring case, gives false.
                node = nodeClass.getConstructor(String.class, String.class).newInstance(kind, text);
            } catch (NoSuchMethodException e) {
                try {
                    node = nodeClass.getConstructor(String.class).newInstance(text);
                } catch (NoSuchMethodException e2) {
                    try {
                        node = nodeClass.getConstructor(boolean.class).newInstance(Boolean.parseBoolean(text));
                    } catch (NoSuchMethodException e3) {
                        node = nodeClass.getConstructor().newInstance();
                    }
                }
            }
        } catch (Exception e) {
            // Any reflective failure, including an exception thrown by the constructor itself,
            // becomes a CodedException carrying the text and code 1.
            throw new CodedException(text, 1);
        }
        // Set for every node after it is built, whichever constructor was used.
        node.setValueFactory(factory);
        return node;
    }
}
