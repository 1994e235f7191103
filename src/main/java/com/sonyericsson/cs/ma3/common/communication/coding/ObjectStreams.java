package com.sonyericsson.cs.ma3.common.communication.coding;

import com.sonyericsson.cs.generic.stream.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Helper operations to read and write objects on the reference format.
 */
public class ObjectStreams {

    public static int useTempFile = 0;

    /** The classes that the reference format carries: the program's own, the Java base types, URLs and keys. */
    public static final ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config.createFilter(
            "com.sonyericsson.cs.**;java.lang.*;java.util.*;java.math.*;java.net.URL;"
                    + "javax.crypto.spec.SecretKeySpec;!*");

    /**
     * Reads objects from the specified stream and returns as array.
     * Arrays that are empty or start with a {@link StuffingObject} are skipped.
     * @param inputStream the stream to read from
     * @return the objects
     * @throws IOException if reading fails
     */
    public static Object[] readObjects(final InputStream inputStream) throws IOException, ClassNotFoundException {
        CapturingInputStream capturingInputStream = new CapturingInputStream(inputStream, 1000);
        try {
            ObjectInputStream ois = new ObjectInputStream(new VersionedInputStream(capturingInputStream));
            ois.setObjectInputFilter(CLASS_FILTER);
            Object[] objectArray = (Object[])ois.readObject();
            boolean readNonStuffing = false;
            while (!readNonStuffing) {
                if (objectArray.length > 0 && !(objectArray[0] instanceof StuffingObject)) {
                    readNonStuffing = true;
                } else {
                    objectArray = (Object[])ois.readObject();
                }
            }
            ois.close();
            return objectArray;
        } catch (IOException e) {
            throw capturingInputStream.describeFailure(e);
        } catch (RuntimeException e) {
            throw capturingInputStream.describeFailure(e);
        }
    }

    /**
     * Writes objects to the specified stream.
     * @param outputStream stream to write to
     * @param objectArray array of objects to write
     * @param tempFile a target file for temporary storage, or {@code null} to avoid using file
     * @throws IOException if the operation fails
     */
    public static void writeObjects(final OutputStream outputStream, final Object[] objectArray,
            final File tempFile) throws IOException {
        writeObjectsEncoded(outputStream, objectArray, tempFile, true,
                VersionedOutputStream.HEADER_PLAIN_VERSION);
    }

    /**
     * Writes objects to the specified stream through a {@link VersionedOutputStream},
     * compressed if requested.
     * @param outputStream stream to write to
     * @param objectArray array of objects to write
     * @param tempFile a target file for temporary storage, or {@code null} to avoid using file
     * @param compress if the stream should be compressed
     * @param version the version number to write
     * @throws IOException if fails
     */
    public static void writeObjectsEncoded(final OutputStream outputStream, final Object[] objectArray,
            final File tempFile, final boolean compress, final byte version) throws IOException {
        OutputStream target = outputStream;
        if (tempFile != null) {
            target = new FileOutputStream(tempFile);
        }

        ObjectOutputStream objectOutputStream;
        objectOutputStream = new ObjectOutputStream(
                new VersionedOutputStream(compress, version, target));

        objectOutputStream.writeObject(objectArray);
        objectOutputStream.close();
        if (tempFile != null) {
            StreamUtils.inputToOutput(new FileInputStream(tempFile), outputStream, 20000, true);
            outputStream.close();

            tempFile.delete();
        }
    }

    /**
     * Create an ObjectOutputStream on top of the provided stream.
     * @param targetStream outputStream to write to
     * @param tempFile a target file for temporary storage, or {@code null} to avoid using file
     * @param compress if the stream should be compressed
     * @param version the version number to write
     * @return ObjectOutputStream
     * @throws IOException if the operation fails
     *
     */
    public static ObjectOutputStream openObjectOutput(final OutputStream targetStream,
            final File tempFile, final boolean compress, final byte version) throws IOException {
        OutputStream target = targetStream;
        if (tempFile != null) {
            target = new FileOutputStream(tempFile);
        }
        return new ObjectOutputStream(new VersionedOutputStream(compress, version, target));
    }
}
