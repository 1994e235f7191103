/*
 * Client request that identifies one icon by its id, together with its last-updated stamp and a
 * secure pass, all set once in the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for an icon.
 */
public class GetIconRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aIconId;
    private final long aIconLastUpdated;
    private final long aSecurePass;

    public GetIconRequest(final long iconId, final long iconLastUpdated, final long securePass) {
        this.aIconId = iconId;
        this.aIconLastUpdated = iconLastUpdated;
        this.aSecurePass = securePass;
    }

    /**
     * Returns the static name shared by every icon request.
     */
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
