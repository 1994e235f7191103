/*
 * Static validation helpers for script parameter values and rule rows. Each check either returns
 * normally, throws ParamException for a hard failure, or throws MultiValueException carrying
 * collected warnings. The rule checks unescape row columns through ParamTable, break them into
 * parts, run each part through a StrictEvaluator method, and then walk the returned Diagnostic
 * array by severity. Severity 2 diagnostics stop the check at once with a ParamException built
 * with code -2; in the switch-based checks this happens only for the handled codes. Severity 1
 * diagnostics are gathered and thrown together only after every part has been evaluated.
 * User-facing texts come from the messages table that the static initializer fills once when the
 * class loads.
 */
package com.sonyericsson.cs.ma.scripting.context.params;

import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma.expression.Diagnostic;
import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma.expression.StatusList;
import com.sonyericsson.cs.ma.expression.StrictEvaluator;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma3.service.response.ResponseException;
import com.sonyericsson.cs.ma3.service.response.ResponseItem;
import com.sonyericsson.cs.ma3.service.response.ResponseParser;

import com.sonyericsson.cs.ma.params.KeyedValueRow;
import com.sonyericsson.cs.ma.params.PairRow;
import com.sonyericsson.cs.ma.params.ParamException;
import com.sonyericsson.cs.ma.params.ParamRecord;
import com.sonyericsson.cs.ma.params.ParamTable;
import com.sonyericsson.cs.ma.params.ScriptRowAccount;
import com.sonyericsson.cs.ma.params.StringUtil;

import java.util.Arrays;

/**
 * Holds only static members, so there is no per-instance state and callers invoke the checks
 * directly on the class.
 */
public class ParamWriter {
    /**
     * Validates a multi-value parameter by splitting values with StrictEvaluator.splitNames and
     * running checkResultText on each piece against expectedTypes. A null or empty split result,
     * or any empty piece, is rejected with a ParamException carrying code -1. A ParamException
     * from a piece propagates immediately. A MultiValueException from a piece has its warning
     * copied into one combined exception under key, which is thrown only if it holds something
     * after the loop.
     */
    public static void checkEachValue(Scope functionScope, String key, String values, String[] expectedTypes) throws ParamException,
            MultiValueException {
        if (values.lastIndexOf("") == -1 + values.length()) {
            throw new ParamException(messages[19] + key
                    + messages[22], -1);
        }
        String[] splittedArray = StrictEvaluator.splitNames(values);
        // splitNames may return null or no names, and both are treated as a missing value rather
        // than looping over nothing.
        if (splittedArray == null || splittedArray.length == 0) {
            throw new ParamException(messages[19] + key
                    + messages[22], -1);
        }

        // Created before the loop so warnings from every piece land in the same exception.
        MultiValueException localMultiValueException = new MultiValueException(messages[19] + key
                + messages[21]);
        int m = splittedArray.length;

        for (int k = 0; k < m; k++) {
            if (splittedArray[k].length() == 0) {
                throw new ParamException(messages[19] + key
                        + messages[22], -1);
            }
            try {
                // checkResultText throws MultiValueException only after scanning all diagnostics
                // of this piece, and catching it here lets the loop continue with later pieces.
                checkResultText(functionScope, key, splittedArray[k],
                        expectedTypes);
            } catch (MultiValueException e) {
                localMultiValueException.addValue(key,
                        e.getValue(key));
            }
        }

        // Warnings are reported only after every piece passed without a hard error.
        if (localMultiValueException.getSize() > 0) {
            throw localMultiValueException;
        }
    }

