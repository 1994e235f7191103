/*
 * Client request that names one service by domain id, service id and revision, all stored as final
 * longs at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks for the composition of a service.
 */
public class GetTessServiceRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aDomainId;
    private final long aServiceId;
    private final long aRevision;

    public GetTessServiceRequest(final long domainId, final long serviceId, final long revision) {
        this.aDomainId = domainId;
        this.aServiceId = serviceId;
        this.aRevision = revision;
    }

    /**
     * Only the service id has a getter here; the domain id and revision are held but not exposed
     * by this class.
     */
    public long getServiceId() {
        return aServiceId;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
