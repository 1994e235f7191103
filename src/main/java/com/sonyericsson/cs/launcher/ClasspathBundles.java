/*
 * Works with Launcher to boot Equinox through OSGi Connect from the class path. Launcher gets the
 * bundle roots from locations(), installs each one, and records it with installed(). The framework
 * calls connect with each location and reads the bundle's headers and entries through Content.
 * Every bundle's classes load through this class's own loader, so the framework and plain class
 * path code see the same classes. getBundle uses the recorded map to find the bundle of a class
 * from its code-source root.
 */
package com.sonyericsson.cs.launcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.connect.ConnectContent;
import org.osgi.framework.connect.ConnectModule;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.connect.ModuleConnector;

/**
 * Connects the bundles found on the class path (the project's classes folder and the Equinox library jars) to the
 * framework, so that their classes are those of the class path and the program and its tests share them.
 */
public class ClasspathBundles implements ModuleConnector, FrameworkUtilHelper {

    /** Bundles by the class path root (folder or jar) that holds their classes. */
    private static final Map<String, Bundle> BUNDLES = Collections.synchronizedMap(new HashMap<String, Bundle>());

    /**
     * @return The locations of the class path's bundles: Equinox and OSGi jars, and the project's classes folder.
     */
    static List<String> locations() {
        // Only jars whose names start with org.eclipse. or org.osgi. and whose manifest has
        // Bundle-SymbolicName are kept. A name that starts with org.eclipse.osgi- is left out,
        // while org.eclipse.osgi.something jars still pass. The project root is added last without
        // a manifest check.
        List<String> result = new ArrayList<String>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            String name = new File(entry).getName();
            if (entry.endsWith(".jar") && (name.startsWith("org.eclipse.") || name.startsWith("org.osgi."))
                    && !name.startsWith("org.eclipse.osgi-") && symbolicName(entry) != null) {
                result.add(new File(entry).getAbsolutePath());
            }
        }
        result.add(root(ClasspathBundles.class));
        return result;
    }

    /**
     * Remembers the bundle installed from a location, for {@link #getBundle(Class)}.
     */
    static void installed(String location, Bundle bundle) {
        // Must be called right after each install and before the bundle starts, so that getBundle
        // works for code running in its activator.
        BUNDLES.put(location, bundle);
    }

    private static String root(Class<?> type) {
        // The code source location is the folder or jar a class came from; if it is missing or not
        // a valid URI, the result is null and getBundle finds nothing.
        CodeSource source = type.getProtectionDomain().getCodeSource();
        if (source == null) {
            return null;
        }
        try {
            return new File(source.getLocation().toURI()).getAbsolutePath();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    private static Manifest manifest(String location) throws IOException {
        File file = new File(location);
        // A folder root reads META-INF/MANIFEST.MF from disk, and a missing file throws an
        // IOException that symbolicName turns into null. A jar without a manifest returns null.
        if (file.isDirectory()) {
            try (InputStream in = new FileInputStream(new File(file, JarFile.MANIFEST_NAME))) {
                return new Manifest(in);
            }
        }
        try (JarFile jar = new JarFile(file)) {
            return jar.getManifest();
        }
    }

    private static String symbolicName(String location) {
        try {
            Manifest manifest = manifest(location);
            // Bundle-SymbolicName is the header that marks a root as an OSGi bundle. A missing
            // header, missing manifest or read error all give null.
            return manifest == null ? null : manifest.getMainAttributes().getValue("Bundle-SymbolicName");
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
        String root = root(classFromBundle);
        // Lookup is by code-source root, so any class from the same folder or jar maps to the same
        // bundle.
        return Optional.ofNullable(root == null ? null : BUNDLES.get(root));
    }

    @Override
    public void initialize(File storage, Map<String, String> configuration) {
        // Nothing to prepare: the modules are read when they are connected.
    }

    @Override
    public Optional<ConnectModule> connect(String location) {
        // An empty result tells the framework that this connector does not handle the location.
        if (!new File(location).exists() || symbolicName(location) == null) {
            return Optional.empty();
        }
        // Each getContent call on the module makes a new Content for the same root.
        return Optional.of(() -> new Content(new File(location)));
    }

    @Override
    public Optional<BundleActivator> newBundleActivator() {
        return Optional.empty();
    }

    /**
     * The content of a class path root, a folder or a jar, whose classes come from the class path's loader.
     */
    private static final class Content implements ConnectContent {

        /**
         * The folder or jar file the bundle's entries come from.
         */
        private final File root;

        /**
         * Non-null only between open and close, and only for jar roots. The methods below choose
         * jar or folder access by this field.
         */
        private JarFile jar;

        Content(File root) {
            this.root = root;
        }

        @Override
        public Optional<Map<String, String>> getHeaders() {
            try {
                Map<String, String> headers = new HashMap<String, String>();
                // Manifest main-attribute keys are Attributes.Name and their values are Strings,
                // so each pair becomes a plain header. A read error gives an empty Optional
                // instead.
                for (Map.Entry<Object, Object> e : manifest(root.getPath()).getMainAttributes().entrySet()) {
                    headers.put(((Attributes.Name) e.getKey()).toString(), (String) e.getValue());
                }
                return Optional.of(headers);
            } catch (IOException e) {
                return Optional.empty();
            }
        }

        @Override
        public Iterable<String> getEntries() throws IOException {
            // For a jar root this relies on open having been called; otherwise the folder walk
            // runs on the jar file and finds no entries.
            if (jar != null) {
                List<String> names = new ArrayList<String>();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
                    names.add(e.nextElement().getName());
                }
                return names;
            }
            Path base = root.toPath();
            try (Stream<Path> paths = Files.walk(base)) {
                // The root itself is skipped, paths use '/' on every platform, and folders end
                // with '/'. For example, com/x/A.class under the root gives "com/x/A.class", and
                // the folder com gives "com/".
                return paths.filter(p -> !p.equals(base))
                        .map(p -> base.relativize(p).toString().replace(File.separatorChar, '/')
                                + (Files.isDirectory(p) ? "/" : ""))
                        .collect(Collectors.toList());
            }
        }

        @Override
        public Optional<ConnectEntry> getEntry(String path) {
            if (jar != null) {
                JarEntry entry = jar.getJarEntry(path);
                // Size and time are read when the entry is looked up; the data stream is opened
                // only when getInputStream is called.
                return entry == null ? Optional.empty() : Optional.of(new Entry(path, entry.getSize(),
                        entry.getTime(), () -> jar.getInputStream(entry)));
            }
            // A '/'-separated path works with File on every platform. The length and modification
            // time are taken now, when the entry is looked up.
            File file = new File(root, path);
            return !file.exists() ? Optional.empty() : Optional.of(new Entry(path, file.length(),
                    file.lastModified(), () -> new FileInputStream(file)));
        }

        @Override
        public Optional<ClassLoader> getClassLoader() {
            // Returns the same loader for every bundle, which is why bundle classes are the class
            // path's classes.
            return Optional.of(ClasspathBundles.class.getClassLoader());
        }

        @Override
        public void open() throws IOException {
            // Only a jar root needs an open handle, and calling open again keeps the existing one.
            if (root.isFile() && jar == null) {
                jar = new JarFile(root);
            }
        }

        @Override
        public void close() throws IOException {
            if (jar != null) {
                jar.close();
                // Reset so that a later open reopens the jar.
                jar = null;
            }
        }
    }

    /** Opens an entry's data. */
    private interface Opener {
        /**
         * Opens a new stream each time it is called; the entry defers opening its data until then.
         */
        InputStream open() throws IOException;
    }

    /**
     * One file of a bundle's content.
     */
    private static final class Entry implements ConnectContent.ConnectEntry {

        /**
         * Fixed entry data read from the folder or jar at lookup time; only the stream is produced
         * later, by the opener.
         */
        private final String name;

        private final long length;

        private final long modified;

        private final Opener opener;

        Entry(String name, long length, long modified, Opener opener) {
            this.name = name;
            this.length = length;
            this.modified = modified;
            this.opener = opener;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public long getContentLength() {
            return length;
        }

        @Override
        public long getLastModified() {
            return modified;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return opener.open();
        }
    }
}
