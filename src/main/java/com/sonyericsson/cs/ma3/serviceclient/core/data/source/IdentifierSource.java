/*
 * Extends name-to-value lookup with the full collection of identifiers read from a device and a
 * way to add more. It also gives access to the session statistics and to the device the
 * identifiers came from.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.data.source;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.serviceclient.core.data.IdentifierLookup;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.Collection;

/**
 * The identifiers read from a device.
 */
public interface IdentifierSource extends IdentifierLookup {

    Collection<Identifier> getIdentifiers();

    void addIdentifiers(Collection<Identifier> identifiers);

    SessionStatistics getSession();

    Device getDevice();
}
