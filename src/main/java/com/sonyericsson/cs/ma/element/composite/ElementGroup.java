/*
 * Holds an ordered, possibly nested group of script values and works out one common element type
 * for it, converting members where the mix of kinds allows. The constructors that take elements
 * hand them to resolveElements, which evaluates each member and counts the kinds it finds. From
 * those counts it picks the element type, with help from resolveType, and rewrites members in
 * place through fillWrappers or wrapElements. It also records depth, the wrapped flag and each
 * member's parent. Instead of an array, the shared value field may hold the BooleanArg class
 * object, which marks an unset group as distinct from a zero-length one, so every accessor checks
 * for it before casting. Matching, encoding, text and hex output all walk the stored element
 * array.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.script.function.Value;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ArrayBase;

import java.util.HashMap;
import java.util.Map;

public class ElementGroup extends Value
{
    /**
     * Common type of the members as resolved by resolveElements, or as given directly by the
     * empty-group constructors; null until one of them sets it.
     */
    private Class<?>  elementType = null;
    /**
     * Nesting level: 1 for a flat group; resolveElements sets it to one more than the depth of the
     * nested groups.
     */
    private int       depth        = 0;
    /**
     * Set by resolveElements when at least one member evaluated to BooleanArg or NullExpression.
     */
    private boolean   wrapped      = false;

    /**
     * Scrambled text table, unscrambled once when the class is loaded.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with a key picked by its position modulo 5, so the key repeats every
     * five characters, and returns the interned result.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * With elements, the given type is passed to resolveElements as the forced type; with null
     * elements, an empty group of that type at depth 1 is built instead.
     */
    public ElementGroup(final Value[] _elements,
                        final Class<?> _elementType) throws CodedException
                                                           {
        super(STRINGS[3], STRINGS[5], STRINGS[4]);
        if (_elements != null) {
            this.value = resolveElements(_elements, _elementType);
        } else {
            this.elementType = _elementType;
            this.depth = 1;
            // Storing the class object rather than an array is the empty marker; getElements,
            // size, isEmpty, getChildren and the encoders all test for it first.
            this.value = BooleanArg.class;
        }
    }

    /**
     * No forced type, so the element type comes only from what the members evaluate to.
     */
    public ElementGroup(final Value[] _elements) throws CodedException {
        super(STRINGS[3], STRINGS[5], STRINGS[4]);
        this.value = resolveElements( _elements, null);
    }

    /**
     * Builds a byte group from ints; each must lie in 0..255, so {16, 255} is accepted, while -1
     * or 256 throws code 1 before anything is stored.
     */
    public ElementGroup( final int[] hex) throws CodedException {
        super(STRINGS[3], STRINGS[5], STRINGS[4]);
        final Value[] elements = new Value[hex.length];
        for( int i = 0; i < hex.length; i++) {
            if( hex[i] > -1 && hex[i] < 256) {
                elements[i] = new ByteValue( hex[i]);
            } else {
                throw new CodedException(STRINGS[10], 1);
            }
        }
        this.value = resolveElements( elements, ByteValue.class);
    }

    /**
     * An empty Element group.
     */
    public ElementGroup( final Class<?> elementType,
                         final int depth) {
        super(STRINGS[3], STRINGS[5], STRINGS[4]);
        this.elementType = elementType;
        this.depth = depth;
        if( this.depth < 1) {
            this.depth = 1;
        }
        this.value = BooleanArg.class;
    }

    /**
     * An empty Element group.
     */
    public ElementGroup() {
        // Empty group typed as NullExpression; the resolveType calls in resolveElements let a
        // group built this way take on the type of its surroundings.
        super(STRINGS[3], STRINGS[11], STRINGS[4]);
        this.elementType = NullExpression.class;
        this.depth = 1;
        this.value = BooleanArg.class;
    }

    @Override
    public boolean isWrapped() {
        return wrapped;
    }

    public int getDepth() {
        return depth;
    }

    public Class<?> getElementType() {
        return elementType;
    }

    /**
     * Returns null for an empty group, whereas getChildren returns a zero-length array, so callers
     * that loop should check isEmpty or size first.
     */
    public Value[] getElements() {
        return value.equals(BooleanArg.class) ? null : (Value[]) value;
    }

    /**
     * True only for the marker; a group built from a zero-length array is not empty (see
     * isZeroLength).
     */
    public boolean isEmpty() {
        return value.equals(BooleanArg.class) ? true : false;
    }

    // an array with no elements, as opposed to an empty one
    public boolean isZeroLength() {
        return !isEmpty() && size() == 0;
    }

    public int size() {
        return value.equals(BooleanArg.class) ? 0 : ((Value[]) value).length;
    }

    /**
     * Casts every member to ByteValue and narrows its value to int; an empty group gives a
     * zero-length array.
     */
    public int[] getValues() {
        if (!value.equals(BooleanArg.class)) {
            final int[] returnValue = new int[getElements().length];
            for( int i = 0; i < returnValue.length; i++) {
                returnValue[i] = (int) ((ByteValue) getElements()[i]).getValue();
            }
            return returnValue;
        }
        return new int[0];
    }

    /**
     * Depth above 1 means the members are themselves groups.
     */
    public boolean isNested() {
        return depth > 1 ? true : false;
    }

    /**
     * True only for flat ByteValue groups whose values all lie in 0..255; a member that is not a
     * ByteValue throws on the cast, which is caught as false. With no members the loop does not
     * run, so the result is true.
     */
    public boolean isByteRange() {
        if (ByteValue.class.equals(getElementType()) && getDepth() == 1) {
            for( int i = 0; i < size(); i++) {
                try {
                    if (((ByteValue) getElements()[i]).getValue() < 0
                        || ((ByteValue) getElements()[i]).getValue() > 255) {
                        return false;
                    }
                } catch (final Exception e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Out-of-range indexes, including any index on an empty group, and replacements of a different
     * runtime class are ignored without error; putting a StringValue where a ByteValue sits leaves
     * the group unchanged.
     */
    public void setElement(final Value _val, final int _index) {
        if (_index >= this.size() || _index < 0) {
            return;
        }
        if (!((Value[]) super.value)[_index].getClass().equals(_val.getClass())) {
            return;
        }
        ((Value[]) super.value)[_index] = _val;
    }
    /**
     * Returns null for any index outside 0..size-1, so every index on an empty group gives null.
     */
    public Value getElement(final int _index) {
        if (_index < this.size() && _index >= 0) {
            return ((Value[]) super.value)[_index];
        }
        return null;
    }

    @Override
    public boolean matches(final Value _expectation) {
        // A CodedException from normalize counts as no match rather than being passed on.
        try {
            final Value expectation = normalize(_expectation);
            // Exact class comparison: only an ElementGroup or an ArrayArg (compared through the
            // group it holds) can match, and subclasses of either are refused.
            if (!expectation.getClass().equals(ElementGroup.class)
                && !expectation.getClass().equals(ArrayArg.class)) {
                return false;
            }
            if (expectation.getClass().equals(ElementGroup.class)
                && size() != ((ElementGroup) expectation).size()) {
                return false;
            }
            if (expectation.getClass().equals(ArrayArg.class)
                && size() != ((ArrayArg) expectation).getGroup().size()) {
                return false;
            }
            final Value[] expectations = (expectation.getClass().equals(ArrayArg.class)
                ? ((ArrayArg) expectation).getGroup().getElements()
                : ((ElementGroup) expectation).getElements());
            // Members are compared in order, each against the expectation at the same index; two
            // zero-size groups match.
            for( int i = 0; i < size(); i++) {
                if (!getElements()[i].matches(expectations[i])) {
                    return false;
                }
            }
        } catch( CodedException e) {
            return false;
        }
        return true;
    }

    @Override
    public Property encode() throws CodedException {
        // An empty group encodes to a fresh BooleanArg, so the empty state is carried into the
        // encoded form.
        if (BooleanArg.class.equals(value)) {
            return new Property(new BooleanArg());
        }
        final Value[] children = new Value[size()];
        for( int i = 0; i < size(); i++) {
            // Each member is encoded on its own, and the new group is built with this group's
            // element type as the forced type, which runs resolveElements again on the encoded
            // nodes.
            final Property childField = getElements()[i].encode();
            children[i] = childField.getNode();
        }
        return new Property(new ElementGroup(children, this.elementType));
    }

    @Override
    public Property asResult() {
        // Gives this same group, not a copy, except that an empty group yields a fresh BooleanArg.
        if (BooleanArg.class.equals(value)) {
            return new Property(new BooleanArg());
        }
        return new Property(this);
    }

    /**
     * Evaluates the given elements, works out their common element type and
     * stores them as the content of this group.
     */
    private Value[] resolveElements(final Value[] elements,
                                    final Class<?> forcedType) throws CodedException {
        // Becomes true once nested groups of differing depths are seen; such groups are rejected
        // further down.
        boolean multiType = false;
        boolean allPlainArrayArgs = true;
        boolean allByteRangeElementGroups = true;
        // Used as a set of the element types of the nested groups; each key maps to itself.
        final Map<Class<?>, Object> elementTypes = new HashMap<Class<?>, Object>();
        // Starts as the forced type; branches that do not assign it leave the forced type in
        // place, so forcing StringValue on AnyArg members yields StringValue.
        Class<?> actualElementType = forcedType;
        int elementGroupCount = 0;
        int arrayArgCount = 0;
        // Counts members that evaluate to BooleanArg or NullExpression; these fit any type in the
        // sum checks below.
        int unsetElementCount = 0;
        int intElementCount = 0;
        int stringElementCount = 0;
        int anyArgElementCount = 0;
        int arrayBasedCount = 0;
        // Depth of the first nested group seen; the final depth is built from it.
        int nestingLevel = 0;
        int simpleTypeCount = 0;
        boolean hasNestedEmpty = false;
        // Evaluated property of each member, kept so that later conversions work from the
        // evaluated result rather than the raw input.
        final Property[] childProperties = new Property[elements.length];
        for( int i = 0; i < elements.length; i++) {
            final Property elementProperty;
            // An unwrapped placeholder is encoded and its slot in the caller's array replaced with
            // the encoded node; the same array becomes the group's storage, so callers see the
            // change.
            if (elements[i] instanceof PlaceholderArg) {
                if (elements[i].isWrapped()) {
                    elementProperty = elements[i].asResult();
                } else {
                    elementProperty = elements[i].encode();
                    elements[i] = elementProperty.getNode();
                }
            } else {
                elementProperty = elements[i].asResult();
            }
            final Value value = elementProperty.getNode();
            childProperties[i] = elementProperty;
            // The kind is taken from the evaluated node, not from the input.
            if (value instanceof ElementGroup) {
                elementGroupCount++;
                allByteRangeElementGroups = (allByteRangeElementGroups
                                             && ((ElementGroup) value).isByteRange());
                elementTypes.put(((ElementGroup) value).getElementType(), ((ElementGroup) value).getElementType());
                if (nestingLevel == 0) {
                    nestingLevel = ((ElementGroup) value).getDepth();
                } else if (nestingLevel != ((ElementGroup) value).getDepth() && !multiType) {
                    multiType = true;
                }
            } else if (value instanceof ArrayArg) {
                arrayArgCount++;
                allPlainArrayArgs = allPlainArrayArgs && ((ArrayArg)value).isPlain();
            } else if (value instanceof BooleanArg) {
                unsetElementCount++;
                // An empty nested group evaluates to BooleanArg, so this records that it still
                // adds a nesting level.
                if (elements[i] instanceof ElementGroup) {
                    hasNestedEmpty = true;
                }
            } else if (value instanceof NullExpression) {
                unsetElementCount++;
            } else if (value instanceof ByteValue) {
                intElementCount++;
                simpleTypeCount++;
            } else if (value instanceof StringValue) {
                stringElementCount++;
                simpleTypeCount++;
            } else if (value instanceof AnyArg) {
                anyArgElementCount++;
                simpleTypeCount++;
            } else if (value instanceof ArrayBase) {
                arrayBasedCount++;
                simpleTypeCount++;
            } else {
                // Any other kind stops construction, with the value's description appended to the
                // message.
                throw new CodedException(STRINGS[1] + value.describe(), 1);
            }
        }
        if (elementGroupCount > 0) {
            // Nested groups of different depths cannot share one group.
            if (multiType) {
                throw new CodedException(STRINGS[2], 1);
            }
            // Only groups and unset members: the type comes from the nested groups' types.
            // NullExpression-typed groups are removed first and used only if nothing else is left.
            if (elementGroupCount + unsetElementCount == elements.length) {
                final Class<?> removedType = (Class<?>) elementTypes.remove(NullExpression.class);
                if (elementTypes.isEmpty() && removedType != null) {
                    actualElementType = resolveType(removedType, forcedType);
                } else if (elementTypes.size() == 1) {
                    actualElementType = resolveType(elementTypes.keySet().iterator().next(), forcedType);
                } else if (elementTypes.size() == 2) {
                    // A mix of byte groups and ArrayArg groups: members of the ArrayArg groups are
                    // converted in place to ByteValue, giving a group of byte groups.
                    if (elementTypes.containsKey(ByteValue.class)
                        && elementTypes.containsKey(ArrayArg.class)) {
                        for( int i = 0; i < elements.length; i++) {
                            if (elements[i] instanceof ElementGroup
                                && ((ElementGroup) elements[i]).getElementType().equals(ArrayArg.class)) {
                                wrapElements((ElementGroup) elements[i], ByteValue.class);
                            }
                        }
                        actualElementType = resolveType(ByteValue.class, forcedType);
                    } else if (elementTypes.containsKey(StringValue.class)) {
                        for( int i = 0; i < elements.length; i++) {
                            if (elements[i] instanceof ElementGroup
                                && ((ElementGroup) elements[i]).getElementType().equals(ArrayArg.class)) {
                                wrapElements((ElementGroup) elements[i], StringValue.class);
                            }
                        }
                        actualElementType = resolveType(StringValue.class, forcedType);
                    } else {
                        throw new CodedException(STRINGS[0], 1);
                    }
                } else if (elementTypes.size() > 2) {
                    // With three or more nested types, only a set that includes StringValue is
                    // converted; otherwise the forced type stays.
                    if (elementTypes.containsKey(StringValue.class)) {
                        for( int i = 0; i < elements.length; i++) {
                            if (elements[i] instanceof ElementGroup
                                && ((ElementGroup) elements[i]).getElementType().equals(ArrayArg.class)) {
                                wrapElements((ElementGroup) elements[i], StringValue.class);
                            }
                        }
                        actualElementType = resolveType(StringValue.class, forcedType);
                    }
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (elementGroupCount + unsetElementCount + arrayArgCount == elements.length
                       && allByteRangeElementGroups) {
                if (forcedType == null
                    || forcedType == ByteValue.class) {
                    for( int i = 0; i < elements.length; i++) {
                        if (childProperties[i].getNode() instanceof ArrayArg
                            && !(elements[i] instanceof PlaceholderArg)) {
                            elements[i] = ((ArrayArg) childProperties[i].getNode()).getGroup();
                        }
                    }
                    actualElementType = ByteValue.class;
                } else if (forcedType == ArrayArg.class) {
                    for( int i = 0; i < elements.length; i++) {
                        if (childProperties[i].getNode() instanceof ElementGroup
                            && !(elements[i] instanceof PlaceholderArg)) {
                            elements[i] = new ArrayArg(((ElementGroup) childProperties[i].getNode())
                                .toHexString());
                        }
                    }
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (elementGroupCount + unsetElementCount + arrayArgCount == elements.length) {
                if (forcedType == null
                    || forcedType == ByteValue.class) {
                    for( int i = 0; i < elements.length; i++) {
                        if (childProperties[i].getNode() instanceof ArrayArg
                            && !(elements[i] instanceof PlaceholderArg)) {
                            elements[i] = ((ArrayArg) childProperties[i].getNode()).getGroup();
                        }
                    }
                    actualElementType = resolveType(ByteValue.class, forcedType);
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (stringElementCount > 0
                       && allByteRangeElementGroups) {
                if (forcedType == null
                    || forcedType == StringValue.class) {
                    fillWrappers(elements, childProperties, StringValue.class);
                    actualElementType = StringValue.class;
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else {
                throw new CodedException(STRINGS[2], 1);
            }
        } else if (arrayArgCount > 0) {
            // Only ArrayArgs and unset members: with no forced type they stay ArrayArgs, a forced
            // ArrayArg keeps them as they are, a forced StringValue converts them, and any other
            // forced type throws.
            if (unsetElementCount + arrayArgCount == elements.length) {
                if (forcedType == null) {
                    actualElementType = ArrayArg.class;
                } else if (forcedType != ArrayArg.class) {
                    if (forcedType == StringValue.class) {
                        fillWrappers(elements, childProperties, StringValue.class);
                        actualElementType = StringValue.class;
                    } else {
                        throw new CodedException(STRINGS[0], 1);
                    }
                }
            } else if (arrayArgCount + intElementCount + unsetElementCount == elements.length
                       && allPlainArrayArgs) {
                if (forcedType == null
                    || forcedType == ByteValue.class) {
                    fillWrappers(elements, childProperties, ByteValue.class);
                    actualElementType = ByteValue.class;
                } else if (forcedType == StringValue.class) {
                    fillWrappers(elements, childProperties, StringValue.class);
                    actualElementType = StringValue.class;
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (anyArgElementCount + unsetElementCount == elements.length) {
                if (forcedType == null
                    || forcedType == AnyArg.class) {
                    fillWrappers(elements, childProperties, AnyArg.class);
                    actualElementType = AnyArg.class;
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (arrayBasedCount + unsetElementCount == elements.length) {
                if (forcedType == null
                    || forcedType == ArrayBase.class) {
                    fillWrappers(elements, childProperties, ArrayBase.class);
                    actualElementType = ArrayBase.class;
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else if (stringElementCount > 0) {
                if (forcedType == null
                    || forcedType == StringValue.class) {
                    fillWrappers(elements, childProperties, StringValue.class);
                    actualElementType = StringValue.class;
                } else {
                    throw new CodedException(STRINGS[0], 1);
                }
            } else {
                throw new CodedException(STRINGS[0], 1);
            }
        } else if (unsetElementCount == elements.length) {
            actualElementType = resolveType(NullExpression.class, forcedType);
        } else if (anyArgElementCount + unsetElementCount == elements.length) {
            if (forcedType == null) {
                actualElementType = AnyArg.class;
            } else if (forcedType == StringValue.class) {
                fillWrappers(elements, childProperties, StringValue.class);
            } else if (forcedType != AnyArg.class) {
                throw new CodedException(STRINGS[0], 1);
            }
        } else if (arrayBasedCount + unsetElementCount == elements.length) {
            if (forcedType == null) {
                actualElementType = ArrayBase.class;
            } else if (forcedType == StringValue.class) {
                fillWrappers(elements, childProperties, StringValue.class);
            } else if (forcedType != ArrayBase.class) {
                throw new CodedException(STRINGS[0], 1);
            }
        } else if (intElementCount + unsetElementCount == elements.length) {
            if (forcedType == null) {
                actualElementType = ByteValue.class;
            } else if (forcedType == StringValue.class) {
                fillWrappers(elements, childProperties, StringValue.class);
            } else if (forcedType != ByteValue.class) {
                throw new CodedException(STRINGS[0], 1);
            }
        } else if (stringElementCount > 0
                   || forcedType == null
                   || forcedType == StringValue.class) {
            fillWrappers(elements, childProperties, StringValue.class);
            actualElementType = StringValue.class;
        } else {
            throw new CodedException(STRINGS[0], 1);
        }
        // One level for this group plus the nested depth; if the only nested groups were empty
        // ones, this adds one, so groups of depth 1 give 2 and flat members give 1.
        this.depth = (1 + (nestingLevel > 0
                      ? nestingLevel
                      : hasNestedEmpty ? 1 : 0));
        this.wrapped = (unsetElementCount > 0);
        this.value = elements;
        this.elementType = actualElementType;
        for( int i = 0; i < elements.length; i++) {
            // Parents are set so that toString can tell whether a group sits inside another group.
            elements[i].setParent(this);
        }
        return elements;
    }

    /**
     * A missing or NullExpression declared type yields the found type, and a declared StringValue
     * always wins. Besides those, only ByteValue or ArrayArg may be declared, plus AnyArg when
     * AnyArg was found; so found ByteValue with declared ArrayArg gives ArrayArg, while a declared
     * ArrayBase throws.
     */
    private Class<?> resolveType(final Class<?> foundType,
                                 final Class<?> declaredType) throws CodedException {
        if (declaredType == null || declaredType.equals(NullExpression.class)) {
            return foundType;
        }
        if (declaredType.equals(StringValue.class)) {
            return declaredType;
        }
        if (!declaredType.equals(ByteValue.class)
            && !declaredType.equals(ArrayArg.class)) {
            if (declaredType.equals(AnyArg.class)
                && foundType.equals(AnyArg.class)) {
                return declaredType;
            }
            throw new CodedException(STRINGS[0], 1);
        }
        if (!foundType.equals(ByteValue.class)
            && !foundType.equals(ArrayArg.class)) {
            return declaredType;
        }
        return declaredType;
    }

    private void fillWrappers(final Value[] _elements,
                              final Property[] childProperties,
                              final Class<?> _type) throws CodedException {
        // Replaces members in place with values converted from their evaluated properties;
        // NullExpression results and placeholders keep their slots. Only the StringValue,
        // ByteValue and AnyArg types lead to a conversion.
        for( int i = 0; i < _elements.length; i++) {
            if (!(childProperties[i].getNode() instanceof NullExpression)
                && !(_elements[i] instanceof PlaceholderArg)) {
                if (StringValue.class.equals(_type)) {
                    _elements[i] = new StringValue(childProperties[i].getValueAsString());
                }
                if (ByteValue.class.equals(_type)) {
                    _elements[i] = new ByteValue(childProperties[i].getLongValue());
                }
                if (AnyArg.class.equals(_type)) {
                    _elements[i] = new AnyArg(childProperties[i].getBooleanValue());
                }
            }
        }
    }

    private void wrapElements(final ElementGroup _group,
                              final Class<?> _forcedType) throws CodedException {
        // getChildren of a non-empty group returns its stored array, so the writes below change
        // the nested group's own members.
        final Value[] value = _group.getChildren();
        for( int i = 0; i < value.length; i++) {
            if (!(value[i] instanceof NullExpression)
                && !(value[i] instanceof PlaceholderArg)) {
                if (StringValue.class.equals(_forcedType)) {
                    if (!(value[i] instanceof StringValue)) {
                        value[i] = new StringValue(new Property(value[i]).getValueAsString());
                    }
                }
                if (ByteValue.class.equals(_forcedType)) {
                    // Existing StringValue members are left as they are when converting to
                    // ByteValue or AnyArg.
                    if (!(value[i] instanceof StringValue)) {
                        value[i] = new ByteValue(new Property(value[i]).getLongValue());
                    }
                }
                if (AnyArg.class.equals(_forcedType)
                    && !(value[i] instanceof StringValue)) {
                    value[i] = new AnyArg(new Property(value[i]).getBooleanValue());
                }
            }
        }
    }

    public Property encodeAt(final int _i) throws CodedException {
        // The message is built by replacing the first match of one table entry, used as a regular
        // expression, in another entry with the index.
        if (_i >= this.size() || _i < 0) {
            throw new CodedException(STRINGS[8].replaceFirst(STRINGS[9], _i + ""), 1);
        }
        return getElements()[_i].encode();
    }

    @Override
    public Value[] getChildren() {
        // Never null: an empty group gives a zero-length array, unlike getElements.
        return value.equals(BooleanArg.class) ? new Value[0] : (Value[]) value;
    }

    @Override
    public String toString() {
        // An empty group prints as a fresh BooleanArg does.
        if (BooleanArg.class.equals(this.value)) {
            return new BooleanArg().toString();
        } else if (this.isByteRange()
                   && (this.getElementType().equals(ArrayArg.class)
                       || !(this.getParent() instanceof ElementGroup))) {
            try {
                return this.toHexString();
            } catch (final CodedException e) {
            }
        }
        final StringBuilder sbf = new StringBuilder("");
        // Falls back to each member's own text, in order.
        for( int i = 0; i < this.size(); i++) {
            if (i != 0) {
                sbf.append("");
            }
            sbf.append(this.getChildren()[i].toString());
        }
        sbf.append("");
        return sbf.toString();
    }

    public String toHexString() throws CodedException {
        // Only byte-range groups have a hex form: a prefix from the table, then the upper-cased
        // hex of the values after conversion to signed bytes; any other group throws code 1.
        if (this.isByteRange()) {
            return STRINGS[6]
                   + ByteUtils.encodeHex(
                       ByteUtils.unsignedByteToSignedByte(
                           this.getValues())).toUpperCase();
        }
        throw new CodedException(STRINGS[7], 1);
    }
}
