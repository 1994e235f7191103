/*
 * Looks up the sessions of connected device units, either for one unit or all together, and tells
 * whether any session is active for a given service item.
 */
package com.sonyericsson.cs.ma.fc.core.equipment.session;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

import java.util.List;

/**
 * Registry of the device unit sessions.
 */
public interface DeviceUnitSessionRegistry extends SessionRegistry {

    DeviceUnitSession getSession(DeviceUnit unit);

    List<DeviceUnitSession> getSessions();

    boolean hasActiveSession(ServiceItem service);
}
