/*
 * Request carrying registration details to be edited; its constructor replaces the inherited
 * default server context with one bound to this edit request.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;

public class EditUserRegistrationInfoRequest
        extends
            ClientRequest
{

    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    /**
     * Set only in the constructor, but the getter hands back this same object, so a caller's later
     * edits to it show up in the request.
     */
    private final DataUserRegistrationInfo aUserRegistrationInfo;

    public EditUserRegistrationInfoRequest(DataUserRegistrationInfo aUserRegistrationInfo) {
        this.aUserRegistrationInfo = aUserRegistrationInfo;
        // Change the server context class (default is ClientRequestServerContext)
        this.aServerContext = new EditUserRegistrationInfoServerContext(this);
    }

    public DataUserRegistrationInfo getUserRegistrationInfo() {
        return aUserRegistrationInfo;
    }

    // --- Inherited methods ---
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
