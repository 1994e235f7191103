/*
 * Base for server replies. Each reply is serialized with a build timestamp and a request number,
 * and the sender sets both through setters after construction.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import java.io.Serializable;

public abstract class ServerResponse
        implements
            Serializable
{

    private static final long serialVersionUID = 8979552988159340954L;
    private long aLatestClientBuildTimestamp;
    private long aHttpRequestNumber;
    
    /**
     * Static, so it is not serialized and is shared across the whole process.
     * UserRegistrationInfoCipher reads it and raises it.
     */
    public static int cipherCounter = 0;

    public long getLatestClientBuildTimestamp() {
        return aLatestClientBuildTimestamp;
    }

    public void setLatestClientBuildTimestamp(long value) {
        aLatestClientBuildTimestamp = value;
    }

    public void setHttpRequestNumber(long httpRequestNumber) {
        aHttpRequestNumber = httpRequestNumber;       
    }

    public long getHttpRequestNumber() {
        return aHttpRequestNumber;
    }

}
