/*
 * Builds, once at class initialisation, a fixed ordered list of NodeFactory objects, each pairing
 * a name and a spec text with a Callable node class for the script expression engine. The static
 * block passes most texts through toXorChars and then fromXorChars, which together turn stored
 * character data into the interned string handed to addEntry. addEntry wraps each triple and
 * appends it to a single shared Vector. getEntries exposes that same Vector, so its order is the
 * order of the addEntry calls.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.script.engine.core.expr.element.BooleanValue;
import com.sonyericsson.cs.ma.script.engine.core.expr.element.ListValue;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.script.engine.core.expr.element.NumberValue;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.AddOperation;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.ArithmeticOperation;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.binary.BitwiseOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.binary.MultiplyOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison.CompareOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison.EqualsOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison.RelationalOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.AndOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.OrOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise.BitAndOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise.BitNotOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise.BitOrOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise.BitXorOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.logical.bitwise.ShiftOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.AbsFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.CeilFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.FloorFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.MaxFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.MinFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.PowFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.math.RoundFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.unary.NegateOperation;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.control.CallExpression;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.control.ForExpression;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.control.IfExpression;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.control.WhileExpression;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.ConcatFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.IndexOfFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.LengthFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.LowerCaseFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.ReplaceFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.SubstringFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.TrimFunction;
import com.sonyericsson.cs.ma.script.engine.core.expr.operation.text.UpperCaseFunction;

import java.util.Vector;

/**
 * All state and members shown here are static, so the registry content is fixed when the class is
 * first initialised, and the JVM runs that initialisation once.
 */
public class EntryRegistry implements Registry, EntryProvider {
    /**
     * This field initializer must stay above the static block, because Java runs static
     * initialisers in source order and addEntry appends to this Vector; moved below, the first
     * addEntry would meet a null reference. Vector's methods are synchronized, so single add and
     * read calls from several threads do not interleave.
     */
    private static Vector<NodeFactory> entries = new Vector<>();

    // Entries are registered in a fixed order; most texts are stored XOR-encoded and decoded on registration.
    static {
        // Several classes appear more than once with different name and spec texts, such as
        // NegateOperation, CompareOperation, RelationalOperation and BooleanValue. The Vector
        // keeps every duplicate, so each call adds one entry, and that entry's index in getEntries
        // equals its place in this sequence. Inserting or removing a call shifts the index of
        // every later entry.
        addEntry(fromXorChars(toXorChars("")), BooleanValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AnyArg.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AnyArg.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StringValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NullExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumberValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NegateOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CallExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NegateOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NegateOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitwiseOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ArithmeticOperation.class, fromXorChars(toXorChars("")));
        // This name is passed as a literal rather than through the decoding pair, so it reaches
        // NodeFactory exactly as written; the same holds for the other literal names below.
        addEntry("", ArithmeticOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AddOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), MultiplyOperation.class, fromXorChars(toXorChars("")));
        addEntry("", ArithmeticOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NegateOperation.class, fromXorChars(toXorChars("")));
        addEntry("", BitwiseOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CompareOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CompareOperation.class, fromXorChars(toXorChars("")));
        addEntry("", CallExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CompareOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CompareOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), FloorFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), MinFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), MaxFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RoundFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), WhileExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ForExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), IfExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualsOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CompareOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CeilFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), PowFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AbsFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AndOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), OrOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ShiftOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitXorOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitOrOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitAndOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitNotOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry("", RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry("", RelationalOperation.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ListValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LengthFunction.class, fromXorChars(toXorChars("")));
        // From here the spec is given as a literal instead of being decoded. Only the final call
        // sends both texts through fromXorChars again.
        addEntry(fromXorChars(toXorChars("")), UpperCaseFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), ReplaceFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), ConcatFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), SubstringFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), LowerCaseFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), IndexOfFunction.class, "");
        addEntry(fromXorChars(toXorChars("")), TrimFunction.class, "");
        addEntry("", BooleanValue.class, "");
        addEntry(fromXorChars(toXorChars("")), BooleanValue.class, "");
        addEntry(fromXorChars(toXorChars("")), BooleanValue.class, fromXorChars(toXorChars("")));
    }

    /**
     * Returns the live static Vector, not a copy, so anything a caller adds, removes or reorders
     * changes the registry seen by every other caller; iteration follows registration order.
     */
    public static Vector<NodeFactory> getEntries() {
        return EntryRegistry.entries;
    }

    /**
     * Each call creates exactly one NodeFactory and appends it, with no check for a repeated name
     * or class. Being private, it is reached only from the static block in this class.
     */
    private static void addEntry(String name, Class<? extends Callable> nodeClass, String spec) {
        NodeFactory factory = new NodeFactory(name, nodeClass, spec);
        EntryRegistry.entries.add(factory);
    }

    /**
     * toCharArray gives a fresh array, which matters because fromXorChars rewrites its argument in
     * place; the String literal itself is never altered.
     */
    private static char[] toXorChars(final String text) {
        char[] chars = text.toCharArray();
        int length;
        // The body returns at once for any length other than one, and a length of one fails the
        // while condition, so the body runs a single time. Only a one-character array reaches the
        // XOR below.
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // For one-character input, that character is XORed with 0x7E here, and fromXorChars then
        // XORs it again with its own key for index 0, which is 109. An array of two or more
        // characters goes through unchanged.
        chars[0] ^= 0x7E;
        return chars;
    }

    /**
     * Mutates the given array and then builds the result from it, so the caller's array no longer
     * holds its original content afterwards.
     */
    private static String fromXorChars(final char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key cycles through five values by position. Index 0 uses 109, index 6 uses 122
            // because 6 % 5 is 1, and index 9 uses 126 because 9 % 5 is 4. Applying the same key
            // twice restores a character, since XOR with a fixed value is its own inverse.
            switch (index % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 126;
                    break;
            }
            // The cast back to char keeps the low 16 bits. Every key is below 128, so only the low
            // seven bits of each character can change.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns the JVM's canonical instance, so entries built from equal texts share one
        // String object.
        return new String(chars).intern();
    }

}
