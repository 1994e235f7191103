/*
 * Looks up services stored in the local database that fit a device's identifiers;
 * LocalDeviceService answers from the cache entries of the extension database.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;

import java.util.Collection;
import java.util.List;

/**
 * Finds the services of the local database for a device's identifiers.
 */
public interface DeviceService {

    List<ServiceItem> findLocalServices(Collection<Identifier> identifiers);
}
