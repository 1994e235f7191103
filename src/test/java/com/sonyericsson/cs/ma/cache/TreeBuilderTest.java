/*
 * Builds expression trees with TreeBuilder from token vectors made directly by NodeFactory, so no
 * text is tokenized, then evaluates them or asks for the result. The tokens helper turns
 * alternating node class and text pairs into nodes. All of them are created in one shared scope,
 * so name tokens resolve against it. One test checks evaluation order across arithmetic,
 * comparison, logical and bitwise operators. The other checks that an operator left without a
 * right operand fails.
 */
package com.sonyericsson.cs.ma.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.AddOperation;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.ArithmeticOperation;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.BitwiseOperation;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.expression.Diagnostic;
import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma.script.engine.core.expr.element.NumberValue;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison.RelationalOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.AndOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.control.CallExpression;
import com.sonyericsson.cs.ma.script.function.Callable;

import java.util.ArrayList;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The token patterns, operator symbols and precedence table are hidden texts (empty), so the tokenizer reads no
 * text: the tokens are made here by the node factories it uses, with the (empty) symbols of the program.
 */
class TreeBuilderTest {
    /**
     * Shared by every token, with a parent scope and no data source, so a CallExpression name is
     * looked up through it.
     */
    private final Scope scope = new Scope(new Scope(), null);

    private Vector<Callable> tokens(Object... kindsAndTexts) throws CodedException {
        Vector<Callable> tokens = new Vector<Callable>();
        // Pairs are read two at a time; an odd-length argument list fails on the missing text, and
        // a swapped pair fails the class cast.
        for (int i = 0; i < kindsAndTexts.length; i += 2) {
            @SuppressWarnings("unchecked")
            Class<? extends Callable> type = (Class<? extends Callable>) kindsAndTexts[i];
            // Each node gets its own diagnostics list, which is dropped, so creation warnings are
            // never checked here.
            tokens.add(new NodeFactory("", type, "").create((String) kindsAndTexts[i + 1], null,
                    new ArrayList<Diagnostic>(), scope));
        }
        return tokens;
    }

    /**
     * The second expression yields 9 only when the bitwise step runs first: 12 & 10 = 8, then 8 +
     * 0x1 = 9; adding first would give 12 & 11 = 8. The 0x1 text also shows that NumberValue
     * accepts a hex prefix.
     */
    @Test
    void evaluatesArithmeticComparisonLogicalAndBitwise() throws CodedException {
        // 6 * 7 < 50 && true, left to right; the empty name is the scope's true constant
        assertTrue(new TreeBuilder(tokens(NumberValue.class, "6", ArithmeticOperation.class, "", NumberValue.class,
                "7", RelationalOperation.class, "", NumberValue.class, "50", AndOperation.class, "",
                CallExpression.class, "")).evaluate().getBooleanValue());
        // 12 & 10 + 0x1
        assertEquals(9, new TreeBuilder(tokens(NumberValue.class, "12", BitwiseOperation.class, "",
                NumberValue.class, "10", AddOperation.class, "", NumberValue.class, "0x1")).evaluate().longValue());
    }

    @Test
    void refusesMissingOperand() throws CodedException {
        TreeBuilder open = new TreeBuilder(tokens(NumberValue.class, "6", ArithmeticOperation.class, ""));
        // Building the tree from the incomplete tokens does not throw; only getResult reports the
        // missing right operand.
        assertThrows(CodedException.class, open::getResult);
    }
}
