/*
 * Checks that pair rows and records are built from valid values, and that the ParamWriter
 * validators return on good input but throw ParamException on bad input.
 */
package com.sonyericsson.cs.ma.params;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma.scripting.context.params.ParamWriter;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import org.junit.jupiter.api.Test;

/**
 * The key names and separators are hidden texts (empty): every key is the empty name, so the last value put wins,
 * and rows cannot be split from text.
 */
class ParamTableTest {

    @Test
    void rowsCheckTheirValues() throws ParamException {
        PairRow.create("a", "b", new Scope());
        // An empty second value makes PairRow.create throw ParamException.
        assertThrows(ParamException.class, () -> PairRow.create("a", "", new Scope()));
        // A record made of a single row with value v returns v from getSixth.
        assertEquals("v", new ParamRecord(new DataScriptRowParamValue[] { new DataScriptRowParamValue("", "v") })
                .getSixth());
    }

    @Test
    void validatorsRefuseBadValues() throws ParamException {
        // Validators signal success only by returning; a refusal is a ParamException.
        ParamWriter.requireInteger("k", "12");
        assertThrows(ParamException.class, () -> ParamWriter.requireInteger("k", "x"));
        ParamWriter.requireOneOf(new String[] { "a", "b" }, "b", "k");
        assertThrows(ParamException.class, () -> ParamWriter.requireOneOf(new String[] { "a", "b" }, "c", "k"));
        // The list a=0, b=1 passes, even with a space after the comma; a=0,b=-1 and the bare name
        // a are refused.
        ParamWriter.checkServiceResponse("a=0, b=1");
        assertThrows(ParamException.class, () -> ParamWriter.checkServiceResponse("a=0,b=-1"));
        assertThrows(ParamException.class, () -> ParamWriter.checkServiceResponse("a"));
    }
}
