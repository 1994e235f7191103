package com.sonyericsson.cs.ma.tess.api.diagnostictest;

/**
 * An ITPCommand provides a way to send an ITP command to the MS and helps verifying whether the expected response is
 * returned or not.
 */
public interface ITPCommand {

    /**
     * This method returns the ITP byte stream as a String, including parameters affecting response structure, if any.
     *
     * @return a String of the ITP Byte stream.
     */
    String getCommandAndParams();

    /**
     * This method checks whether the response signifies whether the test was a PASS or FAIL.
     *
     * @param testResponse is the response to the ITP command from the Mobile Station
     * @return test result
     */
    TestResult checkResponse(String testResponse);

    /**
     * This method returns the ITP response timeout in milliseconds.
     *
     * @return timeout value
     */
    long getResponseTimeout();
}
