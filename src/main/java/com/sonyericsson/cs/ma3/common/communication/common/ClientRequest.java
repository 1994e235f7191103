/*
 * Base for requests: it carries optional credentials that are serialized with it, gets its
 * procedure name from a subclass, and supplies a server context that subclasses may replace.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ClientRequest
        implements
            Serializable
{

    private static final long serialVersionUID = 1L;

    private Authentication aAuthentication;

    /**
     * Built here before any subclass constructor body runs, so a subclass can overwrite it. Being
     * transient, it is not serialized, and deserialization does not rerun this initializer, so a
     * received copy holds null.
     */
    protected transient ServerContext aServerContext = new ClientRequestServerContext(this);
    
    public ServerContext getServerContext() {
        return aServerContext;
    }

    public abstract String getProcedureName();

    public Authentication getAuthentication() {
        return aAuthentication;
    }

    public void setAuthentication(Authentication value) {
        aAuthentication = value;
    }

    public static boolean cipherActive = false;
    
}
