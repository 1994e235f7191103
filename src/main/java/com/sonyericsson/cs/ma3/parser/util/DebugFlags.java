/*
 * Holds one static debug switch of the parser, false until set.
 */
package com.sonyericsson.cs.ma3.parser.util;

/**
 * Debug switch of the MA3 parser. Off by default.
 */
public class DebugFlags {

    public static boolean enabled;
}
