/*
 * Mirrors the lenient entry points but passes true as the final flag to ArgumentConverter for its
 * definitions, and where a scope is needed twice uses the one given scope for both. evaluateMatch
 * defines the member before applying the matcher and returns the definition's list as soon as it
 * has errors; the other methods are single forwarding calls.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.ma.script.engine.expression.source.FunctionMatcher;

public class StrictEvaluator {

	public static final int KIND_ONE = 1;
	public static final int KIND_TWO = 2;
	public static final int KIND_THREE = 3;
    private static final String constants;
    static {
        // The single text is built at class load by XOR-ing each character with one of five keys
        // picked by index mod 5, then interned; it is the expression text evaluateMatch defines.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        constants = new String(chars).intern();
    }

	public static StatusList evaluateList(Scope defaultScope, String name, String[] strings) {
		return ArgumentConverter.convertArgument(defaultScope, name, strings, true);
	}
	
	public static StatusList evaluateWith(Scope defaultScope, String name, 
            String argument, int prototypes, boolean complexEval, 
            Object defaultValue, int maxLength) 
	{
		return ArgumentConverter.defineMember(defaultScope, defaultScope, name, 
                argument, prototypes, complexEval, defaultValue, maxLength, true);
	}
    
    public static StatusList evaluateMatch(Scope defaultScope, String name, 
                                           FunctionMatcher matcher) 
    {
        // The definition uses KIND_ONE, complex evaluation, no default value and -1 as maximum
        // length.
        StatusList result = ArgumentConverter.defineMember(defaultScope, defaultScope, name, 
                constants, KIND_ONE, true, null, -1, true);
        if (result.hasErrors()) {
            return result;
        } else {
            return ArgumentConverter.applyFunction(defaultScope, defaultScope, name, matcher, false);
        }
    }
	
	public static StatusList evaluateValue(Scope defaultScope, String name, Object value) {
		return ArgumentConverter.assignValue(defaultScope, defaultScope, name, value, true);
	}
	
	public static StatusList evaluate(Scope defaultScope, String name) {
		return ArgumentConverter.checkDefined(defaultScope, name, true);
		
	}
	
	/**
	 * Binds an empty byte array together with the given status code under the name.
	 */
	public static StatusList evaluateCode(Scope defaultScope, String name, int statusCode) {
		return ArgumentConverter.bindBytes(defaultScope, name, new byte[0], statusCode, true);
	}
	
	/**
	 * Unlike the other methods, returns the member's text as a String rather than a StatusList.
	 */
	public static String evaluateText(Scope defaultScope, String name) {
        return ArgumentConverter.getMemberText(defaultScope, name);
	}
	
	public static StatusList evaluateRaw(Scope defaultScope, String name) {
        return ArgumentConverter.checkMemberExists(defaultScope, name, true);
	}
	
	public static String[] splitNames(String text) {
		return ArgumentConverter.splitArguments(text);
	}
	
}
