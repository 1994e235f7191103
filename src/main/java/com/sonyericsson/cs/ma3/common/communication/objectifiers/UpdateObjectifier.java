/*
 * Reads one update response from a stream with Java serialization and casts it to the type the
 * caller asks for, accepting only the classes that the shared ObjectStreams filter allows; it
 * reports the Java serial type and no descriptor.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ObjectifierType;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.NamedKey;

import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * The objectifier of update responses: Java serialization, without a descriptor of its own.
 */
public class UpdateObjectifier implements Objectifier {

    @Override
    public NamedKey getDescriptor() {
        return null;
    }

    @Override
    public ObjectifierType getType() {
        return ObjectifierType.JAVA_SERIAL;
    }

    @Override
    public <T extends Binarifiable> T deserialize(InputStream inputStream, Class<T> clazz)
        throws ObjectifierException
    {
        try
        {
            ObjectInputStream stream = new ObjectInputStream(inputStream);
            // The filter is installed before readObject, so every class met while reading the
            // object graph is checked against it.
            stream.setObjectInputFilter(ObjectStreams.CLASS_FILTER);
            return clazz.cast(stream.readObject());
        }
        catch (Exception e)
        {
            // Every failure here is wrapped with the requested class name: I/O errors, classes the
            // filter rejects, unknown classes and a ClassCastException from clazz.cast alike.
            throw new ObjectifierException(clazz.getName(), e);
        }
    }
}
