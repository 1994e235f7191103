/*
 * Type name helpers that currently return the given text unchanged.
 */
package com.sonyericsson.cs.ma.params;

/**
 * Type name helpers of script parameters.
 */
public class StringUtil {

    /**
     * The type name it is given.
     */
    public static String resolve(String typeName) {
        return typeName;
    }

    /**
     * Goes through resolve, so it gives exactly the text it was given, null included.
     */
    public static String parseText(String typeName) {
        return resolve(typeName);
    }
}
