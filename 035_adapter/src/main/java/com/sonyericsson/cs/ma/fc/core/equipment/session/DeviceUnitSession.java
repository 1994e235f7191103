package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;

/**
 * A session of a device unit.
 */
public interface DeviceUnitSession {

    SessionState getState();

    ServiceItem getService();
}
