package com.sonyericsson.cs.ma.expression;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The name pattern, type names and token patterns are hidden texts (empty): no variable can be declared and no
 * expression text read (an empty one gives no expression), and the evaluators report that in their status lists.
 */
class EvaluatorTest {
    private final Scope target = new Scope(new Scope(new Scope()));

    @Test
    void definesAssignsConvertsAndQueriesWithStatus() {
        assertTrue(StrictEvaluator.evaluateWith(target, "count", "", 1, false, null, -1).hasErrors());
        assertNull(StrictEvaluator.evaluateText(target, "count"));
        assertTrue(LenientEvaluator.evaluateValueScoped(target, target, "count", "1").hasErrors());
        assertTrue(StrictEvaluator.evaluateList(target, "", new String[] { "" }).hasErrors());
        assertTrue(LenientEvaluator.evaluateList(target, "", new String[] { "" }).hasErrors());

        StatusList strict = StrictEvaluator.evaluateRaw(target, "count");
        assertFalse(strict.hasErrors());
        assertEquals(1, strict.getStatuses()[0].getSeverity());
        assertTrue(LenientEvaluator.evaluateTextLenient(target, "count").hasErrors());
        // strict removal of an unknown name reports it (the lookup's warning) instead of failing on the missing one
        assertEquals(1, ArgumentConverter.removeMember(target, "count", true).getStatuses()[0].getSeverity());

        assertArrayEquals(new String[] { "a", "f(b,c)", "{1,2}", "\"x,\\\"y\"", "" },
                StrictEvaluator.splitNames("a,f(b,c),{1,2},\"x,\\\"y\","));
        assertArrayEquals(new String[] { "" }, LenientEvaluator.splitNames(""));
    }
}
