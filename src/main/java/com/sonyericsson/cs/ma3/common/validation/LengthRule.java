/*
 * Holds the FieldValidator it belongs to, fixed at construction; ValidationRule asks for no
 * methods.
 */
package com.sonyericsson.cs.ma3.common.validation;

/**
 * The length rule of a {@link FieldValidator}.
 */
public class LengthRule implements ValidationRule {
    private final FieldValidator validator;

    public LengthRule(FieldValidator validator) {
        this.validator = validator;
    }
}
