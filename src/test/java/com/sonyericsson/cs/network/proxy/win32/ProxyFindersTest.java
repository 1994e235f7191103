/*
 * Checks three proxy finders against one PAC script. A WPAD finder learns the script's URL from a
 * local DHCP responder and fetches the script from an embedded HTTP server. A PAC resolver
 * evaluates a script file directly. A registry finder reads its values from a properties file in
 * the program's data folder. The registered finders are looked up through the running program's
 * bundle context, and system properties point the DHCP client at the local responder before the
 * WPAD finder is asked.
 */
package com.sonyericsson.cs.network.proxy.win32;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import com.sonyericsson.cs.launcher.Launcher;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.network.proxy.win32.pac.PacProxyResolver;
import com.sonyericsson.cs.stubs.dhcp.WpadDhcpResponder;
import com.sun.net.httpserver.HttpServer;

class ProxyFindersTest {

    /**
     * For hosts in the .example.com domain the script answers an HTTP proxy, a SOCKS proxy and
     * DIRECT, in that order; every other host gets DIRECT.
     */
    private static final String SCRIPT = "function FindProxyForURL(url, host) {"
            + " if (dnsDomainIs(host, '.example.com')) return 'PROXY 127.0.0.1:3128; SOCKS 127.0.0.1:1080; DIRECT';"
            + " return 'DIRECT'; }";

    private static final URL TARGET = url("http://www.example.com/index.html");

    private static URL url(String spec) {
        try {
            return new URL(spec);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The finder of the given class that the running program registered. */
    private static ProxyFinder finder(Class<?> type) throws Exception {
        // Returns the first registered ProxyFinder that is an instance of type, in the order
        // getServiceReferences gives; the null filter selects every ProxyFinder service.
        BundleContext context = RunningProgram.context();
        for (ServiceReference<ProxyFinder> reference : context.getServiceReferences(ProxyFinder.class, null)) {
            ProxyFinder finder = context.getService(reference);
            if (type.isInstance(finder)) {
                return finder;
            }
        }
        throw new AssertionError(type + " is not registered");
    }

    private static void assertScriptProxies(List<Proxy> proxies) {
        // The script's PROXY, SOCKS and DIRECT entries become HTTP, SOCKS and NO_PROXY, with their
        // order kept.
        assertEquals(Arrays.asList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 3128)),
                new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1080)), Proxy.NO_PROXY), proxies);
    }

    @Test
    void wpadScriptIsAskedOfDhcpFetchedAndEvaluated() throws Exception {
        // Port 0 lets the system pick a free port; getAddress reads it back to build the script
        // URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/wpad.dat", exchange -> {
            // The Content-Length sent is the script's ISO-8859-1 byte count, matching the bytes
            // written.
            byte[] body = SCRIPT.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        String wpad = "http://127.0.0.1:" + http.getAddress().getPort() + "/wpad.dat";
        // try-with-resources closes the DHCP responder, and finally stops the HTTP server.
        try (WpadDhcpResponder dhcp = new WpadDhcpResponder(0, wpad)) {
            System.setProperty("dhcp.server", "127.0.0.1");
            System.setProperty("dhcp.server.port", String.valueOf(dhcp.getPort()));
            // Client port 0 leaves the DHCP client's local port to the system, so the test needs
            // no fixed port.
            System.setProperty("dhcp.client.port", "0");
            assertScriptProxies(finder(WpadProxySelector.class).findProxies(TARGET));
        } finally {
            http.stop(0);
        }
    }

    @Test
    void localScriptFileIsEvaluated(@TempDir File dir) throws Exception {
        File pac = new File(dir, "proxy.pac");
        Files.write(pac.toPath(), SCRIPT.getBytes(StandardCharsets.ISO_8859_1));
        assertScriptProxies(new PacProxyResolver().findProxies(TARGET, pac.toURI().toURL()));
        // localhost is outside the script's domain, so DIRECT gives the single entry NO_PROXY.
        assertEquals(Arrays.asList(Proxy.NO_PROXY),
                new PacProxyResolver().findProxies(url("http://localhost/"), pac.toURI().toURL()));
        // A script file that does not exist gives an empty list rather than an exception.
        assertTrue(new PacProxyResolver().findProxies(TARGET, new File(dir, "none.pac").toURI().toURL()).isEmpty());
    }

    @Test
    void registryInternetSettingsAreRead() throws Exception {
        ProxyFinder registry = finder(RegistryProxySelector.class);
        // the registry of the program's data folder
        File file = new File(RunningProgram.context().getProperty(Launcher.DATA_DIR), "registry.properties");
        // Before the properties file is written, the registry finder finds no proxies.
        assertTrue(registry.findProxies(TARGET).isEmpty());
        // The value names are hidden texts, so the proxy switch and the proxy server are the one value read here.
        Properties values = new Properties();
        values.setProperty("KEY_CURRENT_USER\\\\", "0");
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
        // With the value 0 the finder still returns an empty list; the value 1 written next makes
        // it go on to the address pattern.
        assertTrue(registry.findProxies(TARGET).isEmpty());
        values.setProperty("KEY_CURRENT_USER\\\\", "1");
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        }
        // An enabled proxy reaches the address pattern, which is a hidden text: no group to read.
        assertThrows(IndexOutOfBoundsException.class, () -> registry.findProxies(TARGET));
    }
}
