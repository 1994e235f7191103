/*
 * Holds the version and the file entries that XStream reads and writes as the application file
 * index. createXStream returns a reader that allows these two classes explicitly.
 */
package com.sonyericsson.cs.ma3.storage.appfile;

import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of the application file index: the application version and its files.
 */
public class FileIndex {
    private String version;
    private List<FileEntry> entries;

    public FileIndex(String version, List<FileEntry> entries) {
        this.version = version;
        this.entries = entries;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return the entries; an index read without any holds an empty list
     */
    public List<FileEntry> getEntries() {
        // XStream can leave the list field null when the XML has no entries. Creating the list
        // here lets callers add entries without a null check.
        if (entries == null) {
            entries = new ArrayList<FileEntry>();
        }
        return entries;
    }

    public void setEntries(List<FileEntry> entries) {
        this.entries = entries;
    }

    /**
     * @return an XStream that may read the index classes
     */
    public static XStream createXStream() {
        XStream xs = new XStream();
        // Other types named in the XML are refused on read, apart from those XStream permits by
        // default.
        xs.allowTypes(new Class[] {FileIndex.class, FileEntry.class});
        return xs;
    }
}
