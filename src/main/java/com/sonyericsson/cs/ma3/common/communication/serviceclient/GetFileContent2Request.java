/*
 * Client request that names one file version, its two last-updated stamps and a secure pass. All
 * four values are fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks where the parts of a file version's content are.
 */
public class GetFileContent2Request extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aFileVersionId;
    private final long aFileLastUpdated;
    private final long aFileVersionLastUpdated;
    private final long aSecurePass;

    /**
     * Values are stored without checks, so zero or negative ids are accepted as they are.
     */
    public GetFileContent2Request(final long fileVersionId, final long fileLastUpdated, final long fileVersionLastUpdated, final long securePass) {
        this.aFileVersionId = fileVersionId;
        this.aFileLastUpdated = fileLastUpdated;
        this.aFileVersionLastUpdated = fileVersionLastUpdated;
        this.aSecurePass = securePass;
    }

    /**
     * Returns the class's static constant, which is the same for every instance.
     */
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
