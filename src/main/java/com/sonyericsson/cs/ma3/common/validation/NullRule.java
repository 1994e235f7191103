/*
 * Holds the FieldValidator it belongs to, fixed at construction; ValidationRule asks for no
 * methods.
 */
package com.sonyericsson.cs.ma3.common.validation;

/**
 * The null rule of a {@link FieldValidator}.
 */
public class NullRule implements ValidationRule {
    private final FieldValidator validator;

    public NullRule(FieldValidator validator) {
        this.validator = validator;
    }
}
