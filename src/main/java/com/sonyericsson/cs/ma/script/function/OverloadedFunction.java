/*
 * Works out the result value type of an overloaded script function from the runtime types of its
 * argument children, trying registered signatures in order. Subclasses reserve child slots with
 * setRange or setArgCount and register signatures through the add*Signature methods; bindValue and
 * bindArguments then fill the slots. createValue calls findMatch, which first checks that every
 * child is present, then tests each signature against the children's value types and builds the
 * result through resolveInstance. startIndex and argCount are shared by binding, collecting and
 * resolveArgTypes, so they must be set before any arguments are bound.
 */
package com.sonyericsson.cs.ma.script.function;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.cache.FunctionRegistry;
import com.sonyericsson.cs.ma.cache.Property;
import com.sonyericsson.cs.ma.cache.ValueFactory;
import com.sonyericsson.cs.ma.element.composite.AnyArg;
import com.sonyericsson.cs.ma.element.composite.ArrayArg;
import com.sonyericsson.cs.ma.element.composite.BooleanArg;
import com.sonyericsson.cs.ma.element.composite.ByteValue;
import com.sonyericsson.cs.ma.element.composite.ElementGroup;
import com.sonyericsson.cs.ma.element.composite.NullExpression;
import com.sonyericsson.cs.ma.element.composite.StringValue;
import com.sonyericsson.cs.ma.script.engine.expression.value.descriptor.ArrayBase;
import com.sonyericsson.cs.ma.script.engine.core.function.numeric.IntValue;

import java.util.Vector;

public abstract class OverloadedFunction extends Callable
{
	/**
	 * These static arrays are ready-made type lists for the signature methods; matchesAt compares
	 * each entry with equals against a child's value type.
	 */
	public final static Class<?>[] singleNumberSignature=
		{ ByteValue.class };
	public final static Class<?>[] singleStringSignature=
		{ StringValue.class };
	public final static Class<?>[] singleAnySignature=
		{ AnyArg.class };
	public final static Class<?>[] singleObjectSignature=
		{ ElementGroup.class };
	public final static Class<?>[] singleBooleanSignature=
		{ BooleanArg.class };
	public final static Class<?>[] singleArraySignature=
		{ ArrayArg.class };
	public final static Class<?>[] singleIntSignature=
		{ IntValue.class };
	public final static Class<?>[] singleFloatSignature=
		{ ArrayBase.class };
	public final static Class<?>[] singleNumberSignatureAlt=
		{ ByteValue.class };
	public final static Class<?>[] singleStringSignatureAlt=
		{ StringValue.class };
	public final static Class<?>[] singleAnySignatureAlt=
		{ AnyArg.class };
	public final static Class<?>[] stringAnyPair=
		{ StringValue.class, AnyArg.class };
	public final static Class<?>[] stringNumberPair=
		{ StringValue.class, ByteValue.class };
	public final static Class<?>[] booleanStringPair=
		{ BooleanArg.class, StringValue.class };
	public final static Class<?>[] objectArrayPair=
		{ ElementGroup.class, ArrayArg.class };
	public final static Class<?>[] numberArrayPair=
		{ ByteValue.class, ArrayArg.class };
	public final static Class<?>[] stringArrayPair=
		{ StringValue.class, ArrayArg.class };
	public final static Class<?>[] stringObjectPair=
		{ StringValue.class, ElementGroup.class };
	public final static Class<?>[] stringAnyNumberTriple=
		{ StringValue.class, AnyArg.class, ByteValue.class };
	public final static Class<?>[] fullSignature=
		{ StringValue.class, AnyArg.class, ByteValue.class, ArrayArg.class, ElementGroup.class, BooleanArg.class };
	
	public OverloadedFunction(String name, String symbol)
	{
		super(name, symbol);
	}
	
	/**
	 * In each entry the first element of the last row is the result class; findMatch uses the row
	 * count to decide how the rows before it are matched.
	 */
	protected Vector<Class<?>[][]> signatures=new Vector<Class<?>[][]>();
	
