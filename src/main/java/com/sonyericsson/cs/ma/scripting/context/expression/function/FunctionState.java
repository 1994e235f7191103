/*
 * A static field, so the flag is process-wide and belongs to no single function instance.
 */
package com.sonyericsson.cs.ma.scripting.context.expression.function;

/**
 * State flag shared by the script functions; it stays false unless evaluation flags are set.
 */
public class FunctionState {
    public static boolean flag;
}
