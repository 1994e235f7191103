/*
 * Holds the FieldValidator it belongs to, fixed at construction; ValidationRule asks for no
 * methods.
 */
package com.sonyericsson.cs.ma3.common.validation;

/**
 * The pattern rule of a {@link FieldValidator}.
 */
public class PatternRule implements ValidationRule {
    private final FieldValidator validator;

    public PatternRule(FieldValidator validator) {
        this.validator = validator;
    }
}
