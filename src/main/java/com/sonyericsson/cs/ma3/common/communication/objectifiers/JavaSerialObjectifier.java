/*
 * Reads one Java-serialized object from a stream, with ObjectStreams.CLASS_FILTER installed before
 * reading, and casts it to the requested Binarifiable type. Any failure, including a failed cast,
 * is rethrown as ObjectifierException with a stored message. The input stream is closed in every
 * case, and a close failure is only logged. The descriptor is a NamedKey built once in a static
 * block from a stored string.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ObjectifierType;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.NamedKey;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* Implements {@link Objectifier} with Java serialization. */
public class JavaSerialObjectifier implements Objectifier {

    private static final Logger logger = LoggerFactory.getLogger(JavaSerialObjectifier.class);

    /**
     * Set once in the static block below from the stored string at index 2, and returned by
     * getDescriptor.
     */
    private static NamedKey descriptor;

    /**
     * Stored strings, XOR-masked.
     */
    private static final String[] encodedStrings = new String[] { decode(""), decode(""), decode("") };

    static {
        // Runs after the stored-string array is filled, because static initializers execute in
        // text order.
        descriptor = new NamedKey(encodedStrings[2]);
    }

    @Override
    public <T extends Binarifiable> T deserialize(InputStream resource, Class<T> clazz)
        throws ObjectifierException
    {
        ObjectInputStream stream = null;
        try
        {
            // The ObjectInputStream constructor reads the stream header. An empty or
            // non-serialized stream therefore fails here and is reported as ObjectifierException.
            stream = new ObjectInputStream(resource);
            // The filter must be set before readObject, because ObjectInputStream refuses a filter
            // change once objects have been read. A class the filter rejects makes readObject
            // throw, and the catch below wraps that.
            stream.setObjectInputFilter(ObjectStreams.CLASS_FILTER);
            // clazz.cast throws ClassCastException when the object is of another type; this is
            // also wrapped below.
            T deserialized = clazz.cast(stream.readObject());
            return deserialized;
        }
        catch (Exception e)
        {
            throw new ObjectifierException(encodedStrings[1], e);
        }
        finally
        {
            // The caller's stream is closed whatever the outcome, so callers must not reuse it. A
            // close failure is only logged at info level with the stored message at index 0.
            if (resource != null)
            {
                try
                {
                    resource.close();
                }
                catch (IOException e)
                {
                    logger.info(encodedStrings[0], e);
                }
            }
        }
    }

    @Override
    public NamedKey getDescriptor() {
        return descriptor;
    }

    @Override
    public ObjectifierType getType() {
        return ObjectifierType.JAVA_SERIAL;
    }

    /**
     * Reverses the XOR masking of a stored string.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                // The key cycles by position through 83, 7, 26, 84 and 85; for example, index 9
                // uses 9 % 5 = 4, key 85.
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 7;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
