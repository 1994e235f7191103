/*
 * Creates a JLabel with the given text and colour, in the plain or bold Dialog font of the given
 * size from FontFactory.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.resources;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Creates the labels of the wizard.
 */
public final class LabelFactory {

    private LabelFactory() {
        // no instances
    }

    /** @return a label with the text in the font size and colour */
    public static JLabel createLabel(String text, int size, Color color, boolean bold) {
        JLabel label = new JLabel(text);
        label.setFont(bold ? FontFactory.getBoldFont(size) : FontFactory.getFont(size));
        label.setForeground(color);
        return label;
    }
}
