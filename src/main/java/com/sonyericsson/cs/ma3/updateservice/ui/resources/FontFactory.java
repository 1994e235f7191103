/*
 * Makes the wizard's fonts from the logical Dialog family in plain or bold; each call returns a
 * new Font, and createFont is the same as getFont.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.resources;

import java.awt.Font;

/**
 * The fonts of the wizard.
 */
public final class FontFactory {

    private FontFactory() {
        // no instances
    }

    /** @return the plain font of the size */
    public static Font getFont(int size) {
        return new Font(Font.DIALOG, Font.PLAIN, size);
    }

    /** @return the bold font of the size */
    public static Font getBoldFont(int size) {
        return new Font(Font.DIALOG, Font.BOLD, size);
    }

    /** @return the plain font of the size */
    public static Font createFont(int size) {
        return getFont(size);
    }
}
