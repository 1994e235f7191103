/*
 * Builds the content server's URLs by appending fixed paths to the base URL read once from
 * DefaultSettings under CONTENT_URL. Search URLs encode their parts as UTF-8 form text, product
 * URLs end in the name of the objectifier's type, and part URLs carry the content id, part index,
 * part count and chunk size.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.UrlProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.FileUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IPreferencesService;

/**
 * The URLs of the content server, below the base URL of the settings.
 */
public class ServiceClient implements ServiceUrlProvider, UrlProvider, FileUrlBuilder {

    private final String base;

    public ServiceClient(final IPreferencesService preferences) {
        base = new DefaultSettings().getString(ServiceClientSettings.CONTENT_URL);
    }

    @Override
    public List<String> getSearchUrls(final DataIdentifier[] identifiers, final String kind, final String format) {
        final List<String> urls = new ArrayList<String>();
        for (DataIdentifier identifier : identifiers) {
            // One URL per identifier, in input order; kind "a b", category "c", value "d" and
            // format "xml" give base/search/a+b/c/d.xml.
            urls.add(base + "/search/" + encode(kind) + "/" + encode(identifier.getCategory()) + "/"
                + encode(identifier.getValue()) + "." + format);
        }
        return urls;
    }

    @Override
    public String getProductSynchUrl(final Objectifier objectifier) {
        return base + "/products/synch." + objectifier.getType().name();
    }

    @Override
    public String getProductUrl(final Objectifier objectifier) {
        return base + "/products/all." + objectifier.getType().name();
    }

    @Override
    public URL buildPartUrl(final long contentId, final long chunkSize, final int index, final int count) {
        try {
            // Content 42, part 3 of 10, size 1024 give base/content/42/3?of=10&size=1024; a
            // malformed base makes this throw IllegalStateException.
            return new URL(base + "/content/" + contentId + "/" + index + "?of=" + count + "&size=" + chunkSize);
        } catch (final MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(final String text) {
        try {
            // String.valueOf turns null into the text "null", so null parts are encoded rather
            // than failing.
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
