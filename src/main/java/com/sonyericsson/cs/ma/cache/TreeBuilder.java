/*
 * Builds an expression tree from the tokens. parseAll reads them left to right, turning each token
 * into a node through buildNode. buildNode recurses into grouped tokens taken by collectGroup, and
 * parseAll folds operations by precedence and gathers separated items into a ByteElement. The
 * constructor parses at once and refuses a top-level list. build and buildStrict then turn the
 * root into an Evaluation, through evaluate or getResult.
 */
package com.sonyericsson.cs.ma.cache;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.ByteElement;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.script.function.OverloadedFunction;
import com.sonyericsson.cs.ma.script.function.Value;
import com.sonyericsson.cs.ma.element.composite.BooleanArg;
import com.sonyericsson.cs.ma.engine.script.expression.node.element.ElementList;
import com.sonyericsson.cs.ma.engine.script.expression.node.element.WrapperElement;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.FunctionCall;
import com.sonyericsson.cs.ma.expr.operation.Operation;
import com.sonyericsson.cs.ma.expr.operation.arithmetic.Resolver;
import com.sonyericsson.cs.ma.expression.Evaluation;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.ElementListToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.IllegalToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.ResolverToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.SeparatorToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.StrayToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.TrueToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.UnmatchedToken;
import com.sonyericsson.cs.ma.engine.script.expression.node.operation.token.WrapToken;

import java.util.Vector;

