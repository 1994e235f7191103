/*
 * Identifies a resource by an integer id alone: the path is a class-wide prefix followed by the
 * id, and the version is the id. Equality and hashing compare only the id. Both static strings are
 * produced once in the static initializer by the same character transform.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

public class IdKey implements ResourceFolder {
    public static final String prefix;
    private final int id;

    /**
     * Text that starts {@link #getPath()}.
     */
    private static final String PATH_PREFIX;

    static {
        PATH_PREFIX = decode("");
        prefix = decode("");
    }

    public IdKey(final int id) {
        this.id = id;
    }

    /**
     * Decodes a string stored XOR-encoded in the class file.
     */
    private static String decode(final String pEncoded) {
        final char[] chars = pEncoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String getPath() {
        // The path is rebuilt on every call rather than stored; for example, id 42 gives the
        // prefix followed by "42".
        return new StringBuilder(PATH_PREFIX).append(id).toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is 31 plus the id, so distinct ids give distinct hashes even when the addition
        // wraps.
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        IdKey other = (IdKey) obj;
        if (id != other.id) return false;
        return true;
    }

    @Override
    public int getVersion() {
        return id;
    }
}
