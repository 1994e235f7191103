/*
 * Request for registration details that carries no data of its own beyond the inherited
 * credentials.
 */
package com.sonyericsson.cs.ma3.common.communication.common;

public class GetUserRegistrationInfoRequest
        extends
            ClientRequest
{

    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
