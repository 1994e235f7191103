/*
 * Default server context attached to each ClientRequest; it keeps its request and builds the
 * resource path from a fixed constant.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;
import java.net.URISyntaxException;

class ClientRequestServerContext implements ServerContext {

    private static final String resourceUri = "";
    
    final ClientRequest request;
    
    ClientRequestServerContext(ClientRequest request) {
        this.request = request;
    }
    
    @Override
    public URI getResourcePath() 
    {
        URI resourcePath;
        // If the constant does not parse as a URI, the method returns null instead of throwing, so
        // callers must handle a null path.
        try {
            resourcePath = new URI(resourceUri);
        } catch (URISyntaxException e) {
            resourcePath = null;
        }
        return resourcePath;
    }
}
