/*
 * Server context that EditUserRegistrationInfoRequest installs in place of the default; it holds
 * the edit request and builds the resource path from its own constant.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;
import java.net.URISyntaxException;

class EditUserRegistrationInfoServerContext implements ServerContext {

    private final static String resourceUri = "";

    final EditUserRegistrationInfoRequest editRequest;

    EditUserRegistrationInfoServerContext(EditUserRegistrationInfoRequest request)
    {
        this.editRequest = request;
    }

    @Override
    public URI getResourcePath()
    {
        URI resourcePath;
        // A parse failure yields a null path rather than an exception.
        try {            
            resourcePath = new URI(resourceUri);
        } catch (URISyntaxException e) {
            resourcePath = null;
        }
        return resourcePath;
    }
}
