// Stand-in for the Windows registry: a properties file.
package com.sonyericsson.cs.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Windows registry: the values are those of a properties file, named by the setting
 * <code>registry.file</code> (default <code>registry.properties</code> in the program's data folder), one line
 * <code>ROOT\path\name=value</code> per value, ROOT being a {@link WinRegistryKey} name. The file is read at each
 * query.
 */
public final class WinRegistryEditorFactory {

    private WinRegistryEditorFactory() {
    }

    /**
     * @return The registry editor.
     */
    public static WinRegistryEditor getRegistryEditor() {
        return new WinRegistryEditor() {

            @Override
            public long getIntegerKeyVal(WinRegistryKey key, String path, String name) {
                String value = getKeyVal(key, path, name);
                try {
                    return value == null ? -1L : Long.decode(value.trim());
                } catch (NumberFormatException e) {
                    return -1L;
                }
            }

            @Override
            public String getKeyVal(WinRegistryKey key, String path, String name) {
                File file = new File(System.getProperty("registry.file",
                        new File(System.getProperty("updateservice.data", "."), "registry.properties").getPath()));
                Properties values = new Properties();
                try (InputStream in = new FileInputStream(file)) {
                    values.load(in);
                } catch (IOException e) {
                    return null;
                }
                return values.getProperty(key.name() + '\\' + path + '\\' + name);
            }
        };
    }
}
