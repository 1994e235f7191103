/*
 * Holds one public, mutable static table that any other code may read or replace.
 */
package com.sonyericsson.cs.ma.cache;

/**
 * Operator symbols by precedence group, the tightest first. The symbols are hidden texts: the table is empty, so no
 * operator binds tighter than another.
 */
public class FunctionRegistry {
    public static String[][] nameTable = new String[0][];
}
