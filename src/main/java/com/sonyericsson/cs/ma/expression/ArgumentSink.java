/*
 * A read-write slot that argument matching reads from and writes through.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The place a matched value is written to.
 */
interface ArgumentSink {

    Value getValue();

    void setValue(Value value);
}
