/*
 * A value lookup. Evaluating by field name can throw CodedException, while evaluateText cannot.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * Gives the values that names and fields of an expression stand for.
 */
public interface ValueFactory {

    void setNullOnMissing(boolean nullOnMissing);

    Value evaluate(String field) throws CodedException;

    Value evaluateBytes(String field, boolean trimStreamNulls) throws CodedException;

    Value evaluateText();
}
