/*
 * Pairs a template value with a type code; both fields are package-visible and mutable, and only
 * the constructor writes them here.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A declared type: its template value and its type code.
 */
class ParsedSignature {
    Value expression;
    int typeCode;

    ParsedSignature(Value expression, int typeCode) {
        this.expression = expression;
        this.typeCode = typeCode;
    }
}
