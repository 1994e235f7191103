/*
 * Immutable credentials made of a session id, a user id and a user name, all fixed by the
 * constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class NGAuthentication
        extends
            Authentication
{
    
    private static final long serialVersionUID = 1L;
    private final String aNGSessionId;
    private final long aUserId;
    private final String aUserName;
    
    public NGAuthentication(String sessionId, long usedId, String userName) {
        aNGSessionId = sessionId;
        aUserId = usedId;
        aUserName = userName;
    }

    public String getNGSessionId() {
        return aNGSessionId;
    }

    /**
     * Returns the user id passed as the constructor's second argument.
     */
    public long getUsedId() {
        return aUserId;
    }
    
    public String getUserName() {
        return aUserName;
    }
}
