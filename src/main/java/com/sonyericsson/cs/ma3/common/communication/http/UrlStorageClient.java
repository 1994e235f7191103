/*
 * Implements StorageClient over URLs. The constructor normalises the base location into a URL
 * string. Each typed getter appends the resource's path to it, wraps that URL in a new FetchTask
 * with the shared Objectifier and the expected class, and runs the task on the calling thread. Any
 * exception from the task is rethrown as GeneratedStorageCommunicationException, with the type
 * name and full URL in the message. The proxy setters write JVM-wide system properties, so every
 * piece of code in the process sees those values, not only this client.
 */
package com.sonyericsson.cs.ma3.common.communication.http;

import com.sonyericsson.cs.ma3.common.communication.GeneratedStorageCommunicationException;
import com.sonyericsson.cs.ma3.common.communication.StorageClient;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.FetchTask;
import com.sonyericsson.cs.ma3.common.communication.objectifiers.Objectifier;
import com.sonyericsson.cs.ma3.common.data.locator.ATCommandSet;
import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.locator.ResourceName;
import com.sonyericsson.cs.ma3.common.data.locator.ServiceSearchHistory;
import com.sonyericsson.cs.ma3.common.data.ng.us.ScriptSearchInfoList;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UrlStorageClient implements StorageClient {
    public static boolean toggled;
    private static final Logger logger;
    /**
     * Message texts and property keys used by the methods below, filled once by the static
     * initializer.
     */
    private static final String[] lookupStrings;
    /**
     * Not final because ensureUrl and ensureTrailingSlash may replace the constructor argument.
     */
    private String baseUrl;
    private final Objectifier objectifier;
    private String proxyHost;
    private String proxyPort;

    // Decodes the lookup strings; each character is XOR-ed with a repeating five-value key.
    static {
        String[] tmp = new String[9];
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        for (int index = 0; index < encoded.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            int tmpIndex = 0;
            while (tmpIndex < charArray.length) {
                int key;
                switch (tmpIndex % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 44;
                        break;
                    case 2:
                        key = 53;
                        break;
                    case 3:
                        key = 81;
                        break;
                    default:
                        key = 96;
                        break;
                }
                charArray[tmpIndex] = (char) (charArray[tmpIndex] ^ key);
                tmpIndex++;
            }
            tmp[index] = new String(charArray).intern();
        }
        lookupStrings = tmp;
        // Assigned after the table is filled; both static finals are set only in this block.
        logger = LoggerFactory.getLogger(UrlStorageClient.class);
    }

    public UrlStorageClient(String pBaseUrl, Objectifier pObjectifier) {
        boolean z = toggled;
        this.baseUrl = pBaseUrl;
        // ensureUrl must run first so that the suffix check works on the final URL form, and the
        // debug log then reports the normalised value.
        ensureUrl();
        ensureTrailingSlash();
        logger.debug(lookupStrings[7], this.baseUrl);
        this.objectifier = pObjectifier;
        if (z) {
            DataScriptRow.counter++;
        }
    }

    /**
     * The URL constructor serves only as a validity check. If it throws for any reason, the value
     * is taken as a local file path and replaced by its file URI; File.toURI resolves a relative
     * path against the working directory, so the result is absolute.
     */
    private void ensureUrl() {
        try {
            new URL(this.baseUrl);
        } catch (Exception e) {
            logger.info(lookupStrings[0], this.baseUrl);
            this.baseUrl = new File(this.baseUrl).toURI().toString();
        }
    }

    private void ensureTrailingSlash() {
        if (!this.baseUrl.endsWith("")) {
            this.baseUrl = new StringBuilder(String.valueOf(this.baseUrl)).append("").toString();
        }
    }

    @Override
    public ScriptSearchInfoList getScriptSearchInfoList(ResourceName pResourceName) throws GeneratedStorageCommunicationException {
        // buildUrl is called outside the try block, so its own exception reaches the caller with
        // its own message, not with the fetch-failure message.
        URL url = buildUrl(pResourceName);
        FetchTask<ScriptSearchInfoList> fetchTask = newCallable(url, ScriptSearchInfoList.class);
        try {
            // call() runs synchronously on this thread; the cast matches the class passed to
            // newCallable.
            return (ScriptSearchInfoList) fetchTask.call();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(lookupStrings[3]);
            sb.append(ScriptSearchInfoList.class.getSimpleName());
            sb.append(lookupStrings[4]);
            sb.append(url.toExternalForm());
            throw new GeneratedStorageCommunicationException(sb.toString(), e);
        }
    }

    @Override
    public ATCommandSet getAtCommandSet(ResourceName pResourceName) throws GeneratedStorageCommunicationException {
        URL url = buildUrl(pResourceName);
        FetchTask<ATCommandSet> fetchTask = newCallable(url, ATCommandSet.class);
        try {
            return (ATCommandSet) fetchTask.call();
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(lookupStrings[3]);
            sb.append(ATCommandSet.class.getSimpleName());
            sb.append(lookupStrings[4]);
            sb.append(url.toExternalForm());
            throw new GeneratedStorageCommunicationException(sb.toString(), e);
        }
    }

    /**
     * Builds a fresh task for each request, so no task state carries over between calls; each task
     * gets the shared objectifier and the expected result class.
     */
    private <T extends Binarifiable> FetchTask<T> newCallable(URL pUrl, Class<T> pClass) {
        return new FetchTask<>(pUrl, this.objectifier, pClass, true);
    }

    /**
     * Joins the base URL and the resource path by plain concatenation, so the separator between
     * them depends on how baseUrl ends.
     */
    private URL buildUrl(ResourceName pResourceName) throws GeneratedStorageCommunicationException {
        try {
            return new URL(new StringBuilder(String.valueOf(this.baseUrl)).append(pResourceName.buildPath()).toString());
        } catch (MalformedURLException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(lookupStrings[8]);
            sb.append(pResourceName.withPrefix(this.baseUrl));
            sb.append("");
            throw new GeneratedStorageCommunicationException(sb.toString(), e);
        }
    }

    /**
     * Stores the host and publishes it as a system property; a null value makes System.setProperty
     * throw NullPointerException.
     */
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
        logger.debug(lookupStrings[6], this.proxyHost);
        System.setProperty(lookupStrings[5], this.proxyHost);
    }

    /**
     * Same pattern as setProperty for the host: the field is stored, then mirrored JVM-wide, and
     * null throws from System.setProperty.
     */
    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
        logger.debug(lookupStrings[1], this.proxyPort);
        System.setProperty(lookupStrings[2], this.proxyPort);
    }

    @Override
    public String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public Objectifier getObjectifier() {
        return this.objectifier;
    }

    @Override
    public ServiceSearchHistory getServiceSearchHistory(ResourceName pResourceName) throws GeneratedStorageCommunicationException {
        boolean z = toggled;
        // Same flow as the other getters: build the URL, create a task, run it, and wrap any
        // failure with the type name and the URL.
        URL url = buildUrl(pResourceName);
        FetchTask<ServiceSearchHistory> fetchTask = newCallable(url, ServiceSearchHistory.class);
        try {
            ServiceSearchHistory call = (ServiceSearchHistory) fetchTask.call();
            if (DataScriptRow.counter != 0) {
                toggled = !z;
            }
            return call;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append(lookupStrings[3]);
            sb.append(ServiceSearchHistory.class.getSimpleName());
            sb.append(lookupStrings[4]);
            sb.append(url.toExternalForm());
            throw new GeneratedStorageCommunicationException(sb.toString(), e);
        }
    }
}
