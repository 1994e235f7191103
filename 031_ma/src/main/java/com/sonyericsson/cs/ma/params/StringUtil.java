package com.sonyericsson.cs.ma.params;

/**
 * Type name helpers of script parameters.
 */
public class StringUtil {

    /**
     * The name of the array type of the given type.
     */
    public static String resolve(String typeName) {
        return typeName + "[]";
    }

    public static String parseText(String typeName) {
        return resolve(typeName);
    }
}
