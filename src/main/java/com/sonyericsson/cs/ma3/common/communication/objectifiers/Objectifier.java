package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ObjectifierType;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.NamedKey;

import java.io.InputStream;

/**
 * Turns an input stream into a {@link Binarifiable}.
 */
public interface Objectifier {

    /**
     * Returns the descriptor of this objectifier.
     * @return The descriptor of this objectifier.
     */
    NamedKey getDescriptor();

    /**
     * Returns the objectifier type for this objectifier.
     * 
     * @return The type of this objectifier.
     */
    ObjectifierType getType();

    /**
     * Deserializes the given inputstream and returns a binarifiable.
     * 
     * @param <T> The binarifiable.
     * @param inputStream The input stream.
     * @param clazz The binarifiable.
     * @return The deserialized binarifiable.
     * @throws ObjectifierException If an error occurred.
     */
    <T extends Binarifiable> T deserialize(InputStream inputStream, Class<T> clazz)
        throws ObjectifierException;
}