	@Override
	public Property createValue() throws CodedException
	{
		return new Property(findMatch(getValueFactory()));
	}
	
	public int getStartIndex()
	{
		return startIndex;
	}
	
	public int getArgCount()
	{
		return argCount;
	}
	
	/**
	 * With startIndex 1 and an argument count of 2, a ByteElement with two children fills slots 1
	 * and 2, while one or three children raise CodedException; any other callable goes straight
	 * into slot startIndex.
	 */
	public void bindArguments(Callable arg) throws CodedException
	{
		if (arg instanceof ByteElement)
		{
			if (((ByteElement)arg).getChildren().length > getArgCount())
			{
				throw new CodedException(
					messages[1]
						.replaceFirst(messages[0], getName()),
					1);
			}
			else if (((ByteElement)arg).getChildren().length < getArgCount())
			{
				throw new CodedException(
					messages[2]
						.replaceFirst(messages[0], getName()),
					1);
			}
			else
			{
				for (int i=0; i < arg.getChildren().length; i++)
				{
					setChild(arg.getChildren()[i], getStartIndex() + i);
				}
			}
			return;
		}
		setChild(arg, getStartIndex());
	}
	
	/**
	 * With more than one argument, a new ByteElement gathers every child from startIndex to the
	 * end; with one argument the child is returned as is, which is null if it was never bound.
	 */
	public Callable collectArguments()
	{
		if (getArgCount() > 1)
		{
			ByteElement arguments=new ByteElement(messages[5], messages[5]);
			for (int index=getStartIndex(); index < getChildren().length; index++)
			{
				arguments.addChild(getChild(index));
			}
			return arguments;
		}
		else
		{
			return getChild(startIndex);
		}
	}
	
	/**
	 * Slot 0 holds the value and sits before the argument slots, so a grouped argument list is
	 * rejected here.
	 */
	public void bindValue(Callable arg) throws CodedException
	{
		if (arg instanceof ByteElement)
		{
			throw new CodedException(
				messages[8]
					.replaceFirst(messages[0], getName()),
				1);
		}
		else
		{
			setChild(arg, 0);
		}
	}
	
