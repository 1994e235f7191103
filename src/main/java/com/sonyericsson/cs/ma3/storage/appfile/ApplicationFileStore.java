/*
 * Keeps an index of application file entries (name, path, version, URL) as XML in one file and
 * serves it through the ApplicationFileSource methods. Each public read or write except writeEmpty
 * first calls ensureFileReady, which throws if no file was given and, when the file is absent or
 * zero-length, creates it holding an empty index. Reads go readFile, then parse (XML to FileIndex
 * via XStream, then trimming of entry fields). Writes read the whole index, change the version or
 * replace every entry, then serialize it and rewrite the whole file through writeTo. Message texts
 * come from a static table built when the class loads.
 */
package com.sonyericsson.cs.ma3.storage.appfile;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma3.common.data.ng.DataStore;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Store class for application file entries.
 */
public class ApplicationFileStore implements ApplicationFileSource {

    /**
     * Logger object.
     */
    private static Logger logger;

    /**
     * The target file.
     */
    private File file;

    private DataStore store = new DataStore();

    /**
     * This method constructs a FileIndex from a stream.
     *
     * @param in the InputStream to read data from.
     * @return FileIndex the list of files class
     * @throws StoreException Exception in case the reading of the stream fails.
     */
    public FileIndex parse(InputStream in) throws StoreException {
        boolean flag = enabled;
        // Both annotated classes are registered so that element names such as "file" map back to
        // FileEntry, and the class loader of FileIndex is used to resolve the classes named in the
        // XML.
        XStream xs = FileIndex.createXStream();
        xs.processAnnotations(FileIndex.class);
        xs.processAnnotations(FileEntry.class);

        xs.setClassLoader(FileIndex.class.getClassLoader());
        FileIndex fileIndex;
        try {
            fileIndex = (FileIndex) xs.fromXML(in);
            // Entries are trimmed straight after parsing, so every caller sees normalized values.
            normalizeEntries(fileIndex.getEntries());
        } catch (XStreamException e) {
            // XStream failures are rethrown as StoreException, and the original exception is kept
            // as the cause.
            throw new StoreException(strings[0] + e.getMessage(), e);
        }
        if (StoreException.counter != 0) {
            enabled = !flag;
        }
        return fileIndex;
    }

    /**
     * Uses the same alias setup as parse, so what is written here can be read back by parse.
     */
    public String serialize(FileIndex fileIndex) {
        XStream xs = FileIndex.createXStream();
        xs.processAnnotations(FileIndex.class);
        xs.processAnnotations(FileEntry.class);
        return xs.toXML(fileIndex);
    }

    /**
     * Writes a fixed prefix from the message table, then the XML, both as ISO-8859-1. The stream
     * is neither flushed nor closed here; writeFile closes it.
     */
    public void writeTo(String index, OutputStream out) throws IOException {
        out.write(ByteUtils.stringToBytes(new String(strings[10]), -1, StandardCharset.ISO_8859_1_CHARSET, false));
        out.write(ByteUtils.stringToBytes(index, -1, StandardCharset.ISO_8859_1_CHARSET, false));
    }

    public ApplicationFileStore() {
    }

    /**
     * A null file is accepted here and is only rejected on first use, by checkFileSet.
     */
    public ApplicationFileStore(File file) {
        this();
        this.file = file;
    }

    /**
     * Trims leading and trailing whitespace from the path, name, version and url of each entry.
     *
     * @param entries the entries to be "trimmed".
     */
    protected void normalizeEntries(List<FileEntry> entries) {
        // Because the FileEntry getters return "" in place of null, a missing field is stored as
        // "" after this loop. For example, a path " a/b " becomes "a/b".
        for (FileEntry entry : entries) {
            if (entry.getPath() != null) {
                entry.setPath(entry.getPath().trim());
            }
            if (entry.getName() != null) {
                entry.setName(entry.getName().trim());
            }
            if (entry.getVersion() != null) {
                entry.setVersion(entry.getVersion().trim());
            }
            if (entry.getUrl() != null) {
                entry.setUrl(entry.getUrl().trim());
            }
        }
    }

    /**
     * The file is parsed again on every call, so changes made to it by others are picked up.
     */
    @Override
    public String getVersion() throws StoreException {
        ensureFileReady();
        return readFile(file).getVersion();
    }

    @Override
    public Collection<DataApplicationFile> getApplicationFiles() throws StoreException {
        ensureFileReady();
        return toApplicationFiles(readFile(file).getEntries());
    }

    /**
     * Read-modify-write of the whole file: the entries stay as read and trimmed, and only the
     * version is replaced.
     */
    @Override
    public void setVersion(String version) throws StoreException {
        ensureFileReady();
        FileIndex fileIndex = readFile(file);
        fileIndex.setVersion(version);
        writeFile(serialize(fileIndex), file);
    }

    /**
     * All existing entries are replaced. The new entries carry only name, path and version, so any
     * URL or size stored before is dropped.
     */
    @Override
    public void setApplicationFiles(Collection<DataApplicationFile> applicationFiles) throws StoreException {
        ensureFileReady();
        FileIndex fileIndex = readFile(file);
        fileIndex.setEntries(toEntries(applicationFiles));
        writeFile(serialize(fileIndex), file);
    }

