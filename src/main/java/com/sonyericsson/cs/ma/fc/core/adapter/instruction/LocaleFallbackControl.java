/*
 * Supplies a ResourceBundle.Control whose fallback chain ends at one fixed locale instead of the
 * platform default. The language is decoded once in the static initializer, and each instance
 * builds its fallback Locale from it.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import java.util.Locale;
import java.util.ResourceBundle;

class LocaleFallbackControl extends ResourceBundle.Control {
    private static final String fallbackLanguage;
    private final Locale fallbackLocale;
    static {
        fallbackLanguage = decode("");
    }

    public LocaleFallbackControl() {
        this.fallbackLocale = new Locale(fallbackLanguage);
    }

    // Decodes a string that is XOR-ed with a repeating five-char key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 127;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    @Override
    public Locale getFallbackLocale(String baseName, Locale locale) {
        // Returning null stops the lookup. A search that has already reached the fallback locale
        // ends there instead of looping, and any other requested locale tries the fallback next.
        return !locale.equals(this.fallbackLocale) ? this.fallbackLocale : null;
    }
}
