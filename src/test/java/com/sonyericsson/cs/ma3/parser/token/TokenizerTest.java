/*
 * Checks that tokenizing empty text gives no tokens and that Token.dropFirst removes the leading
 * group name.
 */
package com.sonyericsson.cs.ma3.parser.token;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The literal, group and escape patterns are hidden texts (empty), so only the empty text tokenizes.
 */
class TokenizerTest {

    @Test
    void tokenizesEmptyTextAndDropsGroupName() throws ParseException {
        assertEquals(0, Tokenizer.tokenize("").length);
        // dropFirst returns the array without its first element, so {name, a, b} becomes {a, b}.
        assertArrayEquals(new String[] { "a", "b" }, Token.dropFirst(new String[] { "name", "a", "b" }));
    }
}
