/*
 * Three failure stages; declaration order sets the ordinals, with INJECTION first.
 */
package com.sonyericsson.cs.ma.tess.execution;

/** The stage of a service run at which it failed. */
public enum FailureCategory {
    INJECTION, EXECUTION, COMPILATION
}
