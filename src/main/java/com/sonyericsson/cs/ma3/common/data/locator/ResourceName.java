/*
 * Joins a folder's path and a checked file name into a relative path, and can prepend a base to
 * it.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

/**
 * The name of a resource on the storage server: a file name in a folder.
 */
public class ResourceName {
    private final ResourceFolder folder;
    private final String name;

    public ResourceName(final ResourceFolder pFolder, final String pName) {
        // The checks run in this order so that requireNoPrefix never receives a null name; a name
        // starting with a slash is refused because buildPath would then hold a double slash.
        Preconditions.requireNonNull(pFolder, ResourceFolder.class);
        Preconditions.requireNonEmpty(pName);
        Preconditions.requireNoPrefix(pName);
        folder = pFolder;
        name = pName;
    }

    /**
     * @return the path of the resource, relative to the storage base
     */
    public String buildPath() {
        // Example: folder path a/b and name c.xml give a/b/c.xml; the folder path is read anew on
        // every call.
        return folder.getPath() + "/" + name;
    }

    /**
     * @param pBase the base the path is relative to
     * @return the base followed by the path
     */
    public String withPrefix(final String pBase) {
        // The base is prepended as given, with no separator added between it and the path.
        return pBase + buildPath();
    }

    @Override
    public String toString() {
        return buildPath();
    }
}
