/*
 * Fetches an update description from a URL string and pairs it with a caller-supplied file list in
 * an ApplicationFileBundle. fetchBundle passes the URL to fetchResponse, which logs it, opens a
 * connection through ConnectionFactory with caching off, and parses the response stream into an
 * UpdateResponse. The response's body and header then go into the bundle alongside the list. The
 * logger and the log prefix are static and are set once by the static initializer when the class
 * loads.
 */
package com.sonyericsson.cs.ma3.core.update.remote;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.client.parsing.UpdateResponse;
import com.sonyericsson.cs.ma3.client.parsing.UpdateResponseParser;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.UpdateObjectifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.core.update.UpdateSettings;
import com.sonyericsson.cs.network.ConnectionFactory;

import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public final class UpdateFetcher {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private UpdateFetcher() {

    }

    /**
     * Any failure in building the URL, connecting or parsing is thrown straight to the caller, so
     * no partly built bundle is returned.
     */
    public static BundleResult fetchBundle(final String s, final List<DataApplicationFile> list) throws Exception {
        final boolean verboseFlag = UpdateFetcher.verboseFlag;
        final UpdateResponse fetchResponse = fetchResponse(s, new UpdateObjectifier());
        final ApplicationFileBundle applicationFileBundle = new ApplicationFileBundle(list, fetchResponse.getBody(), fetchResponse.getHeader());
        if (UpdateSettings.toggleFlag) {
            UpdateFetcher.verboseFlag = !verboseFlag;
        }
        return applicationFileBundle;
    }

    private static UpdateResponse fetchResponse(final String s, final Objectifier objectifier) throws Exception {
        // A malformed string throws MalformedURLException here, before anything is logged or a
        // connection is opened.
        final URL url = new URL(s);
        UpdateFetcher.logger.debug(UpdateFetcher.encodedStrings + url.toExternalForm());
        final UpdateResponseParser parser = new UpdateResponseParser();
        final URLConnection connection = ConnectionFactory.getInstance().openConnection(url);
        // Caching is switched off so each fetch reads a fresh response from the server rather than
        // a stored copy.
        connection.setUseCaches(false);
        // getInputStream is the call that actually sends the request, so network errors surface
        // here as IOException.
        return parser.parse(connection.getInputStream());
    }

    public static boolean verboseFlag;

    private static LoggerInterface logger;

    /**
     * This is the prefix logged before the URL in fetchResponse; it is built once, at class load.
     */
    private static final String encodedStrings;

    static {
        final char[] array = "".toCharArray();
        int i = 0;
        // XOR with a five-character repeating key
        while (i < array.length) {
            // The position modulo 5 picks the key character, so index 7 takes the case 2 key and
            // index 10 the case 0 key.
            switch (i % 5) {
                case 0: {
                    array[i] ^= '\u001a';
                    break;
                }
                case 1: {
                    array[i] ^= 'P';
                    break;
                }
                case 2: {
                    array[i] ^= 'p';
                    break;
                }
                case 3: {
                    array[i] ^= '\"';
                    break;
                }
                default: {
                    array[i] ^= 'R';
                    break;
                }
            }
            ++i;
        }
        // Interning makes equal strings share one instance.
        encodedStrings = new String(array).intern();
        UpdateFetcher.logger = LoggingHandler.createLogger();
    }
}
