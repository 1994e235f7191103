package com.sonyericsson.cs.ma3.storage.appfile;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.File;

/**
 * This class contains the data for an application file entry.
 */
@XStreamAlias("file")
public class FileEntry {

    /**
     * The name of the file.
     */
    @XStreamAlias("name")
    private String name;

    /**
     * The path to the file.
     */
    @XStreamAlias("path")
    private String path;

    /**
     * The version of the file.
     */
    @XStreamAlias("version")
    private String version;

    /**
     * An optional URL of the file.
     */
    @XStreamAlias("url")
    private String url;

    /**
     * Indicates that this entry is omitted.
     */
    @XStreamOmitField
    private boolean omitted = false;

    /**
     * Size of the file.
     */
    @XStreamAlias("size")
    private long size;

    /**
     * @param name The name of the file.
     * @param path The path to the file.
     * @param version The version of the file.
     */
    public FileEntry(String name, String path, String version) {
        this.name = name;
        this.path = path;
        this.version = version;
    }

    /**
     * Creates an entry with a URL.
     *
     * @param name The name of the file.
     * @param path The path to the file.
     * @param version The version of the file.
     * @param url The URL of the file.
     */
    public FileEntry(String name, String path, String version, String url) {
        this(name, path, version);
        this.url = url;
    }

    /**
     * Creates an entry without a version that is marked as omitted.
     *
     * @param name The name of the file.
     * @param path The path to the file.
     */
    public FileEntry(String name, String path) {
        this(name, path, null);
        omitted = true;
    }

    /**
     * @return the name, or an empty string if not set
     */
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the path, or an empty string if not set
     */
    public String getPath() {
        return path == null ? "" : path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return the version, or an empty string if not set
     */
    public String getVersion() {
        return version == null ? "" : version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the URL, or an empty string if not set
     */
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * @return True if this entry is omitted, False otherwise.
     */
    public boolean isOmitted() {
        return omitted;
    }

    /**
     * @param omitted Flag indicating if this entry is omitted.
     */
    public void setOmitted(boolean omitted) {
        this.omitted = omitted;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * @param url the URL to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets the complete path for the file.
     *
     * @return The complete path for the file.
     */
    public String getFullPath() {
        String fullPath = "";
        if (path != null && !path.isEmpty()) {
            fullPath += path + File.separator;
        }
        fullPath = fullPath.concat(name);
        return fullPath;
    }

    @Override
    public String toString() {
        boolean flag = ApplicationFileStore.enabled;
        StringBuilder sb = new StringBuilder();
        sb.append(strings[4]).append(name).append(strings[3]).append(version);
        sb.append(strings[2]).append(path).append(strings[0]).append(size);
        sb.append(strings[1]).append(url);
        String result = sb.toString();
        if (flag) {
            StoreException.counter++;
        }
        return result;
    }

    private static final String[] strings;
    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * Reverses the XOR obfuscation of a message string.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
