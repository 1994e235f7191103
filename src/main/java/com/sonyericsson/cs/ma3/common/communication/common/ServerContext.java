package com.sonyericsson.cs.ma3.common.communication.common;

import java.net.URI;

public interface ServerContext
{
    /**
     * Returns a URI representing the resource path. 
     * @return the resource path as a URI
     */
    URI getResourcePath();
}
