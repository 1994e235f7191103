/*
 * A JTextArea set up as a transparent, read-only block of 13-point text that wraps whole words at
 * the width its layout gives it.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.components;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import javax.swing.JTextArea;

/**
 * A read-only text that wraps at word ends.
 */
public class StyledLabel extends JTextArea {

    private static final long serialVersionUID = 1L;

    public StyledLabel() {
        this("");
    }

    public StyledLabel(String text) {
        super(text);
        setEditable(false);
        // Not focusable, so tabbing through a page skips the text.
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setFont(FontFactory.getFont(13));
        setForeground(UiColors.TEXT);
    }
}
