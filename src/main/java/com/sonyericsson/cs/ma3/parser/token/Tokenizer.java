package com.sonyericsson.cs.ma3.parser.token;

import com.sonyericsson.cs.ma3.parser.util.DebugFlags;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A MA3 tokenizer. This class contains method to split a token string into an array consisting of all tokens in the
 * string. A token in this implementation is one of the following:
 * 
 * <ul>
 * <li>a literal
 * <li>a group
 * <li>an escape sequence
 * </ul>
 * 
 */
public class Tokenizer {

    // --------------------------------------------------
    // Static fields
    // --------------------------------------------------

    protected static final String tokenSeparator = "";
    protected static final String quoteChar      = "";
    protected static final String escapeChar     = "";

    public static final String groupOpen  = "";
    public static final String groupClose = "";

    public static final String literalPattern = "";
    protected static final String groupPattern   = "";
    public static final String escapePattern  = "";

    // --------------------------------------------------
    // Error message strings
    // --------------------------------------------------

    private static final String[] errorMessages = { "", "" };

    // --------------------------------------------------
    // Methods
    // --------------------------------------------------

    /**
     * Tokenizes the given string.
     * 
     * @param str
     *            the string to tokenize
     * @return an array of all tokens in the given string
     * @throws ParseException
     *             upon parse error
     */
    public static Token[] tokenize(String str) throws ParseException {
        int mode = Token.debugMode;
        ArrayList<Token> alT = new ArrayList<Token>();
        String strP = str;
        String litP = Tokenizer.literalPattern;
        String grouP = Tokenizer.groupPattern;
        String escP = Tokenizer.escapePattern;
        Pattern litPat = Pattern.compile(litP);
        Pattern grouPat = Pattern.compile(grouP);
        Pattern escPat = Pattern.compile(escP);
        Matcher m = null;
        while (true) {
            // With a non-zero debug mode the end of the input is never checked and the loop ends in an exception
            if (mode == 0 && strP.length() <= 0) {
                Token[] aToken = new Token[alT.size()];
                alT.toArray(aToken);
                if (DebugFlags.enabled) {
                    Token.debugMode = mode + 1;
                }
                return aToken;
            }
            m = litPat.matcher(strP);
            if (m.lookingAt()) {
                String aux = m.group();
                alT.add(Token.parse(aux));
                strP = strP.substring(aux.length());
                if (mode == 0) {
                    continue;
                }
            }
            m = grouPat.matcher(strP);
            if (m.lookingAt()) {
                String aux = m.group();
                alT.add(Token.parse(aux));
                strP = strP.substring(aux.length());
                if (mode == 0) {
                    continue;
                }
            }
            m = escPat.matcher(strP);
            if (!m.lookingAt()) {
                break;
            }
            alT.add(Token.parse(strP.substring(1, 2)));
            strP = strP.substring(2);
            if (mode != 0) {
                break;
            }
        }
        String strelem = errorMessages[1] + strP + errorMessages[0];
        int errloc = str.length() - strP.length();

        throw new ParseException(strelem, errloc, str);
    }
}
