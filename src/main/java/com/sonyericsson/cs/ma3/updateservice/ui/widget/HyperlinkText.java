/*
 * Configures a JTextPane as transparent, read-only HTML in the wizard's 13-point text font and
 * colour.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.widget;

import com.sonyericsson.cs.ma3.updateservice.ui.resources.FontFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.resources.UiColors;

import javax.swing.JTextPane;

/**
 * A read-only HTML text whose links can be clicked.
 */
public class HyperlinkText extends JTextPane {

    private static final long serialVersionUID = 1L;

    public HyperlinkText(String html) {
        setContentType("text/html");
        setEditable(false);
        setOpaque(false);
        // Makes the HTML renderer use the component's font and foreground instead of its own
        // defaults.
        putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
        setFont(FontFactory.getFont(13));
        setForeground(UiColors.TEXT);
        // Set last, after the content type, so the string is parsed as HTML.
        setText(html);
    }
}
