/*
 * Parses text into key/value pairs and stores them in a Hashtable shared by all methods and
 * subclasses. Items are split on unescaped item separators, and each item is split into key and
 * value. The value is unescaped, checked for length, key (checkKey), reserved words and emptiness,
 * and then handed to the subclass's store. If the table was empty, parsed pairs are buffered in
 * values only for the duration of parse, so commit can validate them. serialize and encodeKeys
 * write the current contents back out as text.
 */
package com.sonyericsson.cs.ma.params;

import com.sonyericsson.cs.ma.scripting.context.MultiValueException;
import com.sonyericsson.cs.ma.expression.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class ParamTable
{
    /**
     * Escape character, used to qualify any embedded key/value pair separators in the value.
     */
    public static final char escapeChar = '\\';
    public static final String keyValueSeparator = "";
    public static final String pairSeparator = "";
    public static final String itemSeparator = "";
    /**
     * Compared with the unescaped value in parse: 100 characters pass, 101 throw.
     */
    public static final int maxValueLength = 100;
    public static final String defaultValue;
    public static final String emptyText = "";
    public static final String emptyMarker = "";
    public static final String emptyFiller = "";
    public static final String nameKeyOne;
    public static final String nameKeyTwo;
    public static final String nameKeyThree;
    protected Hashtable<String, String> values;  // Stored parameter values
    /**
     * Set through setParent; not read anywhere in this class.
     */
    protected Scope parent;
    /**
     * When true, a store failure during parse of an empty table is rethrown at once instead of
     * only being deferred.
     */
    public static boolean enabledFlag;
    private static final String[] messages;
    
    static
    {
        nameKeyTwo = decode("");
        nameKeyThree = decode("");
        defaultValue = decode("");
        nameKeyOne = decode("");
        messages = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }
    
    // Strings are stored XOR-masked with a five-character key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length)
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 67;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 21;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
    
    public ParamTable()
    {
        this.values = new Hashtable<String, String>();
    }
    
    /**
     * Each row passes through putValue, so rows with a null name or value are dropped.
     */
    public ParamTable(DataScriptRowParamValue[] values)
    {
        this.values = new Hashtable<String, String>();
        for (int i = 0; i < values.length; i++) {
            putValue(values[i].aParamName, values[i].aParamValue);
        }
    }
    
    /**
     * Hashtable key order is unspecified, so entry order varies; values are written as stored,
     * without escaping, with a separator only between entries.
     */
    public final String serialize()
    {
        StringBuilder buffer = new StringBuilder();
        Enumeration<String> keys = this.values.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            String value = this.values.get(key);
            buffer.append(key);
            buffer.append(pairSeparator);
            buffer.append(value);
            if (keys.hasMoreElements()) {
                buffer.append(itemSeparator);
            }
        }
        return buffer.toString();
    }
    
    /**
     * Walks the given keys in order and skips absent ones; the final setLength drops the trailing
     * per-entry suffix after the last entry.
     */
    protected String encodeKeys(String[] keys)
    {
        StringBuilder buffer = new StringBuilder(1000);
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (hasKey(key)) {
                buffer.append(new StringBuilder(String.valueOf(key)).append("").toString());
                buffer.append(lookup(key));
                buffer.append("");
            }
        }
        if (buffer.length() > 0) {
            buffer.setLength(buffer.length() - "".length());
        }
        return buffer.toString();
    }
    
    public Hashtable<String, String> parse(String text)
            throws ParamException, MultiValueException
    {
        String[] items = split(text);
        // Records whether the table started empty; this decides whether parsed pairs are buffered
        // and returned, or result stays null.
        boolean emptyBuffer = this.values.isEmpty();
        Vector deferred = new Vector();
        Hashtable result = emptyBuffer ? new Hashtable() : null;
        // Collects multi-value failures from store so every item is processed before one combined
        // exception is thrown.
        MultiValueException multiValueError = new MultiValueException(messages[3]);
        try {
            for (int i = 0; i < items.length; i++) {
                if (items[i].indexOf(pairSeparator) != -1) {
                    // Only the first token is used as the key; the value is the rest of the item
                    // after skipping one character past the key, so it may contain further
                    // separators.
                    StringTokenizer st = new StringTokenizer(items[i], pairSeparator);
                    String key = st.nextToken();
                    // An item with a key but nothing after the separator is rejected.
                    if (!st.hasMoreTokens()) {
                        throw new ParamException(
                                new StringBuilder(messages[4]).append(key).append(messages[1]).toString());
                    }
                    String value = unescape(items[i].substring(key.length() + 1));
                    if (value.length() > maxValueLength) {
                        throw new ParamException(messages[5]);
                    }
                    checkKey(key);
                    validateValue(key, value);
                    // Unescape never returns null for a non-null item, so in practice only the
                    // empty value triggers this.
                    if ((value == null) || (value.equals(""))) {
                        throw new ParamException(messages[0]);
                    }
                    // When the table started empty, a failed store is remembered and retried after
                    // all items are read, in case it depends on later pairs; otherwise the failure
                    // aborts the parse.
                    try {
                        store(key, value);
                    } catch (ParamException e) {
                        if (emptyBuffer) {
                            deferred.add(new String[] { key, value });
                            if (enabledFlag) {
                                throw e;
                            }
                        } else {
                            throw e;
                        }
                    } catch (MultiValueException e) {
                        // The pair is still buffered below, so commit sees it even though its
                        // store reported multiple values.
                        multiValueError.addValue(key, e.getValue(key));
                    }
                    if (emptyBuffer) {
                        putValue(key, value);
                        result.put(key, value);
                    }
                } else {
                    // An item without a pair separator cannot be split into key and value.
                    throw new ParamException(messages[2]);
                }
            }
            // Entries rejected while the table was empty are stored again once all entries are read
            for (int i = 0; i < deferred.size(); i++) {
                // A retry that fails again throws, and the finally block still clears the buffer.
                store(((String[]) deferred.get(i))[0], ((String[]) deferred.get(i))[1]);
            }
            // Runs after all stores, so subclass checks see every buffered pair.
            commit();
        } finally {
            // Clearing in finally ensures a table that started empty is empty again on both
            // success and failure.
            if (emptyBuffer) {
                this.values.clear();
            }
        }
        // Thrown only after commit succeeds, in which case result is not returned.
        if (multiValueError.getSize() > 0) {
            throw multiValueError;
        }
        return result;
    }
    
    public boolean isReadOnly()
    {
        return false;
    }
    
    public void parseFrom(String textInput, String encoding)
            throws ParamException, MultiValueException
    {
        // The encoding argument is not used; the text is parsed as given.
        parse(textInput);
    }
    
    protected abstract void checkKey(String paramString)
            throws ParamException;
    
    private void validateValue(String key, String value)
            throws ParamException
    {
        // Only the key stored in messages[8] gets the reserved-word check against
        // ReservedWordChecker.
        if ((key.equals(messages[8])) && (ReservedWordChecker.getInstance().isReserved(value))) {
            throw new ParamException(new StringBuilder(messages[7]).append(value).append(messages[6]).toString());
        }
    }
    
    protected abstract void commit()
            throws ParamException, MultiValueException;
    
    /**
     * Unlike get, which returns null for a missing key, lookup returns defaultValue.
     */
    protected String lookup(String key)
    {
        if (this.values.containsKey(key)) {
            return (String)this.values.get(key);
        }
        return defaultValue;
    }
    
    public String get(String key)
    {
        return (String)this.values.get(key);
    }
    
    protected boolean hasKey(String key)
    {
        return this.values.containsKey(key);
    }
    
    protected void putValue(String key, String value)
    {
        // Hashtable rejects null keys and values, so nulls are dropped silently here rather than
        // throwing.
        if ((key != null) && (value != null)) {
            this.values.put(key, value);
        }
    }
    
    public static String[] split(String input)
    {
        String str = input;
        ArrayList<CharSequence> tokens = new ArrayList<CharSequence>();
        // Each token ends at an unescaped separator; escape backslashes stay in the tokens and are
        // removed later by unescape.
        for (int next = indexOfUnescaped(str); next != -1; next = indexOfUnescaped(str)) {
            tokens.add(str.subSequence(0, next));
            str = str.substring(next + 1);
        }
        // A trailing empty piece is dropped, while empty pieces between adjacent separators are
        // kept.
        if (str.length() > 0) {
            tokens.add(str);
        }
        String[] result = new String[tokens.size()];
        for (int i = 0; i < tokens.size(); i++) {
            result[i] = ((String)tokens.get(i));
        }
        return result;
    }
    
    private static int indexOfUnescaped(String s)
    {
        int j = s.indexOf(itemSeparator);
        if (j != -1) {
            // Skips any occurrence directly preceded by a backslash and searches again after it.
            while ((j > 0) && (s.charAt(j - 1) == '\\')) {
                j = s.indexOf(itemSeparator, j + 1);
            }
        }
        return j;
    }
    
    public static String escape(String s, final String target)
    {
        String str = s;
        StringBuilder sb = new StringBuilder();
        for (int next = s.indexOf(target); next != -1; next = str.indexOf(target)) {
            sb.append(str.substring(0, next));
            sb.append('\\');
            sb.append(target);
            str = str.substring(next + 1);
        }
        if (str.length() > 0) {
            sb.append(str);
        }
        return sb.toString();
    }
    
    public static String unescape(String s)
    {
        if (s == null) {
            return null;
        }
        String str = "";
        for (int i = 0; i < s.length(); i++) {
            String converted;
            // A backslash followed by the separator's first character becomes the separator, and
            // both characters are consumed; any other backslash is kept as is.
            if ((i < s.length() - 1) && (s.charAt(i) == '\\') && (s.charAt(i + 1) == itemSeparator.toCharArray()[0])) {
                converted = new StringBuilder(String.valueOf(str)).append(itemSeparator).toString();
                i++;
            } else {
                converted = new StringBuilder(String.valueOf(str)).append(s.charAt(i)).toString();
            }
            str = converted;
        }
        return str;
    }
    
    protected abstract void store(String paramString1, String paramString2)
            throws ParamException, MultiValueException;
    
    public void setParent(Scope parent)
    {
        // The scope is only stored here; nothing in this class reads it.
        this.parent = parent;
    }
    
    public abstract String[] resolveNames(String paramString);
}
