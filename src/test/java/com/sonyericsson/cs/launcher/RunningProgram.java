/*
 * Starts the program once per JVM through Launcher.start, with a data folder named test-data
 * beside the test classes. It hands tests the context of the bundle whose symbolic name is
 * Launcher.BUNDLE. The first call empties any old data folder, starts the framework and adds a
 * shutdown hook that stops it. Later calls reuse the same framework.
 */
package com.sonyericsson.cs.launcher;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;

/**
 * The program as its start runs it, started once for all the tests of a test run, with a new data folder beside
 * the test classes.
 */
public final class RunningProgram {

    /**
     * Null until the first context call, then set once and never replaced.
     */
    private static Framework framework;

    private RunningProgram() {
        // Do nothing.
    }

    /**
     * @return The context of the started project bundle.
     */
    public static synchronized BundleContext context() {
        if (framework == null) {
            try {
                // The code source location of this class is its classes folder, and the data
                // folder is resolved in that folder's parent.
                File classes = new File(RunningProgram.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                Path data = classes.getParentFile().toPath().resolve("test-data");
                if (Files.exists(data)) {
                    try (Stream<Path> paths = Files.walk(data)) {
                        // Reverse order puts each file before its folder, so a folder is already
                        // empty when File.delete reaches it; failed deletes are not checked.
                        paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                    }
                }
                framework = Launcher.start(data.toFile());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // Added only on the first start, so the framework is stopped once, when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(RunningProgram::stop));
        }
        // Searched on every call, so a context is returned only while that bundle is installed;
        // otherwise the call throws.
        for (Bundle bundle : framework.getBundleContext().getBundles()) {
            if (Launcher.BUNDLE.equals(bundle.getSymbolicName())) {
                return bundle.getBundleContext();
            }
        }
        throw new IllegalStateException("The project bundle is not installed");
    }

    private static synchronized void stop() {
        try {
            framework.stop();
            // Waits up to 10 seconds for the framework to finish stopping before the hook returns.
            framework.waitForStop(10000);
        } catch (BundleException | InterruptedException e) {
            // The JVM ends anyway.
        }
    }
}
