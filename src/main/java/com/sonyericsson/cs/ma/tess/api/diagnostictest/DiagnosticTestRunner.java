package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import java.util.List;

/**
 * The DiagnosticTestRunner interface gives access to a set of all implemented tests and the ability to run and control
 * them.
 */
public interface DiagnosticTestRunner {

    /**
     * This method runs a test case or a list of test cases.
     * By setting onlyToFirstError = true it is possible to interrupt the test case list once a test has FAILED or
     * NOT_APPLICABLE.
     * By setting runOnBattery = true, ITP commands for on_battery mode (normally with time out value 0 seconds) will
     * be sent to the MS.
     *
     * @param testCases is the list of test cases that are to be run in sequence
     * @param onlyToFirstError is a flag that can decide to interrupt all testing at first error or N/A, could be used
     *            for massive testing
     * @param runOnBattery flag to indicate whether the tests are to be run on battery
     *
     * @return a list of test results in the same order as the test cases in the input list.
     *         Unperformed test cases are omitted from the list.
     *         The list is empty if unsuccessful
     */
    List<TestResult> runTests(List<TestCase> testCases, boolean onlyToFirstError, boolean runOnBattery);

    /**
     * This method fetches all the already implemented predefined tests
     *
     * @return a list of test cases
     */
    List<TestCase> getAllPredefinedTests();

    /**
     * This method fetches the already implemented predefined tests with the given IDs
     *
     * @param testIds is the list of test IDs to identify already defined test cases
     *
     * @return a list of predefined test cases given their IDs in the same order as
     *         the test IDs in the input list
     */
    List<TestCase> getPredefinedTests(String... testIds);

}
