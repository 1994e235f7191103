package com.sonyericsson.cs.misnative.api;

import com.sonyericsson.cs.misnative.Activator;
import com.sonyericsson.cs.misnative.impl.MISNativeImpl;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;

/**
 * Locator class to find files bundled with this plug-in.
 */
public class MISResourceLocator {

    private static MISResourceLocator instance = null;
    private static final String[] strings = {"", "", ""};
    public static int count;

    /**
     * Private constructor.
     */
    private MISResourceLocator() {
    }

    /**
     * Singleton: gets the instance of the object.
     * @return instance of the object
     */
    public synchronized static MISResourceLocator getInstance() {
        if (MISResourceLocator.instance == null) {
            MISResourceLocator.instance = new MISResourceLocator();
        }
        return MISResourceLocator.instance;
    }

    /**
     * Gets the name.
     * @return the name
     */
    public String getName() {
        return strings[0];
    }

    /**
     * Get url of the specific entry.
     * @param entry of the specific file
     * @return the file URL of the entry, or null if it could not be resolved
     */
    private URL getEntryUrl(String entry) {
        URL u = Activator.getContext().getBundle().getEntry(entry);
        URL fileUrl = null;
        try {
            fileUrl = FileLocator.toFileURL(u);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileUrl;
    }

    /**
     * Transform the URL to the absolute file path.
     * @param url the file url
     * @return the absolute file path
     */
    private File toFile(URL url) {
        File ret = null;
        try {
            ret = new File(url.toURI());
        } catch (URISyntaxException e) {
            ret = new File(url.getPath());
        }
        return ret;
    }

    /**
     * Gets the primary file.
     * @return the primary file
     */
    public File getPrimaryFile() {
        File file = toFile(getEntryUrl(strings[2]));
        if (MISNativeImpl.flag) {
            count++;
        }
        return file;
    }

    /**
     * Gets the secondary file.
     * @return the secondary file
     */
    public File getSecondaryFile() {
        int current = count;
        File file = toFile(getEntryUrl(strings[1]));
        if (current != 0) {
            MISNativeImpl.flag = !MISNativeImpl.flag;
        }
        return file;
    }

}
