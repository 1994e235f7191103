/*
 * Pairs a numeric id with a name and uses both for equality and hashing. Two instances match only
 * when the id and the name agree and the classes are identical. MarketGroupIdAndName extends it,
 * reusing the constructor, getters, equals and hashCode and replacing only toString.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 *         Domain object for IdAndName.
 *
 */
public class IdAndName implements DomainSerializable{
    private static final long serialVersionUID = 1L;

    /**
     * Not final, but no method here writes it after the constructor, so instances do not change
     * through this class.
     */
    private long aId;

    private String aName;

    /* Encoded text constants, decoded at class initialisation */
    private static final String[] TEXTS = {
        decode(""), decode("")
    };

    public IdAndName(long aId, String aName) {
        this.aId = aId;
        this.aName = aName;
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Own key sequence 69, 2, 8, 83, 99, chosen per index by i % 5. Index 6, for instance,
        // uses key 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * @return the id
     */
    public long getId() {
        return aId;
    }

    /**
     * @return the name
     */
    public String getName() {
        return aName;
    }

    @Override
    public String toString() {
        // Labels are used in reverse array order: TEXTS[1] goes before the id and TEXTS[0] before
        // the name.
        return TEXTS[1] + aId + TEXTS[0] + aName;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The high and low halves are XORed. For id 1L << 32 this is (1L << 32) ^ 1 = 4294967297,
        // which the int cast turns into 1.
        result = prime * result + (int) (aId ^ (aId >>> 32));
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
        // Because the classes must match exactly, a MarketGroupIdAndName and an IdAndName with the
        // same id and name are not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        IdAndName other = (IdAndName) obj;
        if (aId != other.aId) {
            return false;
        }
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
