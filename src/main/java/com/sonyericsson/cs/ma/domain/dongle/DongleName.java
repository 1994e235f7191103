/*
 * Immutable wrapper around a single name string whose equality and hash depend only on that
 * string. toString puts a label in front of it, decoded once when the class loads.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 *         Domain object for a dongle name, just a string.
 *
 */
public class DongleName implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    /**
     * May be null; equals and hashCode treat two null names as equal.
     */
    private final String aName;

    /* Encoded text constant, decoded at class initialisation */
    private static final String TEXT = decode("");

    public DongleName(String aName) {
        this.aName = aName;
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Same XOR scheme as the other domain classes here, but with its own five keys. Index 3,
        // for instance, uses 3 % 5 = 3 and so key 91.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public String getName() {
        return aName;
    }

    @Override
    public String toString() {
        // A null name prints as "null" after the label.
        return TEXT + aName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With a null name the result is 31 * 1 + 0 = 31.
        result = prime * result + ((aName == null) ? 0 : aName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance with the same name is not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DongleName other = (DongleName) obj;
        if (aName == null) {
            if (other.aName != null) {
                return false;
            }
        } else if (!aName.equals(other.aName)) {
            return false;
        }
        return true;
    }

}
