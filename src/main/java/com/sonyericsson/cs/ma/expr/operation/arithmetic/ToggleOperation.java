package com.sonyericsson.cs.ma.expr.operation.arithmetic;

import com.sonyericsson.cs.ma.expr.operation.Operation;

/**
 * Abstract operation holding a shared static flag.
 */
public abstract class ToggleOperation extends Operation {
    public static boolean busy = false;

    public ToggleOperation(String name, String description) {
        super(name, description);
    }
}
