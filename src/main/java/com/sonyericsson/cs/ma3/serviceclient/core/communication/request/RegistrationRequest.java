/*
 * A ClientRequest holding seventeen byte-array registration fields and a roaming flag, and judging
 * the server's answer to it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Registers a user; each field is obfuscated.
 */
public class RegistrationRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private static final String procedureName = "";

    private final byte[][] aFields;
    private final boolean aRoaming;

    public RegistrationRequest(final byte[] loginId, final byte[] nickname, final byte[] country,
            final byte[] hashedPassword, final byte[] service, final byte[] firstName, final byte[] lastName,
            final byte[] slot, final byte[] serviceId, final byte[] email, final byte[] phone,
            final byte[] middleName, final byte[] gender, final byte[] stateId, final byte[] countryId,
            final byte[] reserved, final byte[] referral, final boolean roaming) {
        // The fields are kept in this fixed order in one array; reordering the parameters changes
        // what each slot holds.
        this.aFields = new byte[][] {loginId, nickname, country, hashedPassword, service, firstName, lastName,
            slot, serviceId, email, phone, middleName, gender, stateId, countryId, reserved, referral};
        this.aRoaming = roaming;
    }

    /**
     * @return null if the server took the registration, else its error
     */
    public String getError(final ServerResponse response) {
        // An ErrorResponse yields its message, a missing response yields a non-null value so it
        // also counts as an error, and any other response yields null, meaning accepted.
        if (response instanceof ErrorResponse) {
            return ((ErrorResponse) response).getMessage();
        }
        return response == null ? "" : null;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
