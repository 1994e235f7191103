/*
 * Non-opaque JPanel base for wizard pages: subclasses choose a layout, fill the host's header and
 * buttons in configure, and give their name in getTitle.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A page of the wizard, shown in the page area of the main window.
 */
public abstract class PageFlags extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Static, so each of these flags holds one value for all pages and can be set from any class.
     */
    public static boolean flag;

    public static boolean controlFlag;

    public static boolean inverted;

    protected PageFlags(LayoutManager layout) {
        super(layout);
        // Not opaque, so the page area's background shows through.
        setOpaque(false);
    }

    /**
     * Fills the header and the buttons of the window for this page.
     *
     * @param host the window that shows the page
     */
    public abstract void configure(PageHost host);

    /**
     * @return the page's name
     */
    public abstract String getTitle();
}
