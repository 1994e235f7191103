/*
 * Scans every cache entry of the extension database and keeps the entries whose required data
 * identifiers all have matching values among the device's identifiers. Each match is wrapped as a
 * ServiceFileItem built from the entry's service info, item id and timestamp, the same item type
 * that ScriptNetworkService returns for the server.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.identifier.Identifiers;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbManager;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Finds the local services that the download stored in the extension database for a device: those whose identifiers
 * the device has, each named by its item id (its script) and standing for the stored script of that version.
 */
public class LocalDeviceService implements DeviceService {

    @Override
    public List<ServiceItem> findLocalServices(final Collection<Identifier> identifiers) {
        // The list is filled in the order of the cache entries; no match gives an empty list,
        // never null.
        final List<ServiceItem> services = new ArrayList<ServiceItem>();
        try {
            for (final CacheEntry entry : LocalDbManager.getInstance().getAll()) {
                if (matches(entry.getDataIdentifiers(), identifiers)) {
                    final ServiceInfo info = entry.getServiceInfo();
                    // The service id becomes the item's id string and fills two category numbers,
                    // the item id serves as its name and as both file query names, and the entry
                    // timestamp is taken as milliseconds for its date.
                    services.add(new ServiceFileItem(new ServiceItem(String.valueOf(info.getId()), entry.getItemId(),
                            null, new ServiceCategory(0, (int) info.getId(), info.getId(), 0L), null,
                            new Date(entry.getTimestamp())), new FileQuery(null, 0L, null, false, entry.getItemId(),
                            info.getVersion(), entry.getItemId(), null), info, false, false));
                }
            }
        } catch (final SQLException e) {
            // A database failure is rethrown unchecked, because findLocalServices declares no
            // checked exception, and the message and cause are kept.
            throw new IllegalStateException(e.getMessage(), e);
        }
        return services;
    }

    private static boolean matches(final DataIdentifier[] required, final Collection<Identifier> identifiers) {
        // Every required identifier must match, so an entry that requires none matches any device;
        // an entry that requires two categories fails if the device lacks either one or holds a
        // different value for it.
        for (final DataIdentifier wanted : required) {
            if (!wanted.getValue().equals(Identifiers.findValue(wanted.getCategory(), identifiers))) {
                return false;
            }
        }
        return true;
    }
}
