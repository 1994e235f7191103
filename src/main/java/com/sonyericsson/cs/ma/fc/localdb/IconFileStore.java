/*
 * Keeps icon image bytes as files in an icons subfolder of the database directory, one file per
 * key, using the key unchanged as the file name.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

/**
 * The image files of the icons, one file a key, in the icon folder of the database directory.
 */
class IconFileStore {

    private final File directory;

    IconFileStore(final File dbDirectory) {
        this.directory = new File(dbDirectory, "icons");
    }

    void save(final String key, final byte[] data) throws IOException {
        // Creates the folder on the first save; Files.write replaces any existing file for the
        // same key.
        directory.mkdirs();
        Files.write(getFile(key).toPath(), data);
    }

    byte[] load(final String key) throws IOException {
        final File file = getFile(key);
        // Returns null, not an exception, when no regular file exists for the key.
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }

    Set<String> keys() {
        final Set<String> keys = new HashSet<String>();
        // list returns null while the folder does not exist yet, which gives an empty set; any
        // subfolder names would be included too.
        final String[] names = directory.list();
        if (names != null) {
            for (String name : names) {
                keys.add(name);
            }
        }
        return keys;
    }

    File getFile(final String key) {
        return new File(directory, key);
    }
}
