/*
 * Walks a file tree depth first and calls overridable hooks for each directory and file it meets.
 */
package com.sonyericsson.cs.network.proxy.win32;

import java.io.File;
import java.io.IOException;

/**
 * Simple class to walk a file tree.
 */
class FileTreeWalker {

    /**
     * Each directory is reported before its entries. A null listing, as for an unreadable
     * directory, is skipped.
     */
    public final void walk(File file) throws IOException {
        if (file.isDirectory()) {
            onDirectory(file);
            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    walk(f);
                }
            }
        } else {
            onFile(file);
        }
    }

    public void onFile(File file) {
    }

    public void onDirectory(File dir) {
    }
}
