package com.sonyericsson.cs.memstick.api;

import java.io.IOException;
import java.io.InputStream;

/** Interface for classes that provide access to the memory stick. */
public interface MemStickReader {
	/**
	 * Return memory stick entries.
	 */
	String[] listEntries();

	/**
	 * Process records from the given stream.
	 * 
	 * @param inputStream
	 *            the source stream.
	 * @param alreadyRead
	 *            number of already read bytes.
	 * @param encoding
	 *            the character code to use.
	 */
	void readRecords(InputStream inputStream, long alreadyRead, char encoding)
	        throws IOException, MemStickException, MemStickIOException, MemStickReadException,
	        MemStickWriteException, MemStickCloseException, MemStickOpenException,
	        MemStickFormatException;
}
