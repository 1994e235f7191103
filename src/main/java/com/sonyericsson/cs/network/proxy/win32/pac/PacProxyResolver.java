/*
 * Runs a proxy auto-config script in a fresh Nashorn engine for every lookup and turns its answer
 * into java.net.Proxy objects. The script reaches the PAC helper functions through the FUNCTIONS
 * wrappers, which forward to one shared Win32PacScriptFunctions bound as pac. The FindProxyForURL
 * result is split into entries that are mapped in order. Any failure is logged and stops the
 * parsing, and whatever was collected before it is returned, so callers get an empty or shorter
 * list instead of an exception.
 */
package com.sonyericsson.cs.network.proxy.win32.pac;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.proxy.win32.ProxyAddressParser;
import com.sonyericsson.cs.network.proxy.win32.errors.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptException;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

/**
 * Finds the proxies for a URL by running the <code>FindProxyForURL</code> function of a proxy auto-config (PAC)
 * script, with the PAC functions of {@link Win32PacScriptFunctions}.
 */
public class PacProxyResolver {

    /** Binds the PAC functions of the script to the {@link PacScriptMethods} object <code>pac</code>. */
    private static final String FUNCTIONS = "function isPlainHostName(h){return pac.isPlainHostName(h);}"
            + "function dnsDomainIs(h,d){return pac.dnsDomainIs(h,d);}"
            + "function localHostOrDomainIs(h,d){return pac.localHostOrDomainIs(h,d);}"
            + "function isResolvable(h){return pac.isResolvable(h);}"
            + "function isInNet(h,p,m){return pac.isInNet(h,p,m);}"
            + "function dnsResolve(h){return pac.dnsResolve(h);}"
            + "function myIpAddress(){return pac.myIpAddress();}"
            + "function dnsDomainLevels(h){return pac.dnsDomainLevels(h);}"
            + "function shExpMatch(s,e){return pac.shExpMatch(s,e);}"
            + "function weekdayRange(a,b,c){return pac.weekdayRange(a,b,c);}"
            + "function dateRange(a,b,c,d,e,f,g){return pac.dateRange(a,b,c,d,e,f,g);}"
            + "function timeRange(a,b,c,d,e,f,g){return pac.timeRange(a,b,c,d,e,f,g);}";

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Shared by every call, including calls that run at the same time.
     */
    private final PacScriptMethods methods = new Win32PacScriptFunctions();

    /**
     * @param target The URL to connect to.
     * @param pacScriptUrl Where the PAC script is.
     * @return The proxies that the script names, {@link Proxy#NO_PROXY} for DIRECT; empty when the script can't
     *         be read or run.
     */
    public List<Proxy> findProxies(URL target, URL pacScriptUrl) {
        List<Proxy> proxies = new ArrayList<Proxy>();
        try {
            // A new engine per call keeps one script's globals out of the next call. The class
            // filter rejects every class name, so the script cannot reach Java classes by name and
            // touches Java only through pac.
            ScriptEngine engine = new NashornScriptEngineFactory().getScriptEngine(className -> false);
            engine.put("pac", methods);
            // The wrappers are evaluated first so the PAC functions exist when the script runs; a
            // script that defines a function of the same name replaces the wrapper.
            engine.eval(FUNCTIONS);
            engine.eval(read(pacScriptUrl));
            // Passes the full URL text and its host. A script without FindProxyForURL throws
            // NoSuchMethodException.
            Object result = ((Invocable) engine).invokeFunction("FindProxyForURL", target.toString(),
                    target.getHost());
            // A null result becomes the text 'null', which yields no proxies.
            for (String entry : String.valueOf(result).split(";")) {
                // The keyword and the address split at the first run of whitespace. One-word
                // entries other than DIRECT, such as the empty entry after a trailing ';', are
                // skipped.
                String[] parts = entry.trim().split("\\s+", 2);
                if (parts[0].equalsIgnoreCase("DIRECT")) {
                    proxies.add(Proxy.NO_PROXY);
                } else if (parts.length == 2) {
                    // Only SOCKS, in any case, gives a SOCKS proxy; every other keyword gives
                    // HTTP. For example, 'PROXY gw:8080; SOCKS s; DIRECT' yields HTTP gw:8080,
                    // SOCKS s:80 and NO_PROXY.
                    Proxy.Type type = parts[0].equalsIgnoreCase("SOCKS") ? Proxy.Type.SOCKS : Proxy.Type.HTTP;
                    String[] address = ProxyAddressParser.splitHostAndPort(parts[1]);
                    // A port that is not a number throws NumberFormatException, which is caught
                    // below, so the entries before it are still returned.
                    int port = address[1] != null ? Integer.parseInt(address[1]) : 80;
                    proxies.add(new Proxy(type, new InetSocketAddress(address[0], port)));
                }
            }
        } catch (IOException e) {
            // Reading fails before any entry is parsed, so the returned list is empty.
            logger.error(ErrorCodes.EC_C2_F12, pacScriptUrl + ": " + e, e);
        } catch (ScriptException | NoSuchMethodException | RuntimeException e) {
            logger.error(ErrorCodes.EC_C2_F13, pacScriptUrl + ": " + e, e);
        }
        return proxies;
    }

    private static String read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            // ISO-8859-1 maps every byte to one character, so decoding never fails, whatever bytes
            // the file holds.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