	public boolean isNullResult()
	{
		// True when the argument slot is unbound or the grouped argument list has no entries.
		Callable res=collectArguments();
		if (res instanceof ByteElement)
		{
			boolean empty=((ByteElement)res).isEmpty();
			return empty;
		}
		else if (res == null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * The child count becomes start + count, so the slots before start stay free for other
	 * operands; for example, setRange(1, 2) gives three children with the arguments at 1 and 2.
	 */
	protected void setRange(int start, int count)
	{
		this.startIndex = start;
		this.argCount = count;
		setChildCount(start + count);
	}
	
	protected void setArgCount(int count)
	{
		// Changes only the count and keeps the current start index.
		setRange(startIndex, count);
	}
	
	protected int startIndex;
	protected int argCount;
	protected Property currentValue;
	protected Property[] argValues;
	protected Class<?> returnClass;
	protected Class<?>[] argClasses;
	
	// Message texts are stored XOR-encoded with a repeating five-character key.
	private final static String[] messages=
		{ decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	
	/**
	 * Each character is XORed with a key chosen by its index mod 5, so decoding a decoded text
	 * gives back the input; the result is interned.
	 */
	private static String decode(String text)
	{
		char[] chars=text.toCharArray();
		for (int index=0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 7;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 105;
					break;
			}
			chars[index] = (char)(chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Evaluates the children from the start index on and stores their values
	 * and value types as the argument values and argument classes.
	 */
	protected void resolveArgTypes() throws CodedException
	{
		// Both arrays are sized by argCount and filled at index minus startIndex, so argValues[0]
		// comes from child startIndex; this relies on the child count being startIndex + argCount,
		// as setRange sets it.
		argValues=new Property[argCount];
		argClasses=new Class<?>[argCount];
		for (int index=startIndex; index < getChildren().length; index++)
		{
			argValues[index - startIndex] = getChild(index).evaluate();
			argClasses[index - startIndex] = argValues[index - startIndex].getValueType();
		}
	}
	
	/**
	 * Check whether all children of this expression are set.
	 */
	public boolean allArgsResolved()
	{
		// Checks every slot, including slot 0 and any slots before startIndex.
		for (int index=0; index < getChildren().length; index++)
		{
			if (getChild(index) == null)
			{
				return false;
			}
		}
		return true;
	}
	
	protected void clearSignatures()
	{
		signatures.clear();
	}
	
	// Every argument must be of the given type; the result has the same type.
	protected void addSingleSignature(Class<?> type0)
	{
		// The one row serves both as the accepted types for every child and, through its first
		// element, as the result class in findMatch.
		Class[][] sig1=
			{
				{ type0 } };
		signatures.add(sig1);
	}
	
	// Every argument must be one of the given types.
	protected void addUniformSignature(Class<?>[] argTypes, Class<?> resultType)
	{
		// With two rows, findMatch tests every child against argTypes.
		Class[][] sig=
			{ argTypes,
				{ resultType } };
		signatures.add(sig);
	}
	
	// The first and second argument must be one of the respective types.
	protected void addPairSignature(Class<?>[] firstTypes, Class<?>[] secondTypes, Class<?> resultType)
	{
		// Three rows make findMatch match by position: child 0 against firstTypes, then child 1
		// against secondTypes.
		Class[][] sig=
			{ firstTypes, secondTypes,
				{ resultType } };
		signatures.add(sig);
	}
	
	// Each argument position has its own set of accepted types.
	protected void addPositionalSignature(Class<?>[][] argTypes, Class<?> resultType)
	{
		// The rows before the last are copied from argTypes. If only one argument list is passed,
		// the signature has two rows and findMatch treats it as a uniform signature.
		Class[][] sig=new Class[argTypes.length + 1][0];
		for (int index=0; index < sig.length - 1; index++)
		{
			sig[index] = argTypes[index];
		}
		Class[] result=
			{ resultType };
		sig[sig.length - 1] = result;
		signatures.add(sig);
	}
	
	/**
	 * Returns the result value for the first registered signature that the
	 * argument types match.
	 */
	private Value findMatch(ValueFactory factory) throws CodedException
	{
		// This throws if any child is null, before matching calls createValue on the children.
		ensureArgsPresent();
		for (int index=0; index < signatures.size(); index++)
		{
			Class<?>[][] signature=signatures.get(index);
			Class<?> resultClass;
			switch (signature.length)
			{
				case 0:
					throw new CodedException(
						messages[7]
							.replaceFirst(messages[0], getName()),
						1);
				case 1:
					resultClass = signature[0][0];
					break;
				case 2:
					resultClass = signature[1][0];
					break;
				default:
					resultClass = signature[signature.length - 1][0];
					break;
			}
			// Because the loop uses &&, once one position fails, the later matchesAt calls are
			// skipped.
			if (signature.length >= 3)
			{
				boolean matches=true;
				for (int position=0; position < signature.length - 1; position++)
				{
					matches = matches && matchesAt(signature[position], position);
				}
				if (matches)
				{
					return resolveInstance(resultClass);
				}
			}
			else if (matchesAll(signature[0]))
			{
				return resolveInstance(resultClass);
			}
		}
		// When no signature matches, the error lists each child's type name; the first match of
		// messages[0] is replaced first with the function name and then with the argument list.
		String typeNames="";
		for (int index=0; index < getChildren().length; index++)
		{
			typeNames = new StringBuilder(String.valueOf(typeNames)).append("").append(getChild(index).createValue().getTypeName()).toString();
		}
		String argumentList=new StringBuilder("").append(typeNames.substring(1)).append("").toString();
		String message=messages[6].replaceFirst(messages[0], getName());
		throw new CodedException(
			message.replaceFirst(messages[0], argumentList),
			1);
	}
	
	private Class<?> resolveReturnClass(Class<?> cls)
	{
		// When the first child is an ElementGroup, the result becomes ElementGroup if the group is
		// nested and the group's element type if not; otherwise the class is left unchanged.
		if (getChild(0) instanceof ElementGroup)
		{
			if (((ElementGroup)getChild(0)).isNested())
			{
				cls = ElementGroup.class;
			}
			else
			{
				cls = ((ElementGroup)getChild(0)).getElementType();
			}
		}
		return cls;
	}
	
	private Value resolveInstance(Class<?> returnClass) throws CodedException
	{
		try
		{
			// A CodedException is passed on unchanged, while any other failure during creation
			// becomes a CodedException that names the class. If any child has the null value type,
			// a NullExpression is built instead of the matched class.
			preprocessArg(returnClass);
			if (returnClass.equals(ElementGroup.class))
			{
				returnClass = resolveReturnClass(returnClass);
			}
			return hasSelfArg()
				? (Value)createInstance(NullExpression.class)
				: (Value)createInstance(returnClass);
		}
		catch (CodedException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new CodedException(
				messages[4]
					.replaceFirst(messages[0], returnClass.getName()),
				1);
		}
	}
	
	private boolean matchesAt(Class<?>[] sig, int index) throws CodedException
	{
		for (int typeIndex=0; typeIndex < sig.length; typeIndex++)
		{
			if (getChild(index).createValue().getValueType().equals(sig[typeIndex]))
			{
				return true;
			}
		}
		// A child whose value type is NullExpression matches any type list.
		return getChild(index).createValue().getValueType().equals(NullExpression.class)
			? true
			: false;
	}
	
	private boolean matchesAll(Class<?>[] sig) throws CodedException
	{
		boolean matches=true;
		for (int index=0; index < getChildren().length; index++)
		{
			matches = matches && matchesAt(sig, index);
		}
		return matches;
	}
	
	public boolean ensureArgsPresent() throws CodedException
	{
		for (int index=0; index < getChildren().length; index++)
		{
			if (getChild(index) == null)
			{
				throw new CodedException(
					messages[3]
						.replaceFirst(messages[0], getName()),
					1);
			}
		}
		// The return value is always false, so callers learn the outcome only from whether it
		// throws.
		return false;
	}
	
	private void preprocessArg(Class<?> returnClass) throws CodedException
	{
		// For ByteValue results, getLongValue is called on each ArrayArg-typed child and its
		// result is discarded; a CodedException it throws stops the match.
		if (returnClass.equals(ByteValue.class))
		{
			for (int index=0; index < getChildren().length; index++)
			{
				if (getChild(index).createValue().getValueType() == ArrayArg.class)
				{
					getChild(index).createValue().getLongValue();
				}
			}
		}
	}
	
	/**
	 * Check whether any child of this expression has the null value type.
	 */
	public boolean hasSelfArg() throws CodedException
	{
		for (int index=0; index < getChildren().length; index++)
		{
			if (getChild(index).createValue().getValueType() == NullExpression.class)
			{
				return true;
			}
		}
		return false;
	}
	
	public boolean isBetterThan(Callable other)
	{
		// The function whose symbol sits in the earlier name group wins. If this function's symbol
		// is in no group, the result is always false.
		int otherIndex=indexOfName(other.getSymbol());
		return indexOfName(getSymbol()) < otherIndex;
	}
	
	private int indexOfName(String name)
	{
		for (int group=0; group < FunctionRegistry.nameTable.length; group++)
		{
			String[] names=FunctionRegistry.nameTable[group];
			for (int index=0; index < names.length; index++)
			{
				if (names[index].equals(name))
				{
					// Adding 1 ranks the first group as 1; a symbol found in no group ranks
					// Integer.MAX_VALUE, below every listed symbol.
					return group + 1;
				}
			}
		}
		return Integer.MAX_VALUE;
	}
}
