package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.locator.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * Task that fetches a binarifiable from a URL; the URL is also its string form.
 *
 * @param <T> The binarifiable.
 */

public class FetchTask<T extends Binarifiable> implements Callable<T> {

    private final URL url;
    private final Objectifier objectifier;
    private final Class<T> type;
    private final Boolean gzipped;
    public static boolean flipped;

    /**
     * Constructor for the FetchTask.
     * @param url The url of the fetch task.
     * @param objectifier The objectifier.
     * @param type The binarfiable.
     * @param gzipped True if zipped.
     */
    public FetchTask(URL url, Objectifier objectifier, Class<T> type, Boolean gzipped) {
        boolean flag = flipped;
        this.url = url;
        this.objectifier = objectifier;
        this.type = type;
        this.gzipped = gzipped;
        if (DataScriptRow.counter != 0) flipped = flag != true;
    }

    @Override
    public T call() throws Exception {
        boolean flag = flipped;
        URLConnection connection = null;
        T deserialized;
        try
        {
            connection = openConnection();
            InputStream inputStream = openStream(connection);
            deserialized = objectifier.deserialize(inputStream, type);
        }
        finally
        {
            if (connection instanceof HttpURLConnection)
            {
                ((HttpURLConnection) connection).disconnect();
            }
        }
        if (flag)
        {
            DataScriptRow.counter++;
        }
        return deserialized;
    }

    URLConnection openConnection() throws IOException {
        return url.openConnection();
    }

    InputStream openStream(URLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        if (gzipped)
        {
            inputStream = new GZIPInputStream(inputStream);
        }
        return inputStream;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
