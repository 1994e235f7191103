/*
 * Deep-copies an object through Java serialization: the static method writes the object graph to
 * an in-memory byte array and reads it back as a new graph.
 */
package com.sonyericsson.cs.ma3.common.a;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of serializable objects.
 */
public final class a {

    private a() {
    }

    /**
     * Copies an object and everything it refers to by serializing and deserializing it.
     *
     * @param object the object to copy
     * @return the copy
     * @throws CloneNotSupportedException if the object can't be serialized
     */
    public static Object a(final Object object) throws CloneNotSupportedException {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Closing flushes the object stream, so the byte array is complete before it is read
            // back.
            out.close();
            final ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            // The input stream stays open here; it only wraps an in-memory array.
            return in.readObject();
        } catch (IOException e) {
            // Both failure kinds become CloneNotSupportedException with the original as cause, for
            // example a NotSerializableException raised by a field's type.
            final CloneNotSupportedException ex = new CloneNotSupportedException(e.getMessage());
            ex.initCause(e);
            throw ex;
        } catch (ClassNotFoundException e) {
            // Reached when a class in the stream cannot be loaded while reading back.
            final CloneNotSupportedException ex = new CloneNotSupportedException(e.getMessage());
            ex.initCause(e);
            throw ex;
        }
    }
}
