/*
 * Adds a secure pass to a script's id and domain id; the two ids are passed on to
 * DataScriptDomainId.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script key with the pass that allows fetching the script.
 */
public class DataScriptDomainSecure extends DataScriptDomainId {
    private static final long serialVersionUID = 1L;

    public long aSecurePass;

    public DataScriptDomainSecure(final long scriptId, final long domainId, final long securePass) {
        super(scriptId, domainId);
        aSecurePass = securePass;
    }
}