    /**
     * Keeps the list order. URL and size are not passed on.
     */
    private Collection<DataApplicationFile> toApplicationFiles(List<FileEntry> entries) {
        Collection<DataApplicationFile> files = new ArrayList<DataApplicationFile>();
        for (FileEntry entry : entries) {
            files.add(new DataApplicationFile(entry.getName(), entry.getPath(), entry.getVersion()));
        }
        return files;
    }

    private List<FileEntry> toEntries(Collection<DataApplicationFile> applicationFiles) {
        List<FileEntry> entries = new ArrayList<FileEntry>();
        for (DataApplicationFile file : applicationFiles) {
            entries.add(new FileEntry(file.aName, file.aPath, file.aVersion));
        }
        return entries;
    }

    /**
     * A null path makes findApplicationFile match on name alone.
     */
    @Override
    public DataApplicationFile getApplicationFile(String aName) throws StoreException {
        return findApplicationFile(aName, (String)null);
    }

    /**
     * The stream is closed in finally, even when parse throws. Open or read errors are logged and
     * rethrown without their cause.
     */
    private FileIndex readFile(File file) throws StoreException {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return parse(fis);
        } catch (IOException e) {
            String message = strings[2] + file.getName() + strings[1] + e.getMessage();
            logger.warn(message);
            throw new StoreException(message);
        } finally {
            StreamUtils.closeInputStream(fis);
        }
    }

    /**
     * FileOutputStream truncates the file when it opens, so the file afterwards holds only what
     * writeTo writes.
     */
    private void writeFile(String s, File file) throws StoreException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            writeTo(s, fos);
        } catch (FileNotFoundException e) {
            String message = strings[6] + file.getName() + strings[4];
            logger.warn(message);
            throw new StoreException(strings[5] + file.getName() + strings[4]);
        } catch (IOException e) {
            String message = strings[3] + e.getMessage();
            logger.warn(message);
            throw new StoreException(message);
        } finally {
            StreamUtils.closeOutputStream(fos);
        }
    }

    @Override
    public DataApplicationFile findApplicationFile(String aName, String aPath) throws StoreException {
        // A null name is rejected before ensureFileReady runs, so no file is created for such a
        // call.
        if (aName == null) {
            logger.warn(strings[12]);
            throw new IllegalArgumentException(strings[11]);
        }
        ensureFileReady();
        Collection<FileEntry> list = readFile(file).getEntries();
        for (FileEntry entry : list) {
            // The first entry that matches wins. The getters never return null, so these equals
            // calls cannot fail on unset fields.
            if (entry.getName().equals(aName)
                && (aPath == null
                    || entry.getPath().equals(aPath))) {
                return new DataApplicationFile(entry.getName(), entry.getPath(), entry.getVersion());
            }
        }
        return null;
    }

    /**
     * checkFileSet must run first, because createFileIfMissing dereferences file.
     */
    private void ensureFileReady() throws StoreException {
        checkFileSet();
        createFileIfMissing();
    }

    /**
     * Verifies that the file has been set.
     *
     * @throws StoreException In case the file has NOT been set.
     */
    private void checkFileSet() throws StoreException {
        if (file == null) {
            String message = strings[13];
            logger.warn(message);
            throw new StoreException(message);
        }
    }

    /**
     * This method checks that the specified file exists and is not empty. If the file does not exist or if it is empty,
     * it will be created.
     *
     * @throws StoreException In case the operation of creating the file fails.
     */
    private void createFileIfMissing() throws StoreException {
        // A zero-length file is deleted so that the next block recreates it with an empty index.
        if (file.exists() && file.length() == 0) {
            logger.debug(strings[8]);
            file.delete();
        }
        if (!file.exists()) {
            logger.debug(strings[7] + file.getAbsolutePath() + "");
            try {
                File parent = file.getParentFile();
                if (parent != null) {
                    // The result of mkdirs is not checked. If the directory is still missing,
                    // createNewFile throws IOException and the catch below handles it.
                    parent.mkdirs();
                }
                file.createNewFile();
                // Gives the new file valid content (prefix plus an empty index), so that later
                // reads have something to parse.
                writeEmpty();
            } catch (IOException e) {
                String message = strings[9];
                logger.warn(message);
                // The exception carries the IOException's message, not the table message that was
                // logged, and the cause is not kept.
                throw new StoreException(e.getMessage());
            }
        }
    }

    // Writes an empty index to the file
    public void writeEmpty() throws StoreException {
        // Unlike the other public methods, this one does not call checkFileSet first.
        writeFile(serialize(new FileIndex("", null)), file);
    }

    private static final String[] strings;
    static {
        // Each table entry is converted once, when the class loads, and code elsewhere in the
        // class reads it by index.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
        // The logger is assigned in this static block, after the message table is built.
        logger = LoggerFactory.getLogger(ApplicationFileStore.class);
    }

    /**
     * Reverses the XOR obfuscation of a message string.
     */
    private static String decode(String value) {
        // Each character is XORed with one of five keys, chosen by its index mod 5. For example,
        // index 7 gives 7 % 5 = 2 and so key 46. Applying the same XOR twice restores the input.
        // The result is interned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 50;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean enabled;
}
