/*
 * Implements the network search on top of the download's script service, which it gets from the
 * DownloadInjectorHolder anew on every call. Search results are wrapped as ScriptItem objects that
 * remember their ScriptDescriptor, and locateService uses that descriptor to download the script,
 * but only for such items. Script service failures become SearchException for searches and
 * RemoteServiceException for downloads, with message and cause kept.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ScriptDescriptor;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.download.DownloadInjectorHolder;
import com.sonyericsson.cs.ma.fc.core.exception.ScriptServiceException;
import com.sonyericsson.cs.ma.fc.core.exception.SearchException;
import com.sonyericsson.cs.ma.fc.core.script.ScriptFetchResult;
import com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult;
import com.sonyericsson.cs.ma.fc.core.update.UpdateStatus;
import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma.fc.localdb.ScriptInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.serviceclient.core.conversion.ScriptDescriptorAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma3.serviceclient.core.remote.RemoteServiceException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Finds the services of the server through the download's script service: a device's update is the update of its
 * update session (up to date when the session only reinstalls its revision), its services are the scripts listed
 * for its identifiers. Locating a found service downloads its script; a service of the local database is there.
 */
public class ScriptNetworkService implements NetworkService {

    private final DownloadInjectorHolder download;

    public ScriptNetworkService(final DownloadInjectorHolder download) {
        this.download = download;
    }

    @Override
    public ServiceItem locateService(final ServiceItem service, final ProgressMonitor monitor)
            throws UserCanceledException, RemoteServiceException {
        // Only a ScriptItem has a script to download; any other item, such as one from
        // LocalDeviceService, passes through untouched, and in every case the same object is
        // returned.
        if (service instanceof ScriptItem) {
            try {
                download.getScriptService().downloadScript(((ScriptItem) service).script, monitor);
            } catch (final ScriptDownloadException e) {
                // A UserCanceledException from the download propagates as it is; only download
                // failures are converted.
                throw new RemoteServiceException(e.getMessage(), e);
            }
        }
        return service;
    }

    @Override
    public UpdateSearchResult findUpdates(final Collection<Identifier> identifiers, final boolean refresh)
            throws SearchException {
        final List<ServiceItem> services = new ArrayList<ServiceItem>();
        try {
            final ScriptFetchResult session = download.getScriptService().fetchScripts(identifiers, refresh);
            // A null fetch result means nothing was found: an empty list, no status and no
            // session.
            if (session == null) {
                return new UpdateSearchResult(services, null, null);
            }
            // The update is listed even when the option is REINSTALL, so an up-to-date phone still
            // gets its reinstall item.
            if (session.getUpdate() != null) {
                services.add(new ScriptItem(session.getUpdate()));
            }
            // Only REINSTALL yields PRODUCT_UP_TO_DATE; any other option leaves the status null,
            // and the fetch result is passed on as the third part of the search result.
            return new UpdateSearchResult(services, session.getUpdateOption() == UpdateOption.REINSTALL
                    ? UpdateStatus.PRODUCT_UP_TO_DATE : null, session);
        } catch (final ScriptServiceException e) {
            throw new SearchException(e.getMessage(), e);
        }
    }

    @Override
    public List<ServiceItem> findRemoteServices(final Collection<Identifier> identifiers) throws SearchException {
        final List<ServiceItem> services = new ArrayList<ServiceItem>();
        try {
            // Each listed descriptor becomes one ScriptItem, in the order the script service
            // returns them.
            for (final ScriptDescriptor script : download.getScriptService().listScripts(identifiers)) {
                services.add(new ScriptItem(script));
            }
        } catch (final ScriptServiceException e) {
            throw new SearchException(e.getMessage(), e);
        }
        return services;
    }

    /**
     * A script of the server as a service: named by its service, standing for the files of its script domain.
     */
    private static final class ScriptItem extends ServiceFileItem {

        /**
         * Kept so that locateService can download exactly the script this item was built from.
         */
        private final ScriptDescriptor script;

        ScriptItem(final ScriptDescriptor script) {
            // Delegating to the private constructor lets the adapted local record and the identity
            // be computed once and reused across the arguments of the super call, which Java would
            // not allow as local variables before super.
            this(script, ScriptDescriptorAdapter.adapt(script).getLocalRecord(), script.getIdentity());
        }

        private ScriptItem(final ScriptDescriptor script, final ScriptInfo info, final ServiceIdentity identity) {
            // The service id becomes the id string and, cast to int, a category number, with the
            // script and domain ids filling the rest of the category. The file query carries the
            // record's domain key, the script id as a string and the script name.
            super(new ServiceItem(String.valueOf(identity.getServiceId()), info.getServiceName(), null,
                    new ServiceCategory(0, (int) identity.getServiceId(), identity.getScriptId(),
                            identity.getDomainId()), null, new Date(info.getServiceLastModifiedDate())),
                    new FileQuery(null, 0L, (DataScriptDomainSecure) info.getDomainKey(), false,
                            String.valueOf(identity.getScriptId()), 0L, info.getScriptName(), null),
                    new ServiceInfo(identity.getServiceId(), info.getServiceVersion()), false, true);
            this.script = script;
        }
    }
}
