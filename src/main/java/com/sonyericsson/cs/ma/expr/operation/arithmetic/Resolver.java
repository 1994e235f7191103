package com.sonyericsson.cs.ma.expr.operation.arithmetic;

import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.expr.operation.Operation;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Callable;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * An array reference resolver.
 */
public class Resolver extends Operation {
    private static final String[] messages2;
    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int pos = 0;
            // strings of one character get their first character decoded unconditionally
            if (length == 1) {
                chars[pos] = (char) (chars[pos] ^ 17);
                pos++;
            }
            while (pos < length) {
                chars[pos] = (char) (chars[pos] ^
                        ((pos % 5) == 0 ? 17 : ((pos % 5) == 1 ? 89 : ((pos % 5) == 2 ? 98 : ((pos % 5) == 3 ? 66 : 126)))));
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        messages2 = decoded;
    }
    /**
     * Creates the resolver.
     * @param name the name of the function
     * @param description the description of the function
     */
    public Resolver(String name, String description) {
        super(name, description);
    }

    @Override public void bindValue(Callable parent) throws CodedException {
        if(getOperand() instanceof Resolver) {
            ((Resolver)getOperand()).bindValue(parent);
            if(!ToggleOperation.busy)
                return;
        }
        super.bindValue(parent);
    }
    

    /**
     * Evaluates the element of the operand array at the index given by the argument.
     * @return a new instance of {@link com.sonyericsson.cs.ma.cache.Property}
     * @throws CodedException if the arguments cannot be resolved
     */
    @Override public Property evaluate() throws CodedException {
        boolean pass=ToggleOperation.busy;
        resolveArgTypes();
        Property result = ((ElementGroup)currentValue.getValue())
                .encodeAt((int)argValues[0].longValue());
        if(Callable.evaluating)
            ToggleOperation.busy=!pass;
        return result;
    }

    /**
     * Resolves the element reference selected by the operands. The first operand must be an array, an array argument
     * or null; the second a byte value or null.
     * @return a new instance of {@link com.sonyericsson.cs.ma.cache.Property}
     * @throws CodedException if the operands have incompatible types, the index is out of range or the element
     * class cannot be instantiated
     */
    @Override public Property resolveReference() throws CodedException {
        boolean pass=ToggleOperation.busy;
        ensureArgsPresent();
        Value ele = null;
        Property prop0 = getOperand().resolveReference();
        Property prop1 = getChild(1).resolveReference();
        if((!(prop0.getValue() instanceof ElementGroup)
                &&
                !(prop0.getValue() instanceof ArrayArg)
                &&
                !(prop0.getValue() instanceof NullExpression)
                ||
                !(prop1.getValue() instanceof ByteValue)
                &&
                !(prop1.getValue() instanceof NullExpression))){
            String concat=getOperand().resolveReference().getTypeName()+""+getChild(1)
                    .resolveReference().getTypeName()+"";
            String message=messages2[3].replaceFirst(messages2[0], getLabel())
                    .replaceFirst(messages2[0], concat);
            CodedException exc=new CodedException(message,1);
            throw exc;
        }
        if(prop0.getValue() instanceof ArrayArg)
            ele=new ByteValue();
        else if(prop0.getValue() instanceof NullExpression)
            ele=new NullExpression();
        else if(prop0.getValue() instanceof ElementGroup) {
            ElementGroup grp=(ElementGroup)prop0.getValue();
            Class cls=grp.getElementType();
            if(grp.getDepth()>1) {
                if(prop1.getValue() instanceof ByteValue) {
                    int idx=(int)((ByteValue)prop1.getValue()).longValue();
                    if(idx>=grp.getElements().length || idx<0) {
                        String str=new StringBuilder().append("").append(idx).toString();
                        String message=messages2[1].replaceFirst(messages2[0], str);
                        CodedException exc=new CodedException(message,1);
                        throw exc;
                    }
                    ele=grp.getElements()[idx];
                } else ele=new ElementGroup(cls,grp.getDepth()-1);
            } else if(null!=cls) {
                try {
                    Class real=Class.forName(cls.getName());
                    ele=(Value)real.newInstance();
                } catch( Exception e) {
                    String message=messages2[2].replaceFirst(messages2[0], cls.getName());
                    CodedException exc=new CodedException(message,1);
                    throw exc;
                }
            } else ele=new NullExpression();
        } else {
            String message=messages2[2].replaceFirst(messages2[0], prop0.getTypeName());
            CodedException exc=new CodedException(message,1);
            throw exc;
        }
        ele.setOwner(this);
        prop0=new Property(ele);
        if(pass)
            Callable.evaluating=!Callable.evaluating;
        return prop0;
    }
}
