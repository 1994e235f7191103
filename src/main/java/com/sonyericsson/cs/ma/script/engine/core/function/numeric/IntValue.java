package com.sonyericsson.cs.ma.script.engine.core.function.numeric;

import com.sonyericsson.cs.ma.element.composite.ByteValue;

/**
 * An integer value.
 */
public class IntValue extends ByteValue {
}
