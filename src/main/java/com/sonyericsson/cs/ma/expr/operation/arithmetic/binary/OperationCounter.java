/*
 * A single mutable static int, shared by every caller in the class loader.
 */
package com.sonyericsson.cs.ma.expr.operation.arithmetic.binary;

/**
 * Counter shared by the binary operations; it stays 0 unless evaluation flags are set.
 */
public class OperationCounter {
    public static int count;
}
