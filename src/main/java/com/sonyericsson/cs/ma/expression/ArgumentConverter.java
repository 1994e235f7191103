package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma.expression.Evaluation;
import com.sonyericsson.cs.ma.cache.Tokenizer;
import com.sonyericsson.cs.ma.cache.TreeBuilder;
import com.sonyericsson.cs.ma.script.engine.expression.source.ClassSource;
import com.sonyericsson.cs.ma.script.engine.expression.source.FileSource;
import com.sonyericsson.cs.ma.script.engine.expression.source.FunctionMatcher;
import com.sonyericsson.cs.ma.script.engine.expression.source.SourceInput;
import com.sonyericsson.cs.ma.script.function.Value;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ArrayBase;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.FloatValue;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ValueBase;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ValueSource;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.params.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

class ArgumentConverter {

    static final String arrayType;
    static final String listType;
    static final String NAME_A;
    static final String NAME_B;
    private static final String[] strings;

    static {
        String[] temp = new String[30];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = decode(toMaskedChars(""));
        }
        strings = temp;
        arrayType = StringUtil.resolve(decode(toMaskedChars("")));
        listType = StringUtil.resolve(strings[3]);
        NAME_A = arrayType;
        NAME_B = listType;
    }

    /**
     * Convert an argument expression into a known data type.
     *
     * @param scope the current scope
     * @param argument the argument
     * @param allowed the type names the argument may be converted to; may be
     * null in strict mode
     * @param strict True if the strict calculation is required
     * @return the result
     */
    protected static StatusList convertArgument(Scope scope, String argument,
            String[] allowed, boolean strict) {
        ArrayList<Diagnostic> results = new ArrayList<>();
        try {
            Evaluation operand = toArgument(argument, scope, results, strict);
            if (strict && (operand.getValue().getClass() == NullExpression.class
                    || allowed == null)) {
                return new StatusList(collectErrors(results));
            }
            int i = 0;
            while (true) {
                if (i < allowed.length) {
                    String type = allowed[i];
                    try { // Check the candidates
                        if (type.equals(strings[3])) {
                            return new LongResult(operand.asLong(),
                                    collectErrors(results));
                        } else if (type.equals(strings[5])) {
                            return new IntResult(operand.asInt(),
                                    collectErrors(results));
                        } else if (type.equals(strings[14])) {
                            long l = operand.numericValue();
                            if ((l < -128L)
                                    || (l > 127L)) {
                                throw new CodedException(
                                        strings[13] + l + strings[15],
                                        1);
                            } else {
                                return new CharResult(l, collectErrors(results));
                            }
                        } else if (type.equals(strings[4])) {
                            long l = operand.numericValue();
                            if ((l < Integer.MIN_VALUE)
                                    || (l > Integer.MAX_VALUE)) {
                                throw new CodedException(
                                        strings[13] + l + strings[8],
                                        1);
                            } else {
                                return new SignedResult(l, collectErrors(results));
                            }
                        } else if (type.equals(strings[1])) {
                            operand = toArgument(argument, scope, results, false);
                            long l = operand.numericValue();
                            if ((l < 0) || (l > 0xFFFFFFFFL)) {
                                throw new CodedException(
                                        strings[13] + l + strings[9],
                                        1);
                            } else {
                                return new UnsignedResult(l,
                                        collectErrors(results));
                            }
                        } else if (type.equals(strings[10])) {
                            return new DoubleResult(operand.doubleValue(),
                                    collectErrors(results));
                        } else if (type.equals(arrayType)) {
                            Value v = operand.getValue();
                            if (v instanceof ArrayArg) {
                                v = ((ArrayArg) v).unwrap();
                            }
                            if ((v instanceof ElementGroup)
                                    && !((ElementGroup) v).isEmpty()) {
                                if (strict) {
                                    return new StatusList(
                                            collectErrors(results));
                                }
                                Value[] vals = ((ElementGroup) v).getElements();
                                byte[] bytes = new byte[vals.length];
                                for (int j = 0; j < vals.length; j++) {
                                    Value value = vals[j];
                                    if (value instanceof ByteValue) {
                                        long l = ((ByteValue) value)
                                                .longValue();
                                        if ((l < 0L)
                                                || (l > 255L)) {
                                            throw new CodedException(
                                                    strings[12],
                                                    1);
                                        } else {
                                            bytes[j] = ByteUtils
                                                    .unsignedByteToSignedByte(
                                                    (int) l);
                                        }
                                    } else {
                                        throw new CodedException(strings[12],
                                                1);
                                    }
                                }
                                return new ByteArrayResult(bytes,
                                        collectErrors(results));
                            } else if (((v instanceof ElementGroup)
                                    && ((ElementGroup) v).isZeroLength())) {
                                return new ByteArrayResult(new byte[0],
                                        collectErrors(results));
                            } else if ((v instanceof ElementGroup)
                                    && ((ElementGroup) v).isEmpty()) {
                                throw new CodedException(strings[2],
                                        1);
                            }
                            throw new CodedException(strings[7],
                                    1);
                        } else if (type.equals(listType)) {
                            Value v = operand.getValue();
                            if (v instanceof ElementGroup) {
                                if (strict) {
                                    return new StatusList(
                                            collectErrors(results));
                                }
                                if (((ElementGroup) v).isEmpty()) {
                                    return new StatusList(
                                            collectErrors(results));
                                }
                                Value[] vals = ((ElementGroup) v).getElements();
                                String[] sa = new String[vals.length];
                                for (int j = 0; j < vals.length; j++) {
                                    Value value = vals[j];
                                    if (value instanceof StringValue) {
                                        sa[j] = ((StringValue) value)
                                                .stringValue();
                                    } else {
                                        throw new CodedException(strings[6],
                                                1);
                                    }
                                }
                                return new StringArrayResult(sa,
                                        collectErrors(results));
                            } else {
                                throw new CodedException(strings[7],
                                        1);
                            }
                        }
                    } catch (CodedException e) {
                        // Ignore
                    }
                } else {
                    break;
                }
              i++;
            }
            StringBuilder sb = new StringBuilder(100);
            int j = 0;
            while (true) {
                if (j >= allowed.length) {
                    sb.setLength(sb.length() - 1);
                    results.add(new Diagnostic(2,
                            1, strings[11] + sb));
                    break;
                }
                sb.append(allowed[j]).append("");
              j++;
            }
        } catch (CodedException e) {
          results.add(e.toEvalResult());
        }
        return new StatusList(collectErrors(results));
    }

    /**
     * Defines a function i.e. function name and related parameters.
     *
     * @param targetScope the target scope of the this function
     * @param globalScope the global scope
     * @param functionName name of the function
     * @param parameters the parameter to follow the name of the function
     * (optional)
     * @param optLevel the scope to define the function in: 1 the target
     * scope, 2 its parent, 3 the parent of that
     * @param override flag passed to the new function expression
     * @param functionExpression the initial value expression (optional)
     * @param expressionPosition passed on when validating the initial value
     * @param strict tree building strict
     * @return the result list with any encountered error
     */
    public static StatusList defineMember(Scope targetScope,
            Scope globalScope, String functionName, String parameters,
            int optLevel, boolean override, Object functionExpression,
            int expressionPosition, boolean strict) {
        StatusList result;
        String params = parameters;
        if (params == null) {
            params = strings[3];
        }
        ArrayList<Diagnostic> results = new ArrayList<>();
        try {
            Scope belowGlobal = targetScope.getParent();
            Scope global = belowGlobal.getParent();
            FunctionExpression duplicate = global.findVariable(functionName);
            if (duplicate != null) {
                if (optLevel == 3) {
                    if (functionExpression != null) {
                        return assignValue(targetScope, globalScope,
                                functionName, functionExpression,
                                strict);
                    }
                    result = new StatusList(collectErrors(results));
                } else {
                    Diagnostic d = new Diagnostic(2,
                            2,
                            strings[25]
                            + functionName);
                    result = new StatusList(d);
                }
            } else if ((duplicate = belowGlobal.findVariable(functionName))
                    != null) {
                Diagnostic d = new Diagnostic(2,
                        2, strings[27]
                        + functionName);
                result = new StatusList(d);
            } else if ((duplicate = targetScope.findVariable(functionName))
                    != null) {
                Diagnostic d = new Diagnostic(2,
                        2, strings[26]
                        + functionName);
                result = new StatusList(d);
            } else {
                FunctionExpression newFunction = new FunctionExpression(functionName,
                        params, override);
                if (functionExpression != null) {
                    Value arg = toArgument(functionExpression, globalScope,
                            results, strict).getValue();
                    newFunction.validateArguments(arg, results, strict,
                            expressionPosition);
                }
                switch (optLevel) {
                case 1:
                    targetScope.putVariable(functionName, newFunction);
                    break;
                case 2:
                    belowGlobal.putVariable(functionName, newFunction);
                    break;
                case 3:
                    global.putVariable(functionName, newFunction);
                    break;
                default:
                    throw new RuntimeException(strings[24]
                            + optLevel);
                }
                result = new StatusList(collectErrors(results));
            }
        } catch (CodedException e) {
            results.add(e.toEvalResult());
            result = new StatusList(collectErrors(results));
        }
        return result;
    }
    /**
     * Assigning a value to the function expression.
     *
     * @param targetScope the scope where the call is done
     * @param globalScope the global scope
     * @param functionName the name of the function
     * @param functionExpression the expression
     * @param strict strict calculation to be used or not
     * @return the result of the call
     */
    public static StatusList assignValue(Scope targetScope,
            Scope globalScope, String functionName, Object functionExpression,
            boolean strict) {
        StatusList result;
        ArrayList<Diagnostic> results = new ArrayList<>();
        try {
            Evaluation arg = null;
            arg = resolveTarget(targetScope, functionName, functionExpression,
                    strict, results);
            if (arg == null) {
                arg = toArgument(functionExpression, globalScope,
                        results, strict);
            }
            applyValue(targetScope, functionName, arg.getValue(), -1, results,
                    strict);
            result = new StatusList(collectErrors(results));
        } catch (CodedException e) {
  results.add(e.toEvalResult());
            result = new StatusList(collectErrors(results));
  }
        return result;
      }

    private static Evaluation resolveTarget(Scope targetScope,
            String functionName, Object functionExpression, boolean strict,
            ArrayList<Diagnostic> results) throws CodedException {
        Value arg = null;
        if ((functionExpression instanceof String)
            && functionExpression.equals(strings[29])) {
            arg = findEntity(targetScope, functionName, strict, results);
            if (arg instanceof ElementGroup) {
                try {
                    arg = (Value) ((ElementGroup) arg).getElementType()
                                .newInstance();
                } catch (InstantiationException
                         | IllegalAccessException e) {
                }
            }
        }
        Evaluation result = null;
        if (arg != null) {
            result = new Evaluation(arg);
        }
        return result;
    }

    private static Value findEntity(Scope targetScope, String functionName,
            boolean strict, ArrayList<Diagnostic> results)
            throws CodedException {
        Value arg = null;
        String name = functionName;
        if (name != null) {
            if ((name.indexOf('[') > -1) && name.endsWith(String.valueOf(']'))) {
                name = name.substring(0, name.indexOf('['));
            }
            FunctionExpression fe = lookupMember(targetScope, name, strict,
                    results);
            if (fe != null) {
                arg = fe.getExpression();
            }
        }
        return arg;
    }

    /**
     * Checks if the function exists and validates it call arguments.
     *
     * @param targetScope the scope where the call is done
     * @param globalScope the global scope
     * @param functionName the name of the function
     * @param arguments the argument to be validated
     * @param strict strict mode for the calculation
     * @return the result of the call
     */
    public static StatusList applyFunction(Scope targetScope,
            Scope globalScope, String functionName, FunctionMatcher arguments,
            boolean strict) {
        StatusList result;
        ArrayList<Diagnostic> results = new ArrayList<>();
        try {
            ValueSource map = convertDescriptor(arguments);
            FunctionExpression function = lookupMember(targetScope,
                    functionName, strict, results);
            if (function != null) {
                function.validateArguments(map, results, strict,
                        -1);
            }
            result = new StatusList(collectErrors(results));
        } catch (CodedException e) {
            results.add(e.toEvalResult());
            result = new StatusList(collectErrors(results));
        }
        return result;
    }
    /**
     * Checks if an element or function exists.
     *
     * @param targetScope the scope where the call is done
     * @param functionName the name of the function
     * @param strict strict mode for the calculation
     * @return the result of the call, OK or failed
     */
    public static StatusList checkDefined(Scope targetScope,
            String functionName, boolean strict) {
        StatusList result;
        String name = functionName;
        ArrayList<Diagnostic> results = new ArrayList<>();
        if (!name.equals(strings[29])) {
            try {
                boolean array = false;
                int arrayidx = -1;
                if ((name.indexOf('[') > -1) && name.endsWith(String.valueOf(']'))) {
                    arrayidx = (int) toArgument(name.substring(name.indexOf('[')
                            + 1, name.length() - 1), targetScope, results,
                            strict).numericValue();
                    name = name.substring(0, name.indexOf('['));
                    array = true;
                }
                FunctionExpression function = lookupMember(targetScope, name,
                        strict, results);
                if (!checkIndexed(array, function, arrayidx, targetScope,
                        strict)) {
                    throw new CodedException(strings[28],
                            1);
                }
                result = new StatusList(collectErrors(results));
            } catch (CodedException e) {
                results.add(e.toEvalResult());
                result = new StatusList(collectErrors(results));
            }
        } else {
            result = new StatusList(collectErrors(results));
        }
        return result;
    }

    /**
     * Checks if an element exists.
     *
     * @param targetScope the scope where the call is done
     * @param functionName the name of the function
     * @param strict strict calculation required or not
     * @return the result of the call, OK or failed
     */
    public static StatusList checkDefinedElement(Scope targetScope,
        String functionName, boolean strict) {
        StatusList result;
        String name = functionName;
        ArrayList<Diagnostic> results = new ArrayList<>();
        if (!name.equals(strings[29])) {
        try {
            boolean array = false;
            int arrayidx = -1;
            if ((name.indexOf('[') > -1) && name.endsWith(String.valueOf(']'))) {
                arrayidx = (int) toArgument(name.substring(name.indexOf('[')
                          + 1, name.length() - 1), targetScope, results,
                        strict).numericValue();
                name = name.substring(0, name.indexOf('['));
                array = true;
            }
            FunctionExpression function = lookupMember(targetScope, name, strict,
                    results);
            if (!checkIndexed(array, function, arrayidx, targetScope,
                    strict)) {
                throw new CodedException(strings[28],
                      1);
            }
            result = new StatusList(collectErrors(results));
        } catch (CodedException e) {
            results.add(e.toEvalResult());
            result = new StatusList(collectErrors(results));
        }
        } else {
            result = new StatusList(collectErrors(results));
        }
        return result;
    }

    private static boolean checkIndexed(boolean array,
            FunctionExpression function, int arrayidx, Scope targetScope,
            boolean strict) throws CodedException {
        boolean array2 = false;
        if ((function != null)
              && (function.getExpression() instanceof ArrayBase)) {
            if (array) {
                throw new CodedException(MessageFormat.format(strings[22],
                        "") + function.getName(),
                        2);
            }
            array2 = true;
        }
        if (array
              && (function != null)
              && (function.getExpression() instanceof ElementGroup)) {
            String str = function.getExpressionText();
            if ((str.indexOf('[') > -1) && str.endsWith(String.valueOf(
                    ']'))) {
                int len = (int) toArgument(str.substring(str.indexOf('[') + 1,
                        str.length() - 1), targetScope, new ArrayList<
                        >(), strict).numericValue();
                String name = str.substring(0, str.indexOf('['));
                if ((len - 1 < arrayidx) || (arrayidx < 0)) {
                    throw new CodedException(MessageFormat.format(strings[19],
                            String.valueOf(arrayidx)) + function.getName(),
                            2);
                } else if (name.equals(strings[23]) ) {
                    array2 = true;
                }
            }
        }
        return array2;
    }

    /**
     * Binds the byte array values into a function.
     *
     * @param targetScope the scope where the call is done
     * @param functionName the name of the function
     * @param bytes the bytes to be bound to the function expression
     * @param optlevel the expression position passed to the validation
     * @param strict strict calculation required or not
     * @return the result of the call, OK or failed
     */
    public static StatusList bindBytes(Scope targetScope, String functionName,
            byte[] bytes, int optlevel, boolean strict) {
        StatusList result;
        ArrayList<Diagnostic> results = new ArrayList<>();
        applyValue(targetScope, functionName,
                new StringValue(ByteUtils.bytesToString(bytes,
                StandardCharset.ISO_8859_1_CHARSET, false)),
                optlevel, results, strict);
        result = new StatusList(collectErrors(results));
        if (result.hasErrors()) {
            // Retry binding the bytes as an array of byte elements
            results = new ArrayList<>();
            Value[] vals = new Value[bytes.length];
            for (int i = 0; i < vals.length; i++) {
                vals[i] = new ByteValue(ByteUtils.signedByteToUnsignedByte(
                    bytes[i]));
            }
            try {
                applyValue(targetScope, functionName,
                        new ElementGroup(vals, ByteValue.class), optlevel,
                        results, strict);
            } catch (CodedException e) {
                results.add(e.toEvalResult());
            }
            return new StatusList(collectErrors(results));
        }
        return result;
    }

    /**
     * Binds the word array values into a function.
     *
     * @param targetScope the scope where the call is done
     * @param functionName the name of the function
     * @param words the words to be bound to the function expression
     * @param strict strict calculation required or not
     * @return the result of the call, OK or failed
     */
    public static StatusList bindStrings(Scope targetScope,
            String functionName, String[] words, boolean strict) {
        ArrayList<Diagnostic> results = new ArrayList<>();
        Value[] wa = new Value[words.length];
        for (int i = 0; i < wa.length; i++) {
            wa[i] = new StringValue(words[i]);
        }
        try {
            applyValue(targetScope, functionName, new ElementGroup(wa,
                    StringValue.class), -1, results, strict);
        } catch (CodedException e) {
            results.add(e.toEvalResult());
        }
        return new StatusList(collectErrors(results));
    }

    private static void applyValue(Scope targetScope, String functionName,
            Value arg, int optlevel, Collection<Diagnostic> results, boolean strict) {
        try {
            boolean array = false;
            int arrayidx = -1;
            String name = functionName;
            if ((name.indexOf('[') > -1) && name.endsWith(String.valueOf(']'))) {
                name = name.substring(0, name.indexOf('['));
                array = true;
            }
            FunctionExpression f = lookupMember(targetScope, name, strict,
                    results);
            if (f != null) {
                if (array) {
                    if (!(f.getExpression() instanceof ElementGroup)) {
                        throw new CodedException(strings[18]
                                + name, 2);
                    }
                    String str = functionName;
                    arrayidx = (int) toArgument(str.substring(str.indexOf("")
                            + 1, str.length() - 1), targetScope, new ArrayList<
                            >(), strict).numericValue();
                    int len = ((ElementGroup) f.getExpression())
                            .size();
                    if ((arrayidx < 0) || (len <= arrayidx)) {
                        throw new CodedException(MessageFormat.format(strings[19],
                                String.valueOf(arrayidx)) + name,
                                2);
                    }
                }
                if (f.isStrict()) {
                    throw new CodedException(strings[17]
                            + name, 2);
                }
                if (!array) {
                    try {
                        f.validateArguments(arg, results, strict,
                                optlevel);
                    } catch (final ClassCastException e1) {
                        throw new CodedException(strings[16] + name,
                                2);
                    }
                } else {
                    f.validateCall(arg, arrayidx, results, strict,
                            optlevel);
                }
            }
        } catch (final CodedException e) {
            results.add(e.toEvalResult());
        }
    }

    private static FunctionExpression lookupMember(Scope targetScope,
            String functionName, boolean strict, Collection<Diagnostic> results)
            throws CodedException {
        FunctionExpression fe = targetScope.findVariable(functionName);
        final FunctionExpression result;
        if (fe == null) {
            if (strict) {
                // We are not allowed to try outer scopes in strict mode
                results.add(new Diagnostic(1,
                        2, strings[20]
                        + functionName));
                result = null;
            } else {
                fe = targetScope.getParent().findVariable(functionName);
                if (fe == null) {
                    throw new CodedException(strings[21] + functionName,
                          2);
                }
                result = fe; // Expression from parent scope
            }
        } else {
            result = fe;
        }
        return result;
        }

    /**
     * Utility for getting a function expression for given function in the
     * given scope.
     *
     * @param scope the scope to lookup
     * @param name the name of the function
     * @return the expression text or null if not found
     */
    public static String getMemberText(Scope scope, String name) {
        String text;
        try {
            FunctionExpression fe = lookupMember(scope, name, true,
                    new ArrayList<Diagnostic>());
            text = fe == null ? null : fe.getExpressionText();
        } catch (final CodedException e) {
            text = null; // No value to be returned
        }
        return text;
    }

    /**
     * Utility for checking if a function exist in the expected scope.
     *
     * @param expected the expected scope
     * @param name the name of the function
     * @return true if found otherwise false
     */
    public static boolean hasMember(Scope expected, String name) {
        FunctionExpression fe;
        try {
            fe = lookupMember(expected, name, true,
                    new ArrayList<Diagnostic>());
        } catch (final CodedException e) {
            return false; // Nothing to be found in expected scope
        }
        if (fe == null) {
            return false;
        }
        return true;
    }
    /**
     * Looks up the named function and calls reparse on it.
     *
     * @param targetScope current scope
     * @param functionName a function name
     * @param strict true to use strict variable checking
     * @return the status list
     */
    public static StatusList removeMember(Scope targetScope, String functionName,
        boolean strict) {
        StatusList status;
        ArrayList<Diagnostic> results = new ArrayList<>();
        try {
            FunctionExpression var = lookupMember(targetScope, functionName,
                    strict, results);
            if (var != null) {
                var.reparse();
            }
        } catch (CodedException e) {
            results.add(e.toEvalResult());
        }
        status = new StatusList(ArgumentConverter.collectErrors(results));
        return status;
    }

    /**
     * Removes a variable from the scope, or in non-strict mode from the
     * parent scope when the scope does not hold it.
     *
     * @param targetScope current scope
     * @param name name of the variable to be removed
     * @param strict true if strict variable checking shall be used strict
     * @return status list
     */
    public static StatusList checkMemberExists(Scope targetScope, String name,
            boolean strict) {
        StatusList status = null;
        boolean removed = targetScope.removeVariable(name);
        if (!removed) {
            if (strict) {
                status = new StatusList(new Diagnostic[] {new Diagnostic(1,
                        2, strings[20]
                        + name)});
            } else {
                status = targetScope.getParent().removeVariable(name)
                        ? null
                        : new StatusList(new Diagnostic[] {new Diagnostic(2,
                        2, strings[21] + name)});
            }
        }
        if (status == null) {
            return new StatusList(new Diagnostic[0]);
        }
        return status;
    }

    /**
     * Commonly reused operation of argument conversion.
     *
     * @param argument the argument to evaluate
     * @param scope the scope to do the call
     * @param results status for errors
     * @param strict true for strict calculation otherwise false
     * @return the converted argument
     * @throws CodedException if the operation fails
     */
    private static Evaluation toArgument(Object argument, Scope scope,
        Collection<Diagnostic> results, boolean strict)
                throws CodedException {
        if (argument instanceof String) {
            Tokenizer tok = new Tokenizer((String) argument, results,
                    scope);
            TreeBuilder builder = new TreeBuilder(tok.getTokens());
            return strict ? builder.buildStrict() : builder.build();
        } else if (argument instanceof SourceInput) {
            ValueSource matcher =
                    convertDescriptor((SourceInput) argument);
            return new Evaluation(matcher);
      } else {
            throw new CodedException(strings[0]
              +
           argument.getClass().getName(),
                     2);
        }
    }
    /**
     * Converts a function descriptor into interface in different formats (e.g.
     * function matcher).
     *
     * @param argument the argument descriptor
     * @return a value base of the call
     * @throws CodedException if the operation fails
     */
    private static ValueSource convertDescriptor(SourceInput argument)
            throws CodedException {
        if (argument instanceof ClassSource) {
            return new ArrayBase(
                    (ClassSource) argument);
        } else if (argument instanceof FileSource) {
            return new FloatValue(
                    (FileSource) argument);
        } else if (argument instanceof FunctionMatcher) {
            return new ValueBase();
        } else {
            throw new CodedException(strings[0]
                    + argument.getClass().getName(), 2);
        }
    }

    private static Diagnostic[] collectErrors(ArrayList<Diagnostic> results) {
        Diagnostic[] res = new Diagnostic[results.size()];
        results.toArray(res);
        return res;
    }
    /**
     * Splitting arguments into individual parts.
     *
     * @param args the arguments string
     * @return an array of unparsed arguments
     */
    public static String[] splitArguments(String args) {
        if (args == null) {
            return null;
        }
        ArrayList<String> argList = new ArrayList<>();
        int beginIndex = 0;
        int atRoundBracket = 0;
        int atCurlyBracket = 0;
        boolean atQuote = false;
        char lastChar = ' ';
        for (int i = 0; i < args.length(); i++) {
            lastChar = (i > 0 ? args.charAt(i - 1) : args.charAt(0));
            if ((args.charAt(i) == '(') && !atQuote) {
                atRoundBracket++;
            }
            if ((args.charAt(i) == ')') && !atQuote) {
                atRoundBracket--;
            }
            if ((args.charAt(i) == '{') && !atQuote) {
                atCurlyBracket++;
            }
            if ((args.charAt(i) == '}') && !atQuote) {
                atCurlyBracket--;
            }
            if (args.charAt(i) == '"') {
                // Check if the quote is escaped
                if (lastChar == '\\') {
                    // Since the quote is escaped it shall be ignored
                } else {
                    atQuote = !atQuote;
                }
            }
            if ((args.charAt(i) == ',') && (atRoundBracket == 0)
                    && (atCurlyBracket == 0) && (!atQuote)) {
                String arg = args.substring(beginIndex, i);
                argList.add(arg);
                beginIndex = i + 1;
            }

        }
        if (args.endsWith(",")) {
            argList.add("");
        } else {
            String arg = args.substring(beginIndex, args.length());
            argList.add(arg);
        }
        if (argList.size() == 0) {
            return null;
        }
        String[] suppliedArguments = new String[argList.size()];
        for (int i0 = 0; i0 < suppliedArguments.length; i0++) {
            suppliedArguments[i0] = argList.get(i0);

        }
        return suppliedArguments;
    }

    // Strings are stored XOR-masked; a single character carries an extra mask.
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 47;
                break;
            case 1:
                key = 1;
                break;
            case 2:
                key = 20;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 74;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
