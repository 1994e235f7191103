/*
 * Finds a PAC file by walking a directory built from a system property and two fixed path parts,
 * then hands its URL to the PAC resolver. locatePacFile starts the walk inherited from
 * FileTreeWalker. The overridden onFile hook stores in pacUrl each file whose name ends with the
 * configured suffix, and locatePacFile returns that field.
 */
package com.sonyericsson.cs.network.proxy.win32;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.network.proxy.win32.errors.ErrorCodes;
import com.sonyericsson.cs.network.proxy.win32.pac.PacProxyResolver;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Proxy selector that looks for a PAC file below a default location.
 */
class PacFileProxySelector extends FileTreeWalker implements ProxyFinder {

    /**
     * Written only by onFile during a walk and never cleared. With several matches the last file
     * visited wins, and a URL from an earlier call is returned again if a later walk finds
     * nothing.
     */
    private URL pacUrl;

    private final PacProxyResolver pacResolver;

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Text indexed by position: 0 is the file-name suffix, 1 the description, 2 and 6 log
     * messages, 3 and 4 the path parts, 5 the system property key.
     */
    private static final String[] strings = {
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    PacFileProxySelector(PacProxyResolver pacResolver) {
        this.pacResolver = pacResolver;
    }

    @Override
    public String getDescription() {
        return strings[1];
    }

    @Override
    public List<Proxy> findProxies(URL url) {
        List<Proxy> proxies = Collections.emptyList();
        // With no PAC file the empty list is returned and the miss is logged at info level.
        URL wpadUrl = locatePacFile();

        if (wpadUrl != null) {
            proxies = pacResolver.findProxies(url, wpadUrl);
        } else {
            logger.info(strings[6]);
        }
        return proxies;
    }

    /**
     * Search the default locations for a PAC-file and return the url to it.
     * 
     * @return the url to the pac file or null if not found.
     */
    private URL locatePacFile() {
        String fileSeparator = File.separator;
        StringBuilder buf = new StringBuilder();
        buf.append(System.getProperty(strings[5])).append(fileSeparator).append(strings[4]).append(fileSeparator)
                .append(strings[3]);
        String localPath = buf.toString();
        File local = new File(localPath);
        // A missing directory skips the walk, so pacUrl keeps whatever value it already had.
        if (local.exists()) {
            try {
                this.walk(local);
            } catch (IOException e) {
                StringBuilder msg = new StringBuilder();
                msg.append(strings[2]).append(local).append(" ").append(e.getMessage());
                // A walk failure returns null for this call, ignoring any match recorded before
                // the exception.
                logger.error(ErrorCodes.EC_C2_F16, msg.toString(), e);
                return null;
            }
        }
        return pacUrl;
    }

    @Override
    public void onFile(File file) {
        String fname = file.getName();
        if (fname.endsWith(strings[0])) {
            try {
                pacUrl = file.toURL();
            } catch (MalformedURLException e) {
                pacUrl = null;
            }
        }
    }
}
