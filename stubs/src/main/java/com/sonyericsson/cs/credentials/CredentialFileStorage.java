// Stand-in for the Windows credential storage.
package com.sonyericsson.cs.credentials;

import com.sonyericsson.cs.ma3.serviceclient.core.credentials.StorageProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the Windows credential storage: a properties file, {@code credentials.properties} in the folder that
 * the system property {@code cs.credentials.dir} names (else the user's home folder).
 */
public class CredentialFileStorage implements StorageProvider {

    private final File file = new File(System.getProperty("cs.credentials.dir", System.getProperty("user.home")),
            "credentials.properties");

    public synchronized void write(String key, String value) throws IOException {
        Properties values = load();
        values.setProperty(key, value);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            values.store(out, null);
        } finally {
            out.close();
        }
    }

    public synchronized String read(String key) throws IOException {
        return load().getProperty(key);
    }

    private Properties load() throws IOException {
        Properties values = new Properties();
        if (file.isFile()) {
            InputStream in = new FileInputStream(file);
            try {
                values.load(in);
            } finally {
                in.close();
            }
        }
        return values;
    }
}
