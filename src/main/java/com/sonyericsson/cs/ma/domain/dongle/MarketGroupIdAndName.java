/*
 * IdAndName subtype for market groups. It keeps the parent's id, name, equals and hashCode, and
 * only swaps in its own toString labels, decoded with its own key.
 */
package com.sonyericsson.cs.ma.domain.dongle;

/**
 *         Domain object for MarketGroupIdAndName.
 *
 */
public class MarketGroupIdAndName extends IdAndName{
    private static final long serialVersionUID = 1L;

    /* Encoded text constants, decoded at class initialisation */
    private static final String[] TEXTS = {
        decode(""), decode("")
    };

    public MarketGroupIdAndName(long aId, String aName) {
        super(aId, aName);
    }

    /**
     * XORs each character with a repeating five-value key.
     */
    private static String decode(String encoded) {
        // Key sequence 28, 60, 114, 113, 24 differs from the parent's, and this method fills only
        // this class's table.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public String toString() {
        // Reads through getId and getName because the parent's fields are private. TEXTS here is
        // this class's own array, not the parent's.
        return TEXTS[0] + getId() + TEXTS[1] + getName();
    }

}
