/*
 * Splits an expression text into a vector of Callable tokens and then reshapes that vector.
 * Matching tries each registry entry's pattern against the start of the remaining text, and the
 * entry that matches creates the token. mergeTokens then rebuilds the vector: runs inside quote
 * tokens become one string value, tokens of kind STRINGS[1] are dropped outside strings, and some
 * kinds are refused. The constructor does all of this work, and getTokens returns the finished
 * vector.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.expression.Diagnostic;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.element.composite.StringValue;

import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer {
    /**
     * Filled by tokenize and then replaced whole by mergeTokens; getTokens hands out this live
     * vector itself.
     */
    private Vector<Callable> tokens = new Vector<Callable>();

    /**
     * Passed to every entry's create call and to the string values built in mergeTokens.
     */
    private Collection<Diagnostic> rules;
    private ValueFactory context;
    /**
     * Ten texts used as token kinds, message templates and the placeholder that messages replace.
     */
    private static final String[] STRINGS;
    static {
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
    decode:
        for (;;) {
            // Slots fill in order: the first pass falls past the switch and stores at index 0, and
            // passes 0 to 7 store at 1 to 8 and pick the next index. Pass 8 stores at 9 and leaves
            // the loop, so all ten slots are set.
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // each character is XOR-ed with a five value key
            while (pos < length) {
                int key;
                // The key cycles with position, e.g. position 7 gives 7 % 5 = 2 and key 114.
                switch (pos % 5) {
                case 0: key = 60; break;
                case 1: key = 38; break;
                case 2: key = 114; break;
                case 3: key = 123; break;
                default: key = 18; break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }
            String text = (new String(chars)).intern();
            switch (current) {
            case 0: target[index] = text; target = decoded; index = 2; encoded = ""; step = 1; continue decode;
            case 1: target[index] = text; target = decoded; index = 3; encoded = ""; step = 2; continue decode;
            case 2: target[index] = text; target = decoded; index = 4; encoded = ""; step = 3; continue decode;
            case 3: target[index] = text; target = decoded; index = 5; encoded = ""; step = 4; continue decode;
            case 4: target[index] = text; target = decoded; index = 6; encoded = ""; step = 5; continue decode;
            case 5: target[index] = text; target = decoded; index = 7; encoded = ""; step = 6; continue decode;
            case 6: target[index] = text; target = decoded; index = 8; encoded = ""; step = 7; continue decode;
            case 7: target[index] = text; target = decoded; index = 9; encoded = ""; step = 8; continue decode;
            case 8: target[index] = text; break decode;
            }
            target[index] = text; target = decoded; index = 1; encoded = ""; step = 0;
        }
        STRINGS = decoded;
    }

    public Tokenizer(String expression, Collection<Diagnostic> descriptor, ValueFactory context)
    throws CodedException {
        // Both fields must be set before tokenize runs, because it passes the fields, not its
        // parameters, to entry.create.
        this.context = context;
        rules = descriptor;
        tokenize(expression, descriptor, context);
    }

    public Vector<Callable> getTokens() {
        return tokens;
    }

    private void tokenize(String expression, Collection<Diagnostic> descriptor, ValueFactory conx)
    throws CodedException {
        String dstl = STRINGS[4];
        String kind = STRINGS[0];
        // Leading and trailing blanks are removed; a blank text gives no tokens and mergeTokens
        // then leaves an empty vector.
        String data = expression.trim();
        // Entry order is priority: the first entry whose pattern matches wins, even if a later one
        // would match more.
        Vector<NodeFactory> entries = EntryRegistry.getEntries();

        Callable prev = null;
        while (data.length() > 0) {
            String before = data;
            int i = 0;
            int e = entries.size();

            // the first entry whose pattern matches at the start makes the next token
            while (i < e) {
                NodeFactory entry = entries.get(i);
                Pattern possibleToken = Pattern.compile(entry.getName());
                Matcher tested = possibleToken.matcher(data);
                // lookingAt anchors at the start but needs no full match: if a pattern matches
                // "ab" in "ab+1", only "ab" is consumed and "+1" remains.
                if (tested.lookingAt()) {
                    String stuff = tested.group();
                    // prev is the latest token not of kind STRINGS[1], so a created token can
                    // depend on what came before it.
                    Callable item = entry.create(stuff, prev, rules, context);

                    dstl = dstl + " " + entry.getName();
                    kind = kind + " " + entry.getValue();
                    tokens.add(item);

                    data = data.substring(stuff.length());
                    // Tokens of kind STRINGS[1] are still stored, but they never become prev.
                    if (!item.getKind().equals(STRINGS[1])) {
                        prev = item;
                    }
                    break;
                }
                i++;
            }

            // nothing was consumed
            if (before.equals(data)) {
                // Also reached when the matching entry consumed an empty string; the message's
                // STRINGS[3] placeholder is filled with the unconsumed text.
                throw new CodedException(STRINGS[2].replaceFirst(STRINGS[3], data), 1);
            }
        }

        mergeTokens();
    }

    // joins the tokens between quote tokens into single string values
    private void mergeTokens() throws CodedException {
        // Tokens are taken from the front until none remain, and the kept ones collect here in
        // order.
        Vector<Callable> replacement = new Vector<Callable>();
        boolean inString = false;
        boolean inComment = false;
        String s = "";

    merge:
        do {
            if (tokens.size() <= 0) {
                // A string still open at the end is refused with STRINGS[5]; otherwise the rebuilt
                // vector replaces tokens.
                if (inString) throw new CodedException(STRINGS[5], 1);
                tokens = replacement;
                break merge;
            }
            Callable b = tokens.remove(0);

            item:
            do {
                // Each break item ends the handling of this token and moves on to the next one. An
                // opening quote starts collecting into s. The closing quote emits a string value
                // created from s with no prev, then clears s. For example, quote, a, b, quote
                // gives one value with text "ab".
                if (b.getKind().equals("") && !inComment) {
                    inString = !inString;
                    if (inString) break item;

                    replacement.add(new NodeFactory(
                        STRINGS[7],
                        StringValue.class,
                        STRINGS[8]).create(s, null, rules, context));
                    s = "";
                    break item;
                }
                if (inString
                ) {
                    if (b.getKind().equals("") &&
                        !inComment
                    ) {
                        inComment = true;
                        break item;
                    }
                    if (b.getKind().equals("") &&
                        inComment
                    ) {
                        inComment = false;
                        s += "";
                        break item;
                    }
                    if (b.getKind().equals("") &&
                        inComment
                    ) {
                        inComment = false;
                        s += "";
                        break item;
                    }
                    // While inComment, any other token is refused, and its first character goes
                    // into the message, so its text must not be empty.
                    if (inComment) throw new CodedException(STRINGS[6].replaceFirst(STRINGS[3], b.getText().substring(0, 1)), 1);
                    // Inside a string every other token adds its text, including tokens of kind
                    // STRINGS[1].
                    s += b.getText();
                    break item;
                }

                if (b.getKind().equals("")) {
                    throw new CodedException(STRINGS[9], 1);
                }
                // STRINGS[8] is the third NodeFactory argument used for merged strings, and a
                // token of that kind outside quotes is refused.
                if (b.getKind().equals(STRINGS[8])) {
                    throw new CodedException(STRINGS[2].replaceFirst(STRINGS[3], b.getText()), 1);
                }
                // Outside strings, tokens of kind STRINGS[1] are dropped.
                if (b.getKind().equals(STRINGS[1])) {
                    break item;
                }
                replacement.add(b);
            }
            while (false);
        }
        while (true);
    }
}