    /**
     * Checks a FieldRule whose name column may list several names and whose value column, when
     * present, lists one value per name. A rule with values and a min count other than -1 is
     * rejected before any evaluation, and so is a rule with more than one name and a min or max
     * count other than -1. Each name is passed with its paired value (or null), the field name,
     * mode, strict flag and limit to StrictEvaluator.evaluateWith, and the diagnostics are mapped
     * by code to message prefixes.
     */
    public static void checkFieldRule(FieldRule rule, Scope functionScope)
        throws ParamException, MultiValueException {
        String name = ParamTable.unescape(rule.getNames());
        String values = ParamTable.unescape(rule.getValues());

        // itemValues stays null when the value column is absent; the loop then passes null values,
        // and the count match check below is skipped.
        String[] itemValues = (String[]) null;
        int valueCount = 0;

        if (values != null) {
            itemValues = StrictEvaluator.splitNames(values);
            valueCount = itemValues.length;
        }

        if (valueCount > 0 && rule.getMinCount() != -1) {
            throw new ParamException(messages[38], -1);
        }

        String[] nameParts = name.split("", -1);
        int i = nameParts.length;

        if (i > 1 && (rule.getMinCount() != -1)) {
            throw new ParamException(messages[39], -1);
        }

        if (i > 1 && (rule.getMaxCount() != -1)) {
            throw new ParamException(messages[43], -1);
        }

        // When values are given there must be exactly one per name; for example, two names with
        // three values fails here, which also keeps itemValues[j] in range in the loop.
        if (itemValues != null && i != valueCount) {
            throw new ParamException(messages[35], -1);
        }

        MultiValueException mve = new MultiValueException(messages[46]);

        for (int j = 0; j < i; j++) {
            String singleName = nameParts[j];
            String singleValue;
            if (itemValues == null) {
                singleValue = (String) null;
            } else {
                singleValue = itemValues[j];
            }
            if (singleName.length() == 0) {
                throw new ParamException(messages[47], -1);
            }

            // A null value is allowed because no value column was given, but an empty value piece
            // is not.
            if (singleValue != null && singleValue.length() == 0) {
                throw new ParamException(messages[41], -1);
            }

            StatusList list = StrictEvaluator.evaluateWith(functionScope, singleName,
                    rule.getFieldName(), rule.getMode(),
                    rule.isStrict(), singleValue, rule.getLimit());
            // A null StatusList or a null status array means there is nothing to report for this
            // name, so the next name is checked.
            if (list == null) {
                continue;
            }
            Diagnostic[] statuses = list.getStatuses();
            if (statuses == null) {
                continue;
            }
            for (int k = 0; k < statuses.length; k++) {
                // Severity 2 with codes 1 to 4 aborts with code -2 and a prefix chosen per code;
                // any other code falls through and is ignored.
                if (statuses[k].getSeverity() == 2) {
                    switch (statuses[k].getCode()) {
                    case 3:
                        throw new ParamException(messages[36]
                                + statuses[k].getMessage(), -2);
                    case 2:
                        throw new ParamException(messages[45]
                                + statuses[k].getMessage(), -2);
                    case 4:
                        throw new ParamException(messages[42]
                                + statuses[k].getMessage(), -2);
                    case 1:
                        throw new ParamException(messages[27]
                                + statuses[k].getMessage(), -2);
                    default:
                        break;
                    }
                } else if (statuses[k].getSeverity() == 1) {
                    // Severity 1 warnings with codes 1 to 4 are recorded under a per-code message
                    // key, and other codes are dropped.
                    switch (statuses[k].getCode()) {
                    case 4:
                        mve.addValue(messages[37],
                                statuses[k].getMessage());
                        break;
                    case 3:
                        mve.addValue(messages[40],
                                statuses[k].getMessage());
                        break;
                    case 1:
                        mve.addValue(messages[9],
                                statuses[k].getMessage());
                        break;
                    case 2:
                        mve.addValue(messages[44],
                                statuses[k].getMessage());
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        // Warnings from all names are thrown together only once the loop finished without a hard
        // error.
        if (mve.getSize() > 0) {
            throw mve;
        }
    }

    /**
     * Evaluates scriptText against the accepted types and turns the diagnostics into exceptions.
     * The first severity 2 status throws ParamException code -2 with name and that status message,
     * whatever its code. Severity 1 messages are concatenated without a separator, in array order,
     * and if any text was collected a single MultiValueException holding it under name is thrown.
     * A severity 2 status after earlier warnings still throws ParamException, so those warnings
     * are not reported.
     */
    public static void checkResultText(Scope functionScope, String name,
            String scriptText, String[] acceptedTypes) throws ParamException,
            MultiValueException {
        StatusList list = StrictEvaluator.evaluateList(functionScope,
                scriptText, acceptedTypes);
        String warnings = "";

        if (list == null) {
            return;
        }

        Diagnostic[] statuses = list.getStatuses();
        if (statuses == null) {
            return;
        }

        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].getSeverity() == 2) {
                throw new ParamException(messages[19] + name
                        + messages[20] + statuses[i].getMessage(), -2);
            }
            if (statuses[i].getSeverity() == 1) {
                warnings = warnings + statuses[i].getMessage();
            }
        }

        // Only a non-empty joined warning text raises the warning exception.
        if (warnings == null || warnings.length() <= 0) {
            return;
        }

        MultiValueException mve = new MultiValueException(
                messages[19] + name + messages[21]);

        mve.addValue(name, warnings);
        throw mve;
    }

    /**
     * Accepts value only if List.contains finds an equal element in params, and a null params
     * array disables the check. On failure the message names the value and the parameter and lists
     * every allowed value through joinValues.
     */
    public static void requireOneOf(String[] params, String value, String name)
            throws ParamException {
        if (params == null) {
            return;
        }

        if (Arrays.asList(params).contains(value)) {
            return;
        }

        throw new ParamException(messages[3] + value
                + messages[2] + name + messages[5]
                + messages[4] + joinValues(params));
    }

    /**
     * Joins the strings with the separator entry placed only between neighbours, so {a, b, c}
     * gives a, separator, b, separator, c; an empty array gives an empty result.
     */
    private static String joinValues(String[] strings) {
        int i = strings.length;
        StringBuilder sb = new StringBuilder();

        for (int j = 0; j < i; j++) {
            sb.append(strings[j]);

            // The j < i - 1 test keeps the separator off the end of the list.
            if (j < i - 1) {
                sb.append(messages[6]);
            }
        }

        return sb.toString();
    }

    /**
     * Maps a boolean to the two canonical text forms held at messages[0] and messages[1];
     * isTrueString and requireBooleanString compare against the same entries, so all three stay
     * consistent.
     */
    public static String booleanToString(boolean b) {
        String result;
        if (b) {
            result = messages[0];
        } else {
            result = messages[1];
        }

        return result;
    }

    /**
     * Only an exact, case-sensitive match with the true form counts; null and any other text give
     * false.
     */
    public static boolean isTrueString(String s) {
        boolean result;
        if (s == null) {
            result = false;
        } else {
            result = s.equals(messages[0]);
        }

        return result;
    }

    /**
     * Rejects null and zero-length values only, so a value made of spaces passes.
     */
    public static void requireNotEmpty(String name, String value)
            throws ParamException {
        if (value == null || (value.length() == 0)) {
            throw new ParamException(messages[19] + name
                    + messages[24]);
        }
    }

    /**
     * Counterpart of requireNotEmpty: throws when value is set, with a message naming keyName and
     * name, and returns quietly for null or zero-length values.
     */
    public static void rejectNotEmpty(String name, String keyName, String value)
            throws ParamException {
        if ((value == null) || (value.length() == 0)) {
            // do nothing
        } else {
            throw new ParamException(messages[19] + keyName
                    + messages[25] + name + messages[26]);
        }
    }

    /**
     * Accepts only the exact true or false form produced by booleanToString, and the error lists
     * both forms; value must not be null, since equals is called on it.
     */
    public static void requireBooleanString(String name, String value)
            throws ParamException {
        if (value.equals(messages[0])) {
            return;
        } else {
            if (value.equals(messages[1])) {
                return;
            }
        }

        throw new ParamException(messages[19] + name
                + messages[33] + messages[32]
                + messages[0] + messages[34]
                + messages[1],
                -2);
    }

    /**
     * Uses Integer.parseInt only as a check and drops the result. Values outside the int range,
     * such as 2147483648, surrounding spaces and null all fail with the same message, since
     * parseInt throws NumberFormatException for each of them.
     */
    public static void requireInteger(String name, String value)
            throws ParamException {
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ParamException(messages[19] + name
                    + messages[23]);
        }
    }

