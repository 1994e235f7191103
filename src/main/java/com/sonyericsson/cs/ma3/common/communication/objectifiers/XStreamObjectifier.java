/*
 * Reads XStream XML from a stream into the requested Binarifiable type. It uses one XStream built
 * by DataXStreamFactory in a static block and shared by all instances. Before each read, the
 * shared XStream's class loader is switched to the target class's loader, and the bytes are
 * decoded with the charset named by a stored string. Failures become ObjectifierException, and the
 * stream is closed afterwards either way.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ObjectifierType;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.DataXStreamFactory;
import com.sonyericsson.cs.ma3.common.data.locator.NamedKey;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link Objectifier} interface that reads XStream XML.
 */
public class XStreamObjectifier implements Objectifier {

    private static final long serialVersionUID = 1L;
    private static final Logger logger = LoggerFactory.getLogger(XStreamObjectifier.class);
    private static NamedKey descriptor;
    /**
     * One instance is shared by every XStreamObjectifier and every call; deserialize changes its
     * class loader on each call.
     */
    private static XStream xstream;

    /**
     * Stored strings, XOR-masked.
     */
    private static final String[] encodedStrings = new String[] { decode(""), decode(""), decode(""), decode("") };

    static {
        descriptor = new NamedKey(encodedStrings[3]);
        // Runs after encodedStrings is filled, because static initializers run in text order; the
        // descriptor uses the stored string at index 3.
        xstream = new DataXStreamFactory().createXStream();
    }

    @Override
    public <T extends Binarifiable> T deserialize
        (InputStream inputStream, Class<T> clazz) throws ObjectifierException {
        try
        {
            // Classes named in the XML are resolved through the target class's loader. The setting
            // stays on the shared instance after the call, so it holds the last caller's loader.
            xstream.setClassLoader(clazz.getClassLoader());
            @SuppressWarnings("unchecked")
            T deserialized = (T) xstream.fromXML(new InputStreamReader(inputStream, encodedStrings[2]));
            return deserialized;
        }
        catch (Exception e)
        {
            throw new ObjectifierException(encodedStrings[1], e);
        }
        finally
        {
            // The stream is closed in every case. A close error is logged with the stored message
            // at index 0, not thrown.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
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
        return ObjectifierType.XSTREAM_XML;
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
                // The key cycles by position through 75, 60, 42, 83 and 114; for example, index 5
                // uses 5 % 5 = 0, key 75.
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
