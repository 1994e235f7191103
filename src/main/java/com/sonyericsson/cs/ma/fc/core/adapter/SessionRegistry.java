/*
 * Gives read access to device unit sessions through the controller map it is given and never
 * changes that map. Single lookups go through the map key, listings copy each controller's session
 * into a fresh list, and the active-service check scans that list.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSessionRegistry;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A read-only view of available device sessions, delegating to the creators.
 */
class SessionRegistry implements DeviceUnitSessionRegistry {
	
	/**
	 * The same map the session manager fills, so results follow its additions and removals.
	 */
	private final Map<DeviceUnit, DeviceUnitLifeCycleController> sessionControllers;

	/**
	 * Instantiate a {@link SessionRegistry} delegating all reads to the
	 * given map.
	 * 
	 * @param sessionControllers
	 *            mapping between device units and their session controllers
	 */
	SessionRegistry(Map<DeviceUnit, DeviceUnitLifeCycleController> sessionControllers) {
		this.sessionControllers = sessionControllers;
	}
	
	@Override
	public DeviceUnitSession getSession(DeviceUnit equipment) {
		DeviceUnitSession session = null;
		
		// A unit with no controller yields null.
		final DeviceUnitLifeCycleController controller = sessionControllers.get(equipment);
		if (controller != null) {
			session = controller.getDeviceUnitSessionImpl();
		}
		return session;
	}

	@Override
	public List<DeviceUnitSession> getSessions() {
		// A new list on each call, so callers can change it without touching the map. Its order
		// follows map iteration.
		List<DeviceUnitSession> sessions = new LinkedList<DeviceUnitSession>();
		for (DeviceUnitLifeCycleController controller : sessionControllers.values()) {
			sessions.add(controller.getDeviceUnitSessionImpl());
		}
		
		return sessions;
	}

	@Override
	public boolean hasActiveSession(ServiceItem service) {
		for (DeviceUnitSession session : getSessions()) {
			// Only these three states count as active. A mismatched id falls through to default
			// and the loop continues: a RUNNING_SERVICE session for service "a", checked against
			// "b", moves on to the next session.
			switch (session.getState()) {
				case SYNCHRONIZING_SERVICE:
				case SERVICE_SYNCHRONIZED:
				case RUNNING_SERVICE:
					String sessionServiceId = session.getService().getId();
					String targetServiceId = service.getId();
					if (sessionServiceId.equals(targetServiceId)) {
						return true;
					}
				default:
					break;
			}
		}

		return false;
	}
}