    /**
     * Rejects null up front, then checks every piece of the split value. An empty piece throws
     * with code -1, and a piece that is not an int throws with its one-based position, so a
     * failing third piece reports 3.
     */
    public static void requireIntegerList(String name, String value)
            throws ParamException {
        if (value == null) {
            throw new ParamException(messages[19] + name
                    + messages[50], -1);
        }

        String[] pieces = value.split("", -1);

        for (int i = 0; i < pieces.length; i++) {
            String s = pieces[i];

            if (s.length() == 0) {
                throw new ParamException(messages[19]
                        + name + messages[50], -1);
            }

            try {
                Integer.parseInt(s);
            } catch (NumberFormatException e) {
                // i + 1 turns the zero-based index into the position shown to the user.
                throw new ParamException(messages[19]
                        + name + messages[49]
                        + (i + 1) + messages[48]);
            }
        }
    }

    /**
     * Same shape as the first part of requireIntegerList: null or any empty piece fails with one
     * message, but piece content is not parsed.
     */
    public static void requireNonEmptyChars(String name, String value)
            throws ParamException {
        if (value == null) {
            throw new ParamException(messages[19] + name
                    + messages[30], -1);
        }

        String[] tokens = value.split("", -1);

        for (int i = 0; i < tokens.length; i++) {
            String s = tokens[i];

            if (s.length() == 0) {
                throw new ParamException(messages[19] + name
                        + messages[30], -1);
            }
        }
    }

