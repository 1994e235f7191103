/*
 * Builds the URL of one chunk of a stored file content from its id, the chunk size, the chunk
 * index and the chunk count.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import java.net.URL;

/**
 * The URLs of the parts of a file content on the content server.
 */
public interface FileUrlBuilder {

    URL buildPartUrl(long contentId, long chunkSize, int index, int count);
}
