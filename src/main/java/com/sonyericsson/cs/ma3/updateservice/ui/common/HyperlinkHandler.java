/*
 * Hyperlink listener that, on a click, logs the link under a usage key and opens it in the
 * desktop's browser. The logger and key are set later through handle; until then, clicks open
 * links without being logged.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.common;

import com.sonyericsson.cs.ma.fc.domain.usage.UsageLogger;

import java.awt.Desktop;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens a link the user clicks in the system browser, and logs the click.
 */
public class HyperlinkHandler implements HyperlinkListener {

    private UsageLogger usageLogger;

    private String usageKey;

    /**
     * @param logger logs the clicks
     * @param key the usage key of a click
     */
    public void handle(UsageLogger logger, String key) {
        usageLogger = logger;
        usageKey = key;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Entering and leaving a link are ignored; only activation acts.
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        if (usageLogger != null) {
            // Logged before opening, so the click counts even if the browser cannot open it. A
            // null URL is logged as "null".
            usageLogger.logUsage(usageKey, String.valueOf(event.getURL()));
        }
        try {
            // Desktop support is checked first since not every platform has it. Any failure to
            // convert or browse the link is ignored.
            if (event.getURL() != null && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(event.getURL().toURI());
            }
        } catch (Exception e) {
            // no browser to open it
        }
    }
}
