/*
 * Checks string values against rules chosen by an integer field type and supplies a display label
 * per type. The constructor fills two Hashtables, type to compiled pattern and type to label, plus
 * two pattern lists, all from the static TEXT table decoded at class load, so every instance gets
 * the same rules. matchesType picks a pattern by type, always rejects type 3 and hands type 2 to
 * StringChecker. isValidUnlessPrefixed rejects a given prefix, then requires a minimum length, a
 * full match on each generic pattern and no full match on any specific pattern. The create methods
 * return rule objects constructed with this validator.
 */
package com.sonyericsson.cs.ma3.common.validation;

import com.sonyericsson.cs.ma3.common.security.CryptoUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FieldValidator {
    /**
     * Shortest length isValidUnlessPrefixed accepts: 7 characters fail, 8 pass.
     */
    public static final int MIN_LENGTH = 8;
    public static final int TYPE_ID_1 = 1;
    public static final int TYPE_ID_2 = 2;
    public static final int TYPE_ID_3 = 3;
    public static final int TYPE_ID_5 = 5;
    public static final int TYPE_ID_6 = 6;
    public static final int TYPE_ID_7 = 7;
    public static final int TYPE_ID_8 = 8;
    public static final int TYPE_ID_4 = 4;
    public static final int TYPE_ID_9 = 9;
    /**
     * Only types 1, 4, 6, 8 and 9 get a pattern; types 2, 3, 5 and 7 have none here.
     */
    private final Map<Integer, Pattern> patternsByType;
    /**
     * Every type id from 1 to 9 has a label, and types 5 and 7 share the same TEXT entry.
     */
    private final Map<Integer, String> labelsByType;
    // Patterns a value must all match
    private final List<Pattern> genericPatterns;
    // Patterns a value must not match
    private final List<Pattern> specificPatterns;
    public static boolean strictMode;
    private static final String[] TEXT;

    static {
        // Entries are picked by index in initPatterns and initLabels, so reordering this array
        // changes which rule or label each type gets.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        TEXT = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            TEXT[index] = decode(encoded[index]);
        }
    }

    /**
     * Decodes an entry of the obfuscated string table.
     */
    private static String decode(String s) {
        // Each char is XORed with a key chosen by its position mod 5, so positions 0 and 5 share
        // key 66, and interning lets equal results share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 44;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 43;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public FieldValidator() {
        boolean flag = strictMode;
        patternsByType = new Hashtable<Integer, Pattern>();
        labelsByType = new Hashtable<Integer, String>();
        genericPatterns = new ArrayList<Pattern>();
        specificPatterns = new ArrayList<Pattern>();
        // Both tables and lists are filled inside the constructor, so they are complete before any
        // check method can run.
        initPatterns();
        initLabels();
        if (flag) {
            CryptoUtils.counter++;
        }
    }

    private void initPatterns() {
        patternsByType.put(Integer.valueOf(TYPE_ID_1), Pattern.compile(TEXT[2]));
        patternsByType.put(Integer.valueOf(TYPE_ID_4), Pattern.compile(TEXT[10]));
        patternsByType.put(Integer.valueOf(TYPE_ID_9), Pattern.compile(TEXT[4]));
        patternsByType.put(Integer.valueOf(TYPE_ID_6), Pattern.compile(TEXT[5]));
        patternsByType.put(Integer.valueOf(TYPE_ID_8), Pattern.compile(TEXT[3]));
        genericPatterns.add(Pattern.compile(TEXT[9]));
        genericPatterns.add(Pattern.compile(TEXT[6]));
        genericPatterns.add(Pattern.compile(TEXT[0]));
        genericPatterns.add(Pattern.compile(TEXT[7]));
        genericPatterns.add(Pattern.compile(TEXT[8]));
        specificPatterns.add(Pattern.compile(TEXT[1]));
    }

    private void initLabels() {
        labelsByType.put(Integer.valueOf(TYPE_ID_1), TEXT[14]);
        labelsByType.put(Integer.valueOf(TYPE_ID_2), TEXT[17]);
        labelsByType.put(Integer.valueOf(TYPE_ID_3), TEXT[16]);
        labelsByType.put(Integer.valueOf(TYPE_ID_4), TEXT[13]);
        labelsByType.put(Integer.valueOf(TYPE_ID_9), TEXT[15]);
        labelsByType.put(Integer.valueOf(TYPE_ID_5), TEXT[18]);
        labelsByType.put(Integer.valueOf(TYPE_ID_6), TEXT[11]);
        labelsByType.put(Integer.valueOf(TYPE_ID_7), TEXT[18]);
        labelsByType.put(Integer.valueOf(TYPE_ID_8), TEXT[12]);
    }

    /**
     * Check if a value is valid for the given field type.
     * 
     * @param field
     *            Field type
     * @param value
     *            Value to be checked
     * @return True if the value is valid for the field type
     */
    public boolean matchesType(int field, String value) {
        // A null value fails for every type, before any lookup.
        if (value == null) {
            return false;
        }
        // Type 3 is rejected for any value, and type 2 is judged by StringChecker rather than a
        // pattern.
        if (field == TYPE_ID_3) {
            return false;
        }
        if (field == TYPE_ID_2) {
            return StringChecker.isValid(value);
        }
        // Types without a pattern, such as 5, 7 or an unknown id, fall through to false; matches()
        // requires the whole value to match.
        Pattern pattern = patternsByType.get(Integer.valueOf(field));
        if (pattern != null) {
            return pattern.matcher(value).matches();
        }
        return false;
    }

    /**
     * Check if value does not start with the given prefix and satisfies the
     * length and pattern rules.
     * 
     * @param value
     *            Input value
     * @param prefix
     *            Prefix the value must not start with
     * @return True if the value is valid
     */
    public boolean isValidUnlessPrefixed(String value, String prefix) {
        // A null value throws NullPointerException, and an empty prefix matches every value, so
        // every value is then rejected.
        if (value.startsWith(prefix)) {
            return false;
        } else {
            return matchesAllPatterns(value);
        }
    }

    private boolean matchesAllPatterns(String value) {
        // Checks run from cheapest to costliest and stop at the first failure.
        if (!hasMinimumLength(value)) {
            return false;
        }
        for (Pattern pattern : genericPatterns) {
            if (!pattern.matcher(value).matches()) {
                return false;
            }
        }
        for (Pattern pattern : specificPatterns) {
            if (pattern.matcher(value).matches()) {
                return false;
            }
        }
        return true;
    }

    private boolean hasMinimumLength(String str) {
        // Length counts UTF-16 code units, so a character outside the Basic Multilingual Plane
        // counts as two.
        if (str.length() < MIN_LENGTH) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Get label of the field as provided type.
     * 
     * @param field
     *            Requested field type
     * @return Label of the field
     */
    public String getLabel(int field) {
        // Returns null for a type id with no label, such as 0 or 10.
        return labelsByType.get(Integer.valueOf(field));
    }

    public ValidationRule createPatternRule() {
        // Each call returns a new rule object constructed with this validator, as do the two
        // create methods below.
        return new PatternRule(this);
    }

    public ValidationRule createLengthRule() {
        return new LengthRule(this);
    }

    public ValidationRule createNullRule() {
        return new NullRule(this);
    }
}
