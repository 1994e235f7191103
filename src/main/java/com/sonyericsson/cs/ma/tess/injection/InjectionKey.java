/*
 * Identifies a registry entry by a pair of a class and a name, where the name may be null. Because
 * equals and hashCode compare both parts, two keys built separately from the same class and name
 * find the same entry in a hash-based map. For example, a key of Integer.class and "port" finds
 * what was bound under an equal key, but not what was bound under Integer.class and null.
 */
package com.sonyericsson.cs.ma.tess.injection;

/** Used by {@link Injector} to differentiate its injections. When we wanto to inject something we search for this kind
 * of key in an instance registry. */
public class InjectionKey {

    private final Class<?> type;
    private final String name;

    /**
     * Both entries are built once when the class loads and are used only by toString.
     */
    private static final String[] TEXT = { decode(""), decode("") };

    /** Reverses the XOR mask applied to the text constants. */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            // The mask used for each character depends on its position modulo five, so the five
            // masks repeat along the string; XOR is its own inverse, so masking twice with the
            // same mask restores a character.
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 108;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 116;
                    break;
                default:
                    mask = 52;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Neither part is checked, so either may be null; equals and hashCode allow for that.
     */
    public InjectionKey(final Class<?> type, final String name) {
        this.type = type;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null part adds 0 to the hash, which matches equals treating two null parts as equal.
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        InjectionKey other = (InjectionKey) obj;
        // A null type equals only another null type, never a non-null one; the name below is
        // compared the same way.
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }

        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The type is printed through its own toString and a null name appears as "null".
        return TEXT[1] + type + TEXT[0] + name + "";
    }

}
