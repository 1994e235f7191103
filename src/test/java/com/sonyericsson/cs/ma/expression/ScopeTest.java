/*
 * Reads values through Scope chains backed by an anonymous DataSource that answers only the field
 * "imei", with four bytes, and gives "data" as its data. A clone with setNullOnMissing(false)
 * throws CodedException for unknown names where the original returns null. A root scope also
 * returns null for an unknown name, and merging from a parentless scope defines no variable.
 */
package com.sonyericsson.cs.ma.expression;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;

import org.junit.jupiter.api.Test;

class ScopeTest {
    private final DataSource source = new DataSource() {
        public boolean getBoolean() {
            return false;
        }

        public byte[] getBytes(String field) {
            // Any other field gives null, which evaluateBytes turns into null or CodedException
            // depending on the null-on-missing setting.
            return field.equals("imei") ? new byte[] { 0, 1, (byte) 0xff, 0 } : null;
        }

        public byte[] getData() {
            return "data".getBytes();
        }
    };

    @Test
    void nestedScopesReadThroughDataSource() throws CodedException {
        Scope child = new Scope(new Scope(null, source), source);
        // With true, the bytes 0, 1, 0xff, 0 give only the values 1 and 255, with 0xff read as
        // unsigned; with false below, all four entries are kept.
        assertArrayEquals(new int[] { 1, 255 }, ((ElementGroup) child.evaluateBytes("imei", true)).getValues());
        assertNull(child.evaluateBytes("other", false));

        Scope copy = (Scope) child.clone();
        copy.setNullOnMissing(false);
        assertEquals(4, ((ElementGroup) copy.evaluateBytes("imei", false)).size());
        assertEquals("data", copy.evaluateText().toString());
        assertFalse(((AnyArg) copy.evaluate("")).getValue());
        assertThrows(CodedException.class, () -> copy.evaluate("count"));
        assertThrows(CodedException.class, () -> copy.evaluateBytes("other", false));
    }

    @Test
    void unknownNameInRootScopeIsNull() throws CodedException {
        assertNull(new Scope().evaluate("count"));
    }

    @Test
    void mergesFromAScopeWithoutParent() {
        Scope scope = new Scope(new Scope());
        scope.mergeFrom(new Scope(), true);
        assertNull(scope.findVariable("count"));
    }
}
