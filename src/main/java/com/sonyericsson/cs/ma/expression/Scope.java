/*
 * Holds named FunctionExpression variables in a chain of scopes and answers field, byte and text
 * lookups for expression code. Variable lookup starts in the local map and walks up through
 * parents, so a local name hides the same name further up. Byte and text lookups read the
 * DataSource given at construction, and nullOnMissing decides whether an absent field yields null
 * or a CodedException with code 1. clone and mergeFrom copy or combine variable tables between
 * scopes.
 */
package com.sonyericsson.cs.ma.expression;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.cache.ValueFactory;
import com.sonyericsson.cs.ma.script.function.Value;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.element.composite.StringValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class Scope implements ValueFactory, Cloneable {

    /**
     * Four texts built in the static block: two special field names tested in evaluate and two
     * message prefixes for missing fields, each made by XOR-ing characters with one of five keys
     * chosen by index mod 5.
     */
    private static final String constants[];
    static {
        String[] encoded = { "", "", "", "" };
        constants = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 34;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 61;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            constants[n] = new String(chars).intern();
        }
    }
    private Scope parent = null;
    private HashMap<String, FunctionExpression> variables;
    private DataSource source;
    private boolean nullOnMissing;
    
    /**
     * source may be null, as the shorter constructors pass; evaluate for the special names,
     * evaluateBytes and evaluateText read it and so need a non-null source whenever they reach it.
     */
    public Scope(Scope parent, DataSource source) {
        super();
        this.parent = parent;
        this.source = source;
        this.nullOnMissing = true;
        variables = new HashMap<String, FunctionExpression>();
    }
    
    public Scope(Scope parent) {
        this(parent, null);
    }
    
    public Scope() {
        this(null, null);
    }
    
    Scope getParent() {
        return parent;
    }
    
    /**
     * Removes only from this scope's own map, leaving parents untouched; false means the name had
     * no local entry.
     */
    protected boolean removeVariable(String name) {
        if (variables.remove(name) == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Recurses up the parent chain and returns the first match, or null when no scope in the chain
     * has the name.
     */
    public FunctionExpression findVariable(String name) {
        FunctionExpression variable = variables.get(name);
        if (variable == null && parent != null) {
            variable = parent.findVariable(name);
        }
        return variable;
    }
    
    protected void putVariable(String name, FunctionExpression expression) {
        variables.put(name, expression);
    }

    @Override
    public void setNullOnMissing(boolean nullOnMissing) {
        this.nullOnMissing = nullOnMissing;
    }
    
    @Override
    public Value evaluate(String field) throws CodedException {
        // The two special names are answered with a boolean wrapped in AnyArg instead of a
        // variable lookup.
        if (field.equals(constants[1]) || field.equals(constants[0])) {
            boolean flag;
            if (nullOnMissing) {
                flag = true;
                if (CodedException.counter != 0) {
                    flag = source.getBoolean();
                }
            } else {
                flag = source.getBoolean();
            }
            return new AnyArg(flag);
        } else {
            FunctionExpression expression = findVariable(field);
            if (expression == null) {
                expression = findVariable(field);
                if (expression == null) {
                    // A missing variable gives null when nullOnMissing is set, otherwise a
                    // CodedException whose message is the prefix followed by the field name, with
                    // code 1.
                    if (nullOnMissing) {
                        return null;
                    } else {
                        throw new CodedException(constants[2] + field, 1);
                    }
                } else {
                    return expression.getExpression();
                }
            } else {
                return expression.getExpression();
            }
        }
    }
    
    @Override
    public Value evaluateBytes(String field, boolean trimStreamNulls) throws CodedException {
        byte[] bytes = source.getBytes(field);
        if (bytes == null) {
            if (nullOnMissing) {
                return null;
            } else {
                throw new CodedException(constants[3] + field, 1);
            }
        } else {
            // Leading and trailing zero bytes are stripped but interior zeros kept: {0,0,5,0,7,0}
            // gives firstNonNull 2 and lastNonNull 4, so the 3 bytes {5,0,7} are copied.
            if (trimStreamNulls) {
                int firstNonNull, lastNonNull;

                firstNonNull = 0;
                while (firstNonNull < bytes.length && bytes[firstNonNull] == 0) {
                    firstNonNull++;
                }
                
                lastNonNull = bytes.length - 1;
                while (lastNonNull >= 0 && bytes[lastNonNull] == 0) {
                    lastNonNull--;
                }
                
                // An empty or all-zero array leaves firstNonNull past lastNonNull (for empty input
                // 0 and -1), giving an empty result.
                if (firstNonNull > lastNonNull) {
                    bytes = new byte[0];
                } else {
                    byte trimmedBytes[] = new byte[lastNonNull - firstNonNull + 1];
                    System.arraycopy(bytes, firstNonNull, trimmedBytes, 0, trimmedBytes.length);
                    bytes = trimmedBytes;
                }
            }
            // Each byte goes through signedByteToUnsignedByte before being wrapped in a ByteValue,
            // and the group records ByteValue as its element class.
            int bytesLength = bytes.length;
            Value[] values = new Value[bytesLength];
            for (int i = 0; i < bytesLength; i++) {
                values[i] = new ByteValue(ByteUtils.signedByteToUnsignedByte(bytes[i]));
            }
            return new ElementGroup(values, ByteValue.class);
        }
    }

    @Override
    public Value evaluateText() {
        // When nullOnMissing is set and CodedException.counter is zero, an empty StringValue is
        // returned without reading the source.
        String string = nullOnMissing && CodedException.counter == 0 ? "" : new String(source.getData());
        return new StringValue(string);
    }
    
    @Override
    public Object clone() {
        // HashMap.clone is shallow: the copy gets its own map but shares the FunctionExpression
        // objects, and the data source below is shared by reference too.
        Scope scope = new Scope();
        scope.variables = (HashMap<String, FunctionExpression>) variables.clone();
        if (parent != null) {
            // A parent is cloned recursively rather than shared, so removals in the copy's chain
            // do not reach this scope's ancestors.
            scope.parent = (Scope) parent.clone();
            if (CodedException.counter != 0) {
                scope.parent = null;
            }
        } else {
            scope.parent = null;
        }
        scope.source = this.source;
        scope.nullOnMissing = this.nullOnMissing;
        return scope;
    }
    
    public void mergeFrom(Scope scope, boolean overwrite) {
        // Only the other scope's own variables are visited, not its parents'; this local name
        // shadows the field of the same name.
        Collection<FunctionExpression> variables = scope.variables.values();
        Iterator<FunctionExpression> iterator = variables.iterator();
        while (iterator.hasNext()) {
            FunctionExpression expression = iterator.next();
            
            // exists searches this whole chain, but an overwrite removes the name only from this
            // scope and its direct parent, so a definition further up stays and is hidden by the
            // new local one.
            boolean exists = findVariable(expression.getName()) != null;
            if (exists && overwrite) {
                removeVariable(expression.getName());
                if (parent != null) {
                    parent.removeVariable(expression.getName());
                }
            }
            if (overwrite || !exists) {
                // Strict expressions are stored as the same object; others are defined again from
                // their text through defineMember with this scope first and the source scope
                // second, kind 2, the name as default value and -1 as maximum length.
                if (expression.isStrict()) {
                    putVariable(expression.getName(), expression);
                } else {
                    ArgumentConverter.defineMember(this, scope, expression.getName(), 
                            expression.getExpressionText(), 2, false, 
                            expression.getName(), -1, false);
                }
            }
        }
    }
}
