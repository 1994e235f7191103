/*
 * Offers static entry points that each forward to one ArgumentConverter operation with false as
 * the last flag, for defining, assigning, binding, removing and checking named members of a Scope.
 * The static block fills the name constants once, at class load, before any method can run.
 * evaluateMatchScoped is the only method that chains two calls: it defines the member first and
 * applies the matcher only when that definition raised no error.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.engine.expression.source.FunctionMatcher;

public class LenientEvaluator {

    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;

    private static final String constants;
    public static final String NAME_A;
    public static final String NAME_B;
    public static final String NAME_C;
    public static final String NAME_D;
    public static final String NAME_E;
    public static final String NAME_F;
    public static final String NAME_G;
    public static final String NAME_H;
    static {
        // Each entry becomes a string by XOR-ing every character with one of five keys picked by
        // its index mod 5, so index 7 uses the same key as index 2; the result is interned so
        // equal literals elsewhere are the same object.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 99;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 97;
                        break;
                    default:
                        key = 124;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        // Slots are assigned in a fixed order, so reordering the table entries would swap which
        // constant gets which text.
        constants = decoded[0];
        NAME_D = decoded[1];
        NAME_A = decoded[2];
        NAME_H = decoded[3];
        NAME_F = decoded[4];
        NAME_C = decoded[5];
        NAME_E = decoded[6];
        // These two are copied from ArgumentConverter rather than built from the table, and must
        // be set here because a static final field can be assigned only once, in the initializer.
        NAME_B = ArgumentConverter.NAME_A;
        NAME_G = ArgumentConverter.NAME_B;
    }

    public static StatusList evaluateList(Scope defaultScope, String name, String[] strings) {
        return ArgumentConverter.convertArgument(defaultScope, name, strings, false);
    }
    
    public static StatusList evaluateWithScope(Scope defaultScope, Scope scopeToDefineIn, String name, 
            String argument, int prototypes, boolean complexEval, 
            Object defaultValue, int maxLength) 
    {
        return ArgumentConverter.defineMember(defaultScope, scopeToDefineIn, name, argument, 
                prototypes, complexEval, defaultValue, maxLength, false);
    }
    
    
    public static StatusList evaluateMatchScoped(Scope defaultScope, Scope scopeToDefine, String name, FunctionMatcher matcher) {
        // The definition uses the private constants text, KIND_ONE, complex evaluation, no default
        // value and -1 as maximum length.
        StatusList result = ArgumentConverter.defineMember(defaultScope, scopeToDefine, name, 
                constants, KIND_ONE, true, null, -1, false);
        // On error the definition's list is returned as is; otherwise only the list from
        // applyFunction is returned, so non-error diagnostics from the definition are dropped.
        if (result.hasErrors()) {
            return result;
        } else {
            return ArgumentConverter.applyFunction(defaultScope, scopeToDefine, name, matcher, false);
        }
    }
    
    public static StatusList evaluateValueScoped(Scope defaultScope, Scope scopeToBindIn, String name, Object value) {
        return ArgumentConverter.assignValue(defaultScope, scopeToBindIn, name, value, false);
    }
    
    public static StatusList evaluateBytes(Scope defaultScope, String name, byte[] bytes, int statusCode) {
        return ArgumentConverter.bindBytes(defaultScope, name, bytes, statusCode, false);
    }
    
    public static StatusList evaluateListOrNull(Scope defaultScope, String name, String[] values) {
        return ArgumentConverter.bindStrings(defaultScope, name, values , false);
    }
    
    public static StatusList evaluateLenient(Scope defaultScope, String name) {
        return ArgumentConverter.removeMember(defaultScope, name, false);
    }
    
    public static StatusList evaluateTextLenient(Scope defaultScope, String name) {
        return ArgumentConverter.checkMemberExists(defaultScope, name, false);
    }
    
    public static String[] splitNames(String text) {
        return ArgumentConverter.splitArguments(text);
    }
    
}
