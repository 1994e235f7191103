package com.sonyericsson.cs.ma3.common.validation;

/**
 * A rule of the {@link FieldValidator}.
 */
public interface ValidationRule {
}
