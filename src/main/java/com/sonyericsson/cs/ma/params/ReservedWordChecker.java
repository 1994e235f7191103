/*
 * Decides through FunctionExpression which words script variables may not be named, using one
 * shared instance.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.expression.FunctionExpression;

/**
 * Tells the words that no script variable may be named.
 */
public class ReservedWordChecker {
    /**
     * Created when the class is loaded, so getInstance always returns this same object.
     */
    private static final ReservedWordChecker instance = new ReservedWordChecker();

    public static ReservedWordChecker getInstance() {
        return instance;
    }

    /**
     * The answer is FunctionExpression.isReservedName's answer; this class keeps no word list of
     * its own.
     */
    public boolean isReserved(String word) {
        return FunctionExpression.isReservedName(word);
    }
}
