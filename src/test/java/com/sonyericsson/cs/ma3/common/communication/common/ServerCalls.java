/*
 * Gives tests a LocalServer on a private copy of the shipped server data, so that tests which edit
 * records leave the shipped files unchanged. Requests are posted in the program's own
 * object-stream coding, and the decoded answers are returned in request order. Tests call start
 * inside try-with-resources and may then call post any number of times.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.stubs.server.LocalServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Test helper: the local server stand-in on a copy of its shipped data, and requests posted to it as the program
 * codes them.
 */
public final class ServerCalls {

    private ServerCalls() {
    }

    /**
     * @return The server, serving a copy of stubs/server-data in the given folder.
     */
    public static LocalServer start(Path folder) throws IOException {
        // The path is relative to the working directory, so tests must run from the project root
        // for the walk to find it.
        Path shipped = new File("stubs/server-data").toPath();
        try (Stream<Path> paths = Files.walk(shipped)) {
            // Files.walk lists each directory before its contents, so createDirectories always
            // runs before any file is copied into it.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = folder.resolve(shipped.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    // REPLACE_EXISTING lets a folder that already holds these files be reused.
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return new LocalServer(0, folder.toFile());
    }

    /**
     * @return The answers of the server to the requests.
     */
    public static Object[] post(LocalServer server, Object... requests) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The whole body must be written before getInputStream, which sends the request and throws
        // IOException on an HTTP error status.
        ObjectStreams.writeObjects(connection.getOutputStream(), requests, null);
        try (InputStream in = connection.getInputStream()) {
            return ObjectStreams.readObjects(in);
        }
    }
}
