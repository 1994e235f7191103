/*
 * Builds a path-like key from an optional prefix, an integer id and an optional suffix, and checks
 * the finished text once in the constructor. The text then serves as both the resource path and
 * the string form, while the id is returned as the version. Equality and hashing look only at the
 * built text, not at the id field.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

public class ContentKey implements ResourceFolder {
    private final int id;
    private final String key;

    /**
     * Example: prefix "Music", id 7 and suffix "a" give "music/7/a". A null or empty prefix gives
     * "7/a", and a null or empty suffix gives "music/7". Only the prefix is lower-cased.
     */
    public ContentKey(final String pPrefix, final int pId, final String pSuffix) {
        id = pId;
        final StringBuilder aStringBuilder = new StringBuilder();
        if ((pPrefix != null) && (pPrefix.length() > 0)) {
            aStringBuilder.append(pPrefix.toLowerCase());
            aStringBuilder.append("/");
        }
        aStringBuilder.append(pId);
        if ((pSuffix != null) && (pSuffix.length() > 0)) {
            aStringBuilder.append("/");
            aStringBuilder.append(pSuffix);
        }
        String aPath = aStringBuilder.toString();
        // The Preconditions checks run on the complete text, including the slashes added above,
        // before it is stored.
        validate(aPath);
        key = aPath;
    }

    public static void validate(final String key) {
        Preconditions.requireNonNull((Object) key, ContentKey.class);
        Preconditions.requireNoPrefix(key);
        Preconditions.requireNoSuffix(key);
    }


    @Override
    public String getPath() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ContentKey other = (ContentKey) obj;
        if (key == null) {
            if (other.key != null) return false;
        } else if (!key.equals(other.key)) return false;
        return true;
    }

    @Override
    public int getVersion() {
        return id;
    }
}
