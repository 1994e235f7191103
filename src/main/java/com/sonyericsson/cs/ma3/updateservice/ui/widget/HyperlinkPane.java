/*
 * Adds to HyperlinkText a style rule that draws its links in the given colour.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.widget;

import java.awt.Color;

import javax.swing.text.html.HTMLDocument;

/**
 * A read-only HTML text whose links are drawn in the given colour.
 */
public class HyperlinkPane extends HyperlinkText {

    private static final long serialVersionUID = 1L;

    public HyperlinkPane(String html, Color linkColor) {
        // The document is an HTMLDocument because HyperlinkText sets text/html; masking drops
        // alpha, e.g. 0xFF0066CC gives the rule a {color: #0066cc}.
        super(html);
        ((HTMLDocument) getDocument()).getStyleSheet().addRule(
                String.format("a {color: #%06x}", linkColor.getRGB() & 0xFFFFFF));
    }
}
