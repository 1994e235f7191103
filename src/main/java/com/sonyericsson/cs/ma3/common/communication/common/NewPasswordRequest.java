/*
 * Request for a new password, identified by a user id string and a mail address. Both are stored
 * as given, with no checks and no setters.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class NewPasswordRequest
        extends
            ClientRequest
{

    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private String aUserID;
    
    private String aUserMailAddress;

    public NewPasswordRequest(String userID, String userMailAddress) {
        aUserID = userID;
        aUserMailAddress = userMailAddress;
    }

    public String getUserID() {
        return aUserID;
    }
    
    public String getUserMailAddress() {
        return aUserMailAddress;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
