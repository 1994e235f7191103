/*
 * Builds a ServiceJob for one service run. It resolves the service info, wraps the device and
 * session in a DeviceLogicContext and collects the service's stored files. It then asks the logic
 * utility for a logic under the service name, once for each service type in declaration order, and
 * the first match wins. Only when no type has a logic does it fall back to the cached script,
 * whose data type string chooses the service type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.job.JobException;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.sql.SQLException;
import java.util.Locale;

import org.osgi.framework.InvalidSyntaxException;

/**
 * Prepares the run of a service on the device whose identifiers the session read, on the device's active channel:
 * the service logic registered under the service's name, with the files that the download stored for the service,
 * or else the TESS script that the download stored for it. A service item that is no file item names its service by
 * its id.
 */
public class ServiceConnection implements ConnectionService {

    private final ServiceLogicUtility logics;

    public ServiceConnection(final ServiceLogicUtility logics) {
        this.logics = logics;
    }

    @Override
    public Job split(final ServiceItem service, final IdentifierSource identifiers, final SessionStatistics statistics)
            throws JobException {
        final ServiceFileItem item = ServiceFileItem.from(service);
        // The id of a non-file item must be a decimal long, or NumberFormatException escapes
        // instead of a JobException. The second info value is 0.
        final ServiceInfo info = item != null ? item.getServiceInfo()
                : new ServiceInfo(Long.parseLong(service.getId()), 0L);
        final DeviceLogicContext device = new DeviceLogicContext(identifiers, statistics);
        try {
            // Files are loaded before the logic lookup, so they are read even when the script path
            // is taken.
            final ServiceFiles files = new ServiceFiles(LocalDbManager.getInstance().getFilesFor(info),
                    LocalDatabase.getBlobRepository());
            for (final ServiceType type : ServiceType.values()) {
                final ServiceLogic logic = logics.getServiceLogic(service.getName(), type);
                if (logic != null) {
                    return new ServiceJob(logic, type, null, device, files);
                }
            }
            final CacheEntry stored = LocalDbManager.getInstance().loadFor(info);
            if (stored == null || stored.getContent() == null) {
                // Thrown when there is neither a registered logic nor stored script content.
                throw new JobException(service.getName(), Integer.valueOf(-4));
            }
            // Spaces are removed and the result is uppercased in the English locale, so casing
            // does not depend on the default locale: "Foo Bar" becomes "FOOBAR". A name with no
            // matching constant throws IllegalArgumentException.
            return new ServiceJob(null, ServiceType.valueOf(stored.getDataType().getStringRepresentation()
                    .replace(" ", "").toUpperCase(Locale.ENGLISH)), stored.getContent(), device, files);
        } catch (final InvalidSyntaxException | SQLException e) {
            // Lookup and database failures are rewrapped with code -9 and the original exception
            // as cause.
            throw new JobException(e.getMessage(), e, -9);
        }
    }
}
