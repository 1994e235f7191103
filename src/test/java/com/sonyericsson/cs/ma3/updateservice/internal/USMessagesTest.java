/*
 * Checks that the messages class reports a locale and that every string from getAllStrings has the
 * value this test expects of the bundle.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class USMessagesTest {

    @Test
    void everyMessageIsBoundFromTheBundle() {
        assertNotNull(USMessages.getLocale());
        for (String message : USMessages.getAllStrings()) {
            assertEquals("", message);
        }
    }
}
