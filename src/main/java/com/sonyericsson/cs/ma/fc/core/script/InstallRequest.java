/*
 * Immutable request naming the service identity to install and whether the install is incremental;
 * ScriptService.installScript takes it together with a progress monitor.
 */
package com.sonyericsson.cs.ma.fc.core.script;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;

/**
 * A request to install a service.
 */
public class InstallRequest {

    private final ServiceIdentity serviceIdentity;

    private final boolean incremental;

    public InstallRequest(final ServiceIdentity serviceIdentity, final boolean incremental) {
        this.serviceIdentity = serviceIdentity;
        this.incremental = incremental;
    }

    public ServiceIdentity getServiceIdentity() {
        return serviceIdentity;
    }

    public boolean isIncremental() {
        return incremental;
    }
}
