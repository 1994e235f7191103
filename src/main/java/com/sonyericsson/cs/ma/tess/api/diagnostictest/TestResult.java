/*
 * Diagnostic test outcomes; ordinals follow declaration order, with PASSED first.
 */
package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * The result of a diagnostic test.
 */
public enum TestResult {
    PASSED,
    FAILED,
    NOT_APPLICABLE,
    UNRESPONSIVE
}
