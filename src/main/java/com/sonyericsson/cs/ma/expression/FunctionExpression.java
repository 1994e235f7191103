/*
 * Parses a function declaration text into a tree of template values and checks actual call values
 * against that tree. The constructor rejects reserved or badly formed names, then parse splits the
 * text with EXPRESSION_PATTERN into a type name and a list of array dimensions. It looks the type
 * up in functionTypes and builds nested ElementGroup templates through buildTree, filling the
 * per-level arguments array as it goes. validateCall and validateArguments walk an actual value
 * beside that tree in matchArgument, which recurses once per nesting level, copies or converts
 * values into the formal sink, range-checks byte values by typeCode and records count and length
 * problems as Diagnostic entries. Both validators read the arguments array and expression left by
 * the latest successful parse.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.script.function.Value;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ArrayBase;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ValueBase;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.element.composite.StringValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunctionExpression {
    /**
     * Type codes choose the bounds fitsInRange applies to ByteValue arguments; TYPE_UNTYPED and
     * any code absent from that switch accept every value.
     */
    public static final int TYPE_UNTYPED = 1;

    public static final int TYPE_INT8 = 2;

    public static final int TYPE_INT16 = 3;

    public static final int TYPE_INT32 = 4;

    public static final int TYPE_UINT8 = 5;

    public static final int TYPE_UINT16 = 6;

    public static final int TYPE_UINT32 = 7;

    /**
     * Only stored and returned by isStrict; nothing else in this class reads it.
     */
    private boolean strict;

    private String name;

    /**
     * Root of the template tree built by parse; replaced by reparse and setExpressionOf.
     */
    private Value expression;

    private String expressionText;

    // Template element for every array nesting level; index 0 holds the base element.
    private Value[] arguments;

    /**
     * Taken from the looked-up signature in the constructor only, so reparse never changes it.
     */
    private int typeCode;

    private static final Pattern NAME_PATTERN;
    private static final Pattern EXPRESSION_PATTERN;

    private static final Pattern ARGUMENT_PATTERN;

    /**
     * Maps a type name to its base element and type code; the same base Value object becomes every
     * leaf of every tree built for that type, because buildTreeAt reuses it.
     */
    private static final HashMap<String,ParsedSignature> functionTypes;

    /**
     * Checked by the constructor and by isReservedName.
     */
    private static final HashSet<String> reservedNames;
    /**
     * Message texts used as exception and diagnostic text; entries 5 and 6 act as
     * regular-expression placeholders that replaceFirst swaps for counts inside entry 7.
     */
    private static final String[] MESSAGES;

    static {
        // Every stored text passes through prepare and then decode before it is used.
        MESSAGES = new String[] {
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare("")),
            decode(prepare(""))
        };

        NAME_PATTERN = Pattern.compile(decode(prepare("")));
        EXPRESSION_PATTERN = Pattern.compile(decode(prepare("")));
        ARGUMENT_PATTERN = Pattern.compile(decode(prepare("")));

        // The six integer codes share a ByteValue base and differ only in type code, which later
        // selects the range check.
        functionTypes = new HashMap<String,ParsedSignature>();
        functionTypes.put(decode(prepare("")), new ParsedSignature(new StringValue(""), TYPE_UNTYPED));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_INT8));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_INT16));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_INT32));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_UINT8));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_UINT16));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ByteValue(0L), TYPE_UINT32));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new AnyArg(false), TYPE_UNTYPED));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ValueBase(), TYPE_UNTYPED));
        functionTypes.put(decode(prepare("")), new ParsedSignature(new ArrayBase(), TYPE_UNTYPED));

        reservedNames = new HashSet<String>();
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
        reservedNames.add(decode(prepare("")));
    }

    /**
     * The reserved-name check comes before the pattern check, and both fail with code 2; parse can
     * then fail with code 3.
     */
    public FunctionExpression(String name, String expressionText, boolean strict)
            throws CodedException {
        if (reservedNames.contains(name)) {
            throw new CodedException(MESSAGES[8] + name, 2);
        }
        if (!NAME_PATTERN.matcher(name).matches()) {
            throw new CodedException(MESSAGES[9] + name, 2);
        }
        this.strict = strict;
        this.name = name;
        this.expressionText = expressionText;
        // Besides returning the tree and type code, parse replaces the arguments field.
        ParsedSignature signature = parse(this.expressionText);
        expression = signature.expression;
        typeCode = signature.typeCode;
    }

    public boolean isStrict() {
        return strict;
    }

    public String getName() {
        return name;
    }

    public Value getExpression() {
        return expression;
    }

    public String getExpressionText() {
        return expressionText;
    }

    /**
     * Rebuilds expression and arguments from the stored text but keeps typeCode, so the type code
     * always stays the one found at construction.
     */
    public void reparse() {
        try {
            ParsedSignature signature = parse(expressionText);
            expression = signature.expression;
        } catch (CodedException e) {
            // Parse errors are ignored; the previous expression is kept.
        }
    }

    /**
     * Requires the parsed expression to be an ElementGroup, meaning at least one dimension, and
     * matches the callee against it one level below the top. The level is computed from the
     * arguments field before the local variable of the same name hides it; for two dimensions
     * arguments has length 3, giving level 1.
     */
    public void validateCall(Value callee, int expressionDepth, Collection<Diagnostic> diagnostics,
            boolean truncate, int maxLength) throws CodedException {
        Value exp = getExpression();
        if (!(exp instanceof ElementGroup)) {
            throw new CodedException(MESSAGES[1], 2);
        }
        int level = arguments.length - 2;
        ElementGroup arguments = (ElementGroup) exp;
        ArgumentMatcher arg = new ArgumentMatcher(this, arguments, expressionDepth);
        matchArgument(callee, arg, typeCode, maxLength, diagnostics, truncate, level);
    }

    /**
     * Starts at the top level, arguments.length - 1, which equals the number of dimensions; a type
     * with no dimensions gives level 0.
     */
    public void validateArguments(Value container, Collection<Diagnostic> diagnostics,
            boolean truncate, int maxLength) throws CodedException {
        int level = arguments.length - 1;
        ArgumentSource arg = new ArgumentSource(this);
        matchArgument(container, arg, typeCode, maxLength, diagnostics, truncate, level);
    }

    /**
     * Matches one actual value into the formal sink and recurses into groups with level reduced by
     * one; callers pass their truncate flag as undefinedOk, which lets null values and missing
     * elements through and skips range checks.
     */
    private void matchArgument(Value actual, ArgumentSink formal, int typeCode, int maxLength,
            Collection<Diagnostic> diagnostics, boolean undefinedOk, int level)
                    throws CodedException {

        Class<? extends Value> actualClass = actual.getClass();
        Class<? extends Value> formalClass = formal.getValue().getClass();

        // A NullExpression passes without touching the sink only while undefinedOk is set.
        if (undefinedOk && actualClass == NullExpression.class) {
            return;
        }

        if (actualClass == formalClass) {
            if (actualClass == ElementGroup.class) {
                ElementGroup actualArray = (ElementGroup) actual;
                ElementGroup formalArray = (ElementGroup) formal.getValue();

                Value[] actualElements = actualArray.getElements();
                // Missing elements count as an empty group only when undefinedOk is set.
                if (undefinedOk && actualElements == null) {
                    actualElements = new Value[0];
                }

                int requestCount = actualElements.length;
                int formalCount;
                // When the formal group is empty, or both sides are byte ranges, the formal group
                // is rebuilt with one slot per actual element, each holding the template
                // arguments[level - 1], so the counts agree; four actual elements give four slots
                // sharing one template object.
                if (formalArray.isEmpty()) {
                    formalCount = requestCount;
                    Value[] array = new Value[formalCount];
                    for (int i = 0; i < array.length; i += 1) {
                        array[i] = arguments[level - 1];
                    }
                    formalArray = new ElementGroup(array, actualArray.getElementType());
                    formal.setValue(formalArray);
                } else if (formalArray.isByteRange() && actualArray.isByteRange()) {
                    formalCount = requestCount;
                    Value[] array = new Value[formalCount];
                    for (int i = 0; i < array.length; i += 1) {
                        array[i] = arguments[level - 1];
                    }
                    formalArray = new ElementGroup(array, actualArray.getElementType());
                    formal.setValue(formalArray);
                } else {
                    // A fixed-size formal group keeps its own element count.
                    formalCount = formalArray.getElements().length;
                }

                int length;
                length = Math.min(requestCount, formalCount);

                // A count mismatch adds a diagnostic but matching still goes on over the shorter
                // length; five actual against three formal reports 5 and 3 and matches three
                // elements.
                if (requestCount != formalCount) {
                    String message = MESSAGES[7]
                            .replaceFirst(MESSAGES[6], Integer.toString(requestCount))
                            .replaceFirst(MESSAGES[5], Integer.toString(formalCount));
                    Diagnostic diagnostic = new Diagnostic(1, 2, message);
                    diagnostics.add(diagnostic);
                }

                // A value of -1 means no limit; the limit caps elements at this level only,
                // because the recursive calls pass -1.
                if (maxLength != -1) {
                    length = Math.min(length, maxLength);
                }

                // At level 1 the children are leaves, so no sub-template is handed to the cursor.
                Value subcaller = null;
                if (level != 1) {
                    subcaller = arguments[level - 1];
                }

                ArgumentCursor subcursor = new ArgumentCursor(formalArray.getElements(),
                        subcaller);
                // The cursor points the sink at slot i, so each recursive call writes into that
                // slot of formalArray.
                for (int i = 0; i < length; i += 1) {
                    subcursor.setIndex(i);
                    Value actualElement = actualElements[i];
                    matchArgument(actualElement, subcursor, typeCode, -1, diagnostics,
                            undefinedOk, level - 1);
                }
                return;
            }
            // Outside undefinedOk mode the value must fit typeCode; with TYPE_UINT8 a value of 300
            // throws with code 1.
            if (formalClass == ByteValue.class) {
                ByteValue byteActual = (ByteValue) actual;
                long longValue = byteActual.getValue();
                if (!undefinedOk) {
                    if (!fitsInRange(longValue, typeCode)) {
                        throw new CodedException(MESSAGES[2] + longValue, 1);
                    }
                }
                formal.setValue(actual);
            } else {
                formal.setValue(actual);
            }
        } else if ((formalClass == ValueBase.class) &&
                (actualClass.getSuperclass() == ValueBase.class)) {
            formal.setValue(actual);
        } else if (formalClass == StringValue.class) {
            Property property = new Property(actual);
            formal.setValue(new StringValue(property.getValueAsString()));
        } else if ((actualClass == ArrayArg.class) && (formalClass == ByteValue.class)) {
            ArrayArg array = (ArrayArg) actual;
            formal.setValue(array.asByteValue());
        } else if ((actualClass == ArrayArg.class) && (formalClass == ElementGroup.class)) {
            matchArgument(((ArrayArg) actual).asElementGroup(), formal, typeCode, maxLength,
                    diagnostics, undefinedOk, level);
        } else {
            // Every other pairing of actual and formal classes fails with code 1.
            throw new CodedException(MESSAGES[4], 1);
        }

        // Apply the length limit to the value that was just matched.
        if (maxLength != -1) {
            // A string longer than the limit is cut; with maxLength 4, "abcdef" becomes "abcd".
            if (formalClass == StringValue.class) {
                String text = ((StringValue) formal.getValue()).getValue();
                if (text.length() <= maxLength) {
                    return;
                }
                formal.setValue(new StringValue(text.substring(0, maxLength)));
                return;
            }
            // Other non-group values that reach here under a limit get a diagnostic instead of
            // being cut; a group reaches here only through the ArrayArg branch, since the group
            // branch returns earlier.
            if (formalClass != ElementGroup.class) {
                diagnostics.add(new Diagnostic(1, 4, MESSAGES[3]));
            }
        }
    }

    /**
     * Bounds are inclusive: TYPE_INT8 accepts -128 to 127 and TYPE_UINT32 accepts 0 to 4294967295.
     */
    private static boolean fitsInRange(long value, int typeCode) {
        switch (typeCode) {
        case FunctionExpression.TYPE_INT8:
            if (value < Byte.MIN_VALUE) {
                return false;
            }
            if (value > Byte.MAX_VALUE) {
                return false;
            }
            break;
        case FunctionExpression.TYPE_INT16:
            if (value < Short.MIN_VALUE) {
                return false;
            }
            if (value > Short.MAX_VALUE) {
                return false;
            }
            break;
        case FunctionExpression.TYPE_INT32:
            if (value < Integer.MIN_VALUE) {
                return false;
            }
            if (value > Integer.MAX_VALUE) {
                return false;
            }
            break;
        case FunctionExpression.TYPE_UINT8:
            if (value < 0) {
                return false;
            }
            if (value > 0xFF) {
                return false;
            }
            break;
        case FunctionExpression.TYPE_UINT16:
            if (value < 0) {
                return false;
            }
            if (value > 0xFFFF) {
                return false;
            }
            break;
        case FunctionExpression.TYPE_UINT32:
            if (value < 0) {
                return false;
            }
            if (value > 0xFFFFFFFFL) {
                return false;
            }
            break;
        }
        return true;
    }

    /**
     * Group 1 holds the type name and group 2 the optional argument text; each ARGUMENT_PATTERN
     * match adds one dimension, and arguments gets one slot per dimension plus one for the base.
     */
    private ParsedSignature parse(String source) throws CodedException {
        Matcher expressionMatcher = EXPRESSION_PATTERN.matcher(source);
        if (expressionMatcher.matches()) {
            String name = expressionMatcher.group(1);
            String args = expressionMatcher.group(2);
            if (args == null) {
                args = "";
            }
            ArrayList<Integer> indices = new ArrayList<Integer>();

            Matcher argumentMatcher = ARGUMENT_PATTERN.matcher(args);
            while (argumentMatcher.find()) {
                String index = argumentMatcher.group(1);
                // An array dimension without a size is recorded as -1.
                indices.add(Integer.valueOf(index == null ? -1 : Integer.parseInt(index)));
            }
            // The lookup runs before arguments is reallocated, so an unknown type leaves the
            // previous arguments array in place.
            ParsedSignature type = lookupType(name);
            arguments = new Value[indices.size() + 1];
            Value result = buildTree(type.expression, indices, arguments);
            return new ParsedSignature(result, type.typeCode);
        }
        throw new CodedException(MESSAGES[0] + source, 3);
    }

    /**
     * The build starts at the last dimension, so that one becomes the outermost group; for indices
     * [2, 3] the root has 3 groups of 2 leaves each.
     */
    private static Value buildTree(Value base, ArrayList<Integer> argumentIndices,
            Value[] target) throws CodedException {
        int startingLevel = argumentIndices.size() - 1;
        return buildTreeAt(base, argumentIndices, startingLevel, target);
    }

    private static Value buildTreeAt(Value element, ArrayList<Integer> argumentIndices, int level,
            Value[] target) throws CodedException {
        if (level == -1) {
            target[0] = element;
            return element;
        }
        Class<? extends Value> elementType = element.getClass();
        Value[] value = null;
        // target[level + 1] receives a group with no elements, typed by the leaf class, which
        // matchArgument later uses as the sizing template; repeated visits to the same level
        // overwrite it with an equal group.
        target[level + 1] = new ElementGroup(value, elementType);
        int childCount = argumentIndices.get(level).intValue();
        // An unsized dimension still recurses once so that the lower target slots are filled,
        // although its own group has no elements.
        if (childCount == -1) {
            value = null;
            buildTreeAt(element, argumentIndices, level - 1, target);
        } else {
            value = new Value[childCount];
            for (int i = 0; i < value.length; i += 1) {
                value[i] = buildTreeAt(element, argumentIndices, level - 1, target);
            }
        }
        return new ElementGroup(value, elementType);
    }

    /**
     * An unknown type name fails with code 3.
     */
    private static ParsedSignature lookupType(String name) throws CodedException {
        ParsedSignature result = functionTypes.get(name);
        if (result == null) {
            throw new CodedException(MESSAGES[0] + name, 3);
        }
        return result;
    }

    /**
     * Same set the constructor rejects, exposed for callers checking a name in advance.
     */
    public static boolean isReservedName(String name) {
        return reservedNames.contains(name);
    }

    /**
     * Returns the field itself, so changes to the array show up in the object.
     */
    static Value[] getArguments(FunctionExpression obj) {
        return obj.arguments;
    }

    static Value getExpressionOf(FunctionExpression obj) {
        return obj.expression;
    }

    /**
     * Replaces only the tree; arguments and typeCode stay as they were.
     */
    static void setExpressionOf(FunctionExpression obj, Value expression) {
        obj.expression = expression;
    }

    // First step of unmasking a stored string: single characters get an extra mask.
    private static char[] prepare(String encoded) {
        // toCharArray gives a fresh array, so the in-place XOR does not affect the input string.
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // Second step of unmasking: XOR with a repeating five-value key.
    private static String decode(char[] chars) {
        // The key depends on position modulo 5; index 7 gives 7 % 5 = 2 and key 114. XOR undoes
        // itself, so decoding an output again returns the input characters.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
