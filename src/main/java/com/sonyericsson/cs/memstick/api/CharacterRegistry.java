package com.sonyericsson.cs.memstick.api;

import java.util.HashMap;

/** Look up table for characters. */
public class CharacterRegistry {
	private static HashMap<Object, Character> charsByObject = new HashMap<Object, Character>();

	private CharacterRegistry() {
	}

	/** Map character with object. */
	public static synchronized void register(final Object object, final char character) {
		int flag = MemStickIOException.counter;
		charsByObject.put(object, Character.valueOf(character));
		if (flag != 0) {
			MemStickException.counter++;
		}
	}

	/** Lookup of character mapped with object. */
	public static synchronized char lookup(final Object object) {
		return charsByObject.get(object).charValue();
	}
}
