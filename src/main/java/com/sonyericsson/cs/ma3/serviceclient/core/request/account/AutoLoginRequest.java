/*
 * A serializable request that carries a mail address. After the server answers, getError sorts the
 * reply: an AutoLoginResponse means success, an ErrorResponse gives its message, and any other
 * reply gives its string form.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request.account;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;

/**
 * Asks the server for the password of the user of a mail address.
 */
public class AutoLoginRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private static final String procedureName = "";

    private final String aEmail;

    public AutoLoginRequest(final String email) {
        this.aEmail = email;
    }

    public String getEmail() {
        return aEmail;
    }

    /**
     * @return null if the response answers the login, else the error
     */
    public String getError(final ServerResponse response) {
        // Only the reply's type is checked; the contents of the login response are not read here.
        if (response instanceof AutoLoginResponse) {
            return null;
        }
        // String.valueOf turns a null reply into the text "null" instead of throwing, so every
        // non-login reply yields a non-null message.
        return response instanceof ErrorResponse ? ((ErrorResponse) response).getMessage() : String.valueOf(response);
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