public class TreeBuilder {
    /**
     * Null when the token vector was empty, because buildNode returns null for no tokens; built()
     * refuses that case.
     */
    private Callable root;
    private static final String[] STRINGS;
    static {
        // Fills the ten slots in order 0 to 9, in the same way as the Tokenizer's table but with
        // its own five keys.
        String[] decoded = new String[10];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
    decode:
        for (;;) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            // each character is XOR-ed with a five value key
            while (pos < length) {
                int key;
                switch (pos % 5) {
                case 0: key = 20; break;
                case 1: key = 116; break;
                case 2: key = 51; break;
                case 3: key = 101; break;
                default: key = 32; break;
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

    public TreeBuilder(Vector<Callable> tokens) throws CodedException {
        try {
            // Parsing removes tokens from the front, so the caller's vector is empty afterwards.
            root = parseAll(tokens);
            if (root instanceof ByteElement) {
                throw new CodedException(STRINGS[0], 1);
            }
        }
        catch (CodedException e) {
            // A CodedException passes on with its own message. Any other failure, such as a failed
            // cast in parseAll, becomes STRINGS[0].
            throw e;
        }
        catch (Exception e) {
            throw new CodedException(STRINGS[0], 1);
        }
    }

    public Property getResult() throws CodedException {
        return root.asResult();
    }

    public Property evaluate() throws CodedException {
        // The result of asResult is discarded; a CodedException from it stops the call before
        // encode runs.
        root.asResult();

        return root.encode();
    }

    // checks the types only
    public Evaluation buildStrict() throws CodedException {
        return new Evaluation(built().getResult().getNode());
    }

    public Evaluation build() throws CodedException {
        return new Evaluation(built().evaluate().getNode());
    }

    // an empty text gives no tree: it is refused as the constructor refuses a text that is no single expression
    private TreeBuilder built() throws CodedException {
        if (root == null) {
            throw new CodedException(STRINGS[0], 1);
        }
        return this;
    }

    // takes the tokens up to the closing token that matches the opening one
    private Vector<Callable> collectGroup(Vector<Callable> tokens, String head)
    throws CodedException {
        Vector<Callable> list = new Vector<Callable>();
        // level starts at 1 for the opening token the caller already removed. For opening text H
        // and closing text T, the tokens H x T T give level 2, 2, 1, then 0. The list is H x T,
        // and the final T is removed but not kept.
        int level = 1;
        String tail = "";

        if (head.equals("")) {
            tail = "";
        }
        else if (head.equals("")) {
            tail = "";
        }

        for (;;) {
            if (tokens.isEmpty()) {
                // A group that never closes is refused with STRINGS[5].
                throw new CodedException(STRINGS[5], 1);
            }
            Callable c = tokens.remove(0);
            if (c.getText().equals(tail)) {
                level--;
                if (level == 0) break;
            }
            else if (c.getText().equals(head)) level++;
            list.add(c);
        }

        return list;
    }

    private Callable buildNode(Vector<Callable> tokens) throws CodedException {
        // parseAll gets its null root from this case.
        if (tokens.isEmpty()) return null;

        Callable current = tokens.remove(0);

        if (current instanceof FunctionCall) {
            ((FunctionCall)current).setArgument(buildNode(tokens));
            return wrap(current);
        }
        if (current instanceof TrueToken) {
            return wrap(new BooleanArg());
        }
        if (current instanceof ResolverToken) {
            // The group's inner tokens are parsed alone, and a separated list inside it is refused
            // with STRINGS[2].
            current = parseAll(collectGroup(tokens, current.getText()));
            if (current instanceof ByteElement) {
                throw new CodedException(STRINGS[2], 1);
            }
            Resolver parens = new Resolver(STRINGS[1], STRINGS[1]);
            parens.setOperand(wrap(current));

            // a directly following group takes this one as operand
            if (!tokens.isEmpty()) {
                Callable next = tokens.get(0);
                if (next instanceof ResolverToken) {
                    // With two adjacent groups, the second group's Resolver takes the first as an
                    // added operand and is returned, so a run of groups folds into the last one.
                    current = buildNode(tokens);
                    ((Resolver)current).addOperand(parens);
                    return current;
                }
            }
            return parens;
        }
        if (current instanceof ElementListToken) {
            current = parseAll(collectGroup(tokens, current.getText()));
            if (current instanceof Value) {
                return new ElementList(((Value)current).getElements());
            }
            // current is not a Value here, so wrap makes a new WrapperElement. An empty group
            // gives a null current and a wrapper around null.
            return new ElementList(((WrapperElement)wrap(current)).getElements());
        }
        if (current instanceof WrapToken) {
            current = parseAll(collectGroup(tokens, current.getText()));
            if (current instanceof ByteElement) {
                // A separated list inside this group is returned unwrapped; anything else is
                // wrapped.
                return current;
            }
            return wrap(current);
        }
        if (current instanceof IllegalToken ||
            current instanceof StrayToken ||
            current instanceof UnmatchedToken) {
            // The STRINGS[4] placeholder in the message is filled with the refused token's text.
            throw new CodedException(STRINGS[3].replaceFirst(STRINGS[4], current.getText()), 1);
        }

        return current;
    }

    private Callable wrap(Callable current) {
        if (current instanceof Value) {
            return current;
        }
        // Both names are STRINGS[9]; every non-Value node gets its own new wrapper.
        WrapperElement we = new WrapperElement(STRINGS[9], STRINGS[9]);
        we.setElement(current);

        return we;
    }

    private Callable parseAll(Vector<Callable> tokens) throws CodedException {
        // Created only when the first separator appears; current always holds the tree of the item
        // being read.
        ByteElement allOfThem = null;
        Callable current = buildNode(tokens);
        Callable token;

        while (!tokens.isEmpty()) {
            token = buildNode(tokens);

            if (token instanceof SeparatorToken) {
                if (allOfThem == null) {
                    allOfThem = new ByteElement(STRINGS[8], STRINGS[8]);
                }
                // The finished item joins the list, and the node after the separator starts the
                // next item.
                allOfThem.addOperand(wrap(current));
                current = buildNode(tokens);
            }
            else if (token instanceof Operation) {
                // A value met before an operation becomes its first operand, and the operation
                // becomes the root.
                if (current instanceof Value) {
                    ((Operation)token).addOperand(current);
                    current = token;
                }
                else if (current instanceof Operation) {
                    // An operation that has no free operand slot cannot accept a following
                    // operation, and the message names it.
                    if (!((Operation)current).isOpen()) {
                        throw new CodedException(STRINGS[7].replaceFirst(STRINGS[4], current.getText()), 1);
                    }
                    // A tighter-binding operation takes over the current root's last operand and
                    // becomes that root's operand, so the root is kept. Otherwise the whole root
                    // becomes its operand and it becomes the new root.
                    if (((OverloadedFunction)token).isBetterThan(current)) {
                        ((Operation)token).addOperand(((Operation)current).getLastOperand());
                        if (((OverloadedFunction)token).isNullResult()) {
                            // An operation with isNullResult takes the next node straight away
                            // when one exists.
                            Callable eventual = buildNode(tokens);
                            if (eventual != null) {
                                ((Operation)token).setOperand(eventual);
                            }
                        }
                        ((Operation)current).setOperand(token);
                    }
                    else {
                        ((Operation)token).addOperand(current);
                        current = token;
                    }
                }
                else {
                    throw new CodedException(describePair(current, token), 1);
                }
            }
            else if (!(token instanceof Value)) continue;
            else {
                if (current instanceof Operation) {
                    ((Operation)current).setOperand(token);
                }
                else {
                    throw new CodedException(describePair(current, token), 1);
                }
            }
        }

        if (allOfThem != null) {
            // The last item is added only here, so a list of n items needs n - 1 separators.
            allOfThem.addOperand(wrap(current));
            current = allOfThem;
        }

        return current;
    }

    private String describePair(Callable A, Callable B) {
        // The first placeholder gets A's text and the second gets B's, in that order.
        return STRINGS[6].replaceFirst(STRINGS[4], describe(A)).replaceFirst(STRINGS[4], describe(B));
    }

    // unwraps wrapper elements down to the element that carries the text
    private String describe(Callable value) {
        while (value instanceof WrapperElement) {
            value = ((WrapperElement)value).getElement();
        }

        return value.getText();
    }
}
