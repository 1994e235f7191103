/*
 * ResourceBundle control that loads properties files through a UTF-8 reader, so text outside
 * Latin-1 comes through intact, while other formats keep the default loading.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads the messages bundle's properties files as UTF-8.
 */
class MessagesBundleControl extends ResourceBundle.Control {

    @Override
    public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
            throws IllegalAccessException, InstantiationException, IOException {
        // Class-based bundles go to the default loading unchanged.
        if (!"java.properties".equals(format)) {
            return super.newBundle(baseName, locale, format, loader, reload);
        }
        // For base name "messages" and locale de, the resource looked up through the given class
        // loader is "messages_de.properties".
        InputStream in = loader.getResourceAsStream(toResourceName(toBundleName(baseName, locale), "properties"));
        // Returning null tells ResourceBundle that this candidate does not exist, so it moves on
        // to the next candidate locale.
        if (in == null) {
            return null;
        }
        // Closing the reader also closes the stream.
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new PropertyResourceBundle(reader);
        }
    }
}
