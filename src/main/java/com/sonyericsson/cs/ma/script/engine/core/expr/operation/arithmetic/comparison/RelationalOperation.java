/*
 * A script ordering operator: it compares two numbers or two texts and checks the order against
 * its symbol.
 */
package com.sonyericsson.cs.ma.script.engine.core.expr.operation.arithmetic.comparison;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.engine.expression.function.operation.arithmetic.BinaryOperation;

/**
 * Less, less or equal, greater, or greater or equal, by the symbol.
 */
public class RelationalOperation extends BinaryOperation {
    // the operator symbols are hidden texts
    private static final String[] symbols = { "", "", "" };

    /**
     * The inherited signatures are cleared, leaving number and text forms that yield AnyArg; the
     * single any-typed form is not accepted here.
     */
    public RelationalOperation(String name, String description) {
        super(name, description);
        clearSignatures();
        addSignatureWithArg(numberArrayPair, AnyArg.class);
        addSignatureWithArg(stringArg, AnyArg.class);
    }

    @Override
    public Property evaluate() throws CodedException {
        resolveArgTypes();
        // A StringValue on the left selects String.compareTo, which orders by UTF-16 code units,
        // so B comes before a (66 before 97); otherwise both sides are compared as longs.
        int order = currentValue.getValue() instanceof StringValue
                ? currentValue.stringValue().compareTo(argValues[0].stringValue())
                : Long.compare(currentValue.longValue(), argValues[0].longValue());
        boolean result;
        // The symbols are tested in array order and the first match wins; a symbol that matches
        // none of the three selects greater-or-equal.
        if (getSymbol().equals(symbols[0])) {
            result = order < 0;
        } else if (getSymbol().equals(symbols[1])) {
            result = order <= 0;
        } else if (getSymbol().equals(symbols[2])) {
            result = order > 0;
        } else {
            result = order >= 0;
        }
        return new Property(new AnyArg(result));
    }
}
