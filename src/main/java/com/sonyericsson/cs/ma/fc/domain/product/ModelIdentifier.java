/*
 * Wraps the model identifier text; equals is not overridden, so two with the same text differ.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * The identifier that a phone gives of its model.
 */
public class ModelIdentifier {

    private final String value;

    public ModelIdentifier(final String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Returns null when the value is null.
        return value;
    }
}