    /**
     * Variant of checkResultText for one expected type that filters by code. Only severity 2 with
     * code 1 or 2 throws, and only severity 1 with code 1 or 2 is recorded, each warning as its
     * own addValue under name rather than one joined string. The MultiValueException is built
     * before evaluation but thrown only if something was added.
     */
    public static void checkStringResult(Scope functionScope, String name,
            String scriptText, String expectedType) throws ParamException,
            MultiValueException {
        MultiValueException mve = new MultiValueException(
                messages[19] + name + messages[21]);

        // The single type is wrapped in a one-element array to fit evaluateList.
        StatusList list = StrictEvaluator.evaluateList(functionScope,
                scriptText, new String[] { expectedType });

        if (list == null) {
            return;
        }

        Diagnostic[] statuses = list.getStatuses();
        if (statuses == null) {
            return;
        }

        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].getSeverity() == 2) {
                switch (statuses[i].getCode()) {
                case 1:
                    throw new ParamException(messages[19] + name
                            + messages[20]
                            + statuses[i].getMessage(), -2);
                case 2:
                    throw new ParamException(messages[19] + name
                            + messages[20]
                            + statuses[i].getMessage(), -2);
                default:
                    break;
                }
            } else if (statuses[i].getSeverity() == 1) {
                switch (statuses[i].getCode()) {
                case 1:
                    mve.addValue(name, statuses[i].getMessage());
                    break;
                case 2:
                    mve.addValue(name, statuses[i].getMessage());
                    break;
                default:
                    break;
                }
            }
        }

        if (mve.getSize() > 0) {
            throw mve;
        }
    }

    /**
     * Same flow as checkResultText, but evaluation goes through StrictEvaluator.evaluateCode with
     * the int acceptedNode instead of a type list. Any severity 2 status throws, and severity 1
     * messages are joined into one warning under name.
     */
    public static void checkIntResult(Scope functionScope, String name,
            String scriptText, int acceptedNode) throws ParamException,
            MultiValueException {
        String warnings = "";
        StatusList list = StrictEvaluator.evaluateCode(functionScope,
                scriptText, acceptedNode);

        if (list == null) {
            return;
        }

        Diagnostic[] statuses = list.getStatuses();
        if (statuses == null) {
            return;
        }

        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].getSeverity() == 2) {
                throw new ParamException(messages[19] + name
                        + messages[20] + statuses[i].getMessage(), -2);
            }
            if (statuses[i].getSeverity() == 1) {
                warnings += statuses[i].getMessage();
            }
        }

        if (warnings != null && warnings.length() > 0) {
            MultiValueException mve = new MultiValueException(
                    messages[19] + name + messages[21]);
            mve.addValue(name, warnings);
            throw mve;
        }
    }

    /**
     * Checks each part of a KeyedValueRow key with StrictEvaluator.evaluate in functionScope. An
     * empty part stops with code -1, severity 2 codes 1 and 2 throw with the same prefix, and
     * severity 1 codes 1 and 2 are gathered under one message key and thrown after all parts.
     * checkPartRule repeats this logic, so the two must change together to keep the same
     * behaviour.
     */
    public static void checkCharRule(KeyedValueRow rule, Scope functionScope)
            throws ParamException, MultiValueException {
        String name = ParamTable.unescape(rule.getKey());
        String[] tokens = name.split("", -1);
        int i = tokens.length;

        if (name.lastIndexOf("") == -1 + name.length()) {
            throw new ParamException(messages[28], -1);
        }

        // Created before the loop so warnings from every part accumulate in one exception.
        MultiValueException mve = new MultiValueException(messages[29]);

        for (int j = 0; j < i; j++) {
            String part = tokens[j];

            if (part.length() == 0) {
                throw new ParamException(messages[28], -1);
            }

            // Each part is evaluated on its own, so an error in one part stops the method before
            // later parts are looked at.
            StatusList list = StrictEvaluator.evaluate(functionScope, part);

            if (list == null) {
                continue;
            }

            Diagnostic[] statuses = list.getStatuses();
            if (statuses == null) {
                continue;
            }

            for (int k = 0; k < statuses.length; k++) {
                if (statuses[k].getSeverity() == 2) {
                    switch (statuses[k].getCode()) {
                        case 2:
                            throw new ParamException(messages[27]
                                    + statuses[k].getMessage(), -2);
                        case 1:
                            throw new ParamException(messages[27]
                                    + statuses[k].getMessage(), -2);
                        default:
                            break;
                    }
                } else if (statuses[k].getSeverity() == 1) {
                    switch (statuses[k].getCode()) {
                        case 2:
                            mve.addValue(messages[9], statuses[k].getMessage());
                            break;
                        case 1:
                            mve.addValue(messages[9], statuses[k].getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (mve.getSize() > 0) {
            throw mve;
        }
    }

    /**
     * Same part-by-part evaluation as checkCharRule, applied to the unescaped owner key of a
     * ScriptRowAccount, with identical messages, codes and warning handling.
     */
    public static void checkPartRule(ScriptRowAccount rule, Scope functionScope)
            throws ParamException, MultiValueException {
        String name = ParamTable.unescape(rule.getOwnerKey());
        String[] tokens = name.split("", -1);
        int i = tokens.length;

        if (name.lastIndexOf("") == -1 + name.length()) {
            throw new ParamException(messages[28], -1);
        }

        MultiValueException mve = new MultiValueException(messages[29]);

        for (int j = 0; j < i; j++) {
            String part = tokens[j];

            if (part.length() == 0) {
                throw new ParamException(messages[28], -1);
            }

            StatusList list = StrictEvaluator.evaluate(functionScope, part);

            if (list == null) {
                continue;
            }

            Diagnostic[] statuses = list.getStatuses();
            if (statuses == null) {
                continue;
            }

            for (int k = 0; k < statuses.length; k++) {
                if (statuses[k].getSeverity() == 2) {
                    switch (statuses[k].getCode()) {
                        case 2:
                            throw new ParamException(messages[27]
                                    + statuses[k].getMessage(), -2);
                        case 1:
                            throw new ParamException(messages[27]
                                    + statuses[k].getMessage(), -2);
                        default:
                            break;
                    }
                } else if (statuses[k].getSeverity() == 1) {
                    switch (statuses[k].getCode()) {
                        case 2:
                            mve.addValue(messages[9], statuses[k].getMessage());
                            break;
                        case 1:
                            mve.addValue(messages[9], statuses[k].getMessage());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        if (mve.getSize() > 0) {
            throw mve;
        }
    }

    /**
     * Validates the six columns of a ParamRecord according to the type in the fourth column,
     * compared case-insensitively with the entries at messages[11] and messages[16]. Both types
     * check the first column against messages[10]. The messages[16] type also requires the third
     * and sixth columns and checks the second when present, while the messages[11] type also
     * requires the fifth. Any other type passes unchecked. Because checkResultText may throw
     * MultiValueException, the first column with warnings ends the method and later columns are
     * not examined.
     */
    public static void checkNodeRule(ParamRecord rule, Scope functionScope)
            throws ParamException, MultiValueException {
        String oneStep = ParamTable.unescape(rule.getFirst());
        String twoStep = ParamTable.unescape(rule.getSecond());
        String threeStep = ParamTable.unescape(rule.getThird());
        String type = ParamTable.unescape(rule.getFourth());
        String state = ParamTable.unescape(rule.getFifth());
        String output = ParamTable.unescape(rule.getSixth());

        // A required column that is null throws a ParamException naming the type and the column
        // before any evaluation is attempted.
        if (type.equalsIgnoreCase(messages[11]) || type.equalsIgnoreCase(messages[16])) {
            if (oneStep == null) {
                throw new ParamException(messages[12] 
               + type + messages[8] 
               + messages[7] + 
               messages[18]);
            }
            checkResultText(functionScope, messages[7], oneStep,
                    new String[] { messages[10] });
        }

        if (type.equalsIgnoreCase(messages[16])) {
            if (threeStep == null) {
                throw new ParamException(messages[12] 
               + type + messages[8] 
               + messages[13] 
               + messages[18]);
            }

            checkResultText(functionScope, messages[13], threeStep,
                    new String[] { messages[10] });

            // The second column is optional and is evaluated only when present.
            if (twoStep != null) {
                checkResultText(functionScope, messages[17], twoStep,
                        new String[] { messages[10] });
            }

            if (output == null) {
                throw new ParamException(messages[12] 
               + type + messages[8] 
               + messages[15] 
               + messages[18]);
            }

            // The accepted type for the sixth column is produced by StringUtil.parseText from a
            // message entry rather than being passed directly.
            checkResultText(functionScope, messages[15], output,
                    new String[] { StringUtil.parseText(messages[14]) });
        }

        if (type.equalsIgnoreCase(messages[11])) {
            if (state == null) {
                throw new ParamException(messages[12] 
                        + type + messages[8] 
                        + messages[9] 
                        + messages[18]);
            }

            // The fifth column is checked against the same parsed type as the sixth column of the
            // other type.
            checkResultText(functionScope, messages[9], state,
                    new String[] { StringUtil.parseText(messages[14]) });
        }
    }

    /**
     * Pairs each name part of the primary column with the value at the same index from the
     * secondary column, which is split by StrictEvaluator.splitNames, and evaluates each pair with
     * StrictEvaluator.evaluateValue. The name and value counts must match, so a null secondary
     * column (count 0) is rejected when the name yields any parts. Severity 2 codes 2 and 1 throw
     * with different prefixes, and severity 1 codes 1 and 2 are gathered and thrown after the
     * loop.
     */
    public static void checkLookupRule(PairRow rule, Scope functionScope)
            throws ParamException, MultiValueException {
        boolean bool = ParamTable.enabledFlag;
        String paramName = ParamTable.unescape(rule.getPrimary());
        String valueName = ParamTable.unescape(rule.getSecondary());
        String[] paramValues = (String[]) null;
        int valueCount;
        int i;

        if (valueName != null) {
            paramValues = StrictEvaluator.splitNames(valueName);
            valueCount = paramValues.length;
        } else {
            valueCount = 0;
        }

        String[] nameParts = paramName.split("", -1);
        i = nameParts.length;

        // The equal-count rule makes paramValues[j] valid in the loop below, and it is checked
        // before the empty-part checks.
        if (i != valueCount) {
            throw new ParamException(messages[35], -1);
        }

        if (paramName.lastIndexOf("") == -1 + paramName.length()) {
            throw new ParamException(messages[47], -1);
        }

        MultiValueException mve = new MultiValueException(
                messages[46]);

        for (int j = 0; j < i; j++) {
            String singleName = nameParts[j];

            String singleValue = paramValues[j];

            if (singleName.length() == 0) {
                throw new ParamException(messages[47], -1);
            }

            // Unlike checkFieldRule, a value is mandatory for every name here, and an empty value
            // piece is rejected.
            if (singleValue.length() == 0) {
                throw new ParamException(messages[41], -1);
            }

            StatusList list = StrictEvaluator.evaluateValue(functionScope,
                    singleName, paramValues[j]);

            if (list == null) {
                continue;
            }

            Diagnostic[] statuses = list.getStatuses();

            if (statuses == null) {
                continue;
            }

            for (int k = 0; k < statuses.length; k++) {
                if (statuses[k].getSeverity() == 2) {
                    switch (statuses[k].getCode()) {
                    case 2:
                        throw new ParamException(messages[45]
                                + statuses[k].getMessage(), -2);
                    case 1:
                        throw new ParamException(messages[27]
                                + statuses[k].getMessage(), -2);
                    default:
                        break;
                    }
                } else if (statuses[k].getSeverity() == 1) {
                    switch (statuses[k].getCode()) {
                    case 1:
                        mve.addValue(messages[9],
                                statuses[k].getMessage());
                        break;
                    case 2:
                        mve.addValue(messages[44],
                                statuses[k].getMessage());
                        break;
                    default:
                        break;
                    }
                }
            }
        }

        // Warnings from all pairs are thrown only after every pair was evaluated without a hard
        // error.
        if (mve.getSize() > 0) {
            throw mve;
        }

        if (Callable.evaluating) {
            ParamTable.enabledFlag = !bool;
        }
    }

    /**
     * Parses a response with ResponseParser and rejects it with code -1 naming the first item
     * whose code is -1; a null item array is accepted. A ResponseException from parsing is
     * rethrown as a ParamException that carries its message.
     */
    public static void checkServiceResponse(String response)
            throws ParamException {
        try {
            ResponseItem[] items = ResponseParser.parse(response);

            if (items == null) {
                return;
            }

            for (int i = 0; i < items.length; i++) {
                if (items[i].getCode() == -1) {
                    throw new ParamException(
                            messages[31]
                                    + items[i].getName(), -1);
                }
            }
        } catch (ResponseException e) {
            // The ResponseException is not passed on as a cause, so only its message reaches the
            // caller.
            throw new ParamException(e.getMessage());
        }
    }

    /**
     * Message texts looked up by position throughout the class; they are concatenated into errors
     * and compared with equals, so their order must match the indexes used above.
     */
    private static final String[] messages;

    static {
        // Each stored entry is converted through decode, keeping its index.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                ""
        };
        String[] pool = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            pool[i] = decode(encoded[i]);
        }
        // The field is assigned once every entry is converted, so the methods see the finished
        // table.
        messages = pool;
    }

    // Message texts are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        // Works on a char copy, so the input string is left unchanged; position i picks its value
        // by i % 5, so index 7 gives remainder 2 and uses 34.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 10;
                break;
            case 1:
                key = 92;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 86;
                break;
            default:
                key = 123;
                break;
            }
            // The cast back to char is needed because char ^ int yields an int, and applying the
            // same value twice restores the character.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal message texts share one String instance.
        return new String(chars).intern();
    }

}
