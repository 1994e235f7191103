/*
 * Checks how a BasicITPCommand expecting a reply that matches ^OK grades replies: OK passes, ERROR
 * does not, and an empty reply counts as UNRESPONSIVE.
 */
package com.sonyericsson.cs.ma.tess.api.diagnostictest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class BasicITPCommandTest {

    @Test
    void checkResponseAcceptsTheExpectedReplyOnly() {
        ITPCommand command = new BasicITPCommand("AT+CFUN=1", "^OK");
        assertEquals(TestResult.PASSED, command.checkResponse("OK"));
        assertNotEquals(TestResult.PASSED, command.checkResponse("ERROR"));
        assertEquals(TestResult.UNRESPONSIVE, command.checkResponse(""));
    }
}
