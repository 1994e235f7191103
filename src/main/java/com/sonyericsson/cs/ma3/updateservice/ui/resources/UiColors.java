/*
 * Holds the wizard's colours as shared constants; each second name is the same Color instance as
 * the constant it is set from, so both always agree.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.resources;

import java.awt.Color;

/**
 * The colours of the wizard. Some colours go by two names.
 */
public final class UiColors {

    public static final Color BACKGROUND = Color.WHITE;
    public static final Color background = BACKGROUND;
    public static final Color MESSAGE_BACKGROUND = BACKGROUND;
    public static final Color imageBackground = BACKGROUND;
    /**
     * Holds a Color despite its name; it is the background colour.
     */
    public static final Color imageSize = imageBackground;
    /**
     * Each int is a packed RGB value; Color(int) makes it fully opaque.
     */
    public static final Color TEXT = new Color(0x333333);
    public static final Color textColor = TEXT;
    public static final Color LABEL_FOREGROUND = new Color(0x555555);
    public static final Color labelColor = LABEL_FOREGROUND;
    public static final Color selectedLabelColor = Color.BLACK;
    public static final Color linkColor = new Color(0x0066CC);
    public static final Color ACCENT = new Color(0x7CB342);
    public static final Color highlightStroke = ACCENT;
    public static final Color BASE = new Color(0x666666);
    public static final Color DISABLED = new Color(0xCCCCCC);
    public static final Color strokeColor = new Color(0x999999);
    public static final Color BORDER_OUTER = strokeColor;
    public static final Color BORDER_INNER = new Color(0xE0E0E0);

    private UiColors() {
        // no instances
    }
}
