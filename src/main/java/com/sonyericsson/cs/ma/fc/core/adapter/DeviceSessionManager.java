/*
 * Maintains device unit sessions in response to service-client device callbacks and publishes them
 * through a session registry. onDeviceAdded registers equipment for a device. createSession finds
 * or creates that equipment, builds a unit, a session and a lifecycle controller, stores the
 * controller in the controllers map and hands the session to the tracker. removeSession and
 * onDeviceRemoved undo these steps. The controllers map is shared with the SessionRegistry that
 * the constructor registers as a service. unregisterService withdraws that registration.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.Equipment;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.EquipmentFactory;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.EquipmentRegistry;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.SessionKey;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.SessionTracker;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSessionRegistry;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.StandaloneUnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionHandler;
import com.sonyericsson.cs.service.BundleServiceLocator;

import java.util.HashMap;
import java.util.Map;

import org.osgi.framework.ServiceRegistration;

/**
 * Creates and removes device unit sessions for the devices reported by the
 * service client, and publishes the resulting session registry.
 */
class DeviceSessionManager implements DeviceSessionHandler {
	/**
	 * Text constants used by index in log messages and lookups; each entry goes through decode
	 * once, when the class is initialized.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };
	private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

	private final SessionTracker sessionTracker;
	private final EquipmentRegistry equipmentRegistry;
	/**
	 * The same map instance backs the published SessionRegistry, so every put or remove here
	 * changes what registry readers see.
	 */
	private final Map<DeviceUnit, DeviceUnitLifeCycleController> controllers;
	private final SessionRegistry sessionRegistry;
	/**
	 * Holds, per device, the unit entity its session was created with, so onDeviceRemoved can find
	 * the session to tear down. It is filled only when createSession gets a non-null device, and a
	 * second session for the same device replaces the earlier entry.
	 */
	private final Map<DeviceEntity, UnitEntity> entities;

	private final BundleServiceLocator serviceLocator;

	/**
	 * Non-null only while the registry is published; unregisterService clears it, so calling that
	 * method again does nothing.
	 */
	private ServiceRegistration registration;
	private ProductRepository product;

	DeviceSessionManager(EquipmentRegistry equipmentRegistry,
			SessionTracker sessionTracker) {
		this.equipmentRegistry = equipmentRegistry;
		this.sessionTracker = sessionTracker;
		this.serviceLocator = new BundleServiceLocator(STRINGS[5]);
		this.controllers = new HashMap<DeviceUnit, DeviceUnitLifeCycleController>();
		// The registry wraps the map created just above rather than a copy, which keeps it current
		// without further calls.
		this.sessionRegistry = new SessionRegistry(controllers);
		this.entities = new HashMap<DeviceEntity, UnitEntity>();

		// publish this session registry
		registration = serviceLocator.registerService(sessionRegistry,
				DeviceUnitSessionRegistry.class);
		LOGGER.debug(STRINGS[6] + registration);
	}

	/**
	 * The first non-null lookup is cached. While the service is absent, each call logs at info
	 * level, returns null and retries on the next call.
	 */
	private synchronized ProductRepository getProduct() {
		if (product == null) {
			product = (ProductRepository) serviceLocator.getService(ProductRepository.class);
		}
		if (product == null) {
			LOGGER.info(STRINGS[1]);
		}
		return product;
	}

	public DeviceUnitSessionRegistry getSessionRegistry() {
		return sessionRegistry;
	}

	void unregisterService() {
		if (registration != null) {
			LOGGER.debug(STRINGS[4] + registration);
			registration.unregister();
			registration = null;
		}
	}

	@Override
	public DeviceSession createSession(DeviceEntity deviceId,
			UnitEntity deviceSpec) {
		DeviceSession sessionController;

		Equipment equipmentKey;
		// A null device means a standalone unit: no onDeviceAdded came first, so equipment is
		// built from the unit spec and registered here. Any other spec with a null device is
		// logged as an error and yields null.
		if (deviceId == null) {
			if (deviceSpec instanceof StandaloneUnitEntity) {
				Equipment equipment = EquipmentFactory
						.create((StandaloneUnitEntity) deviceSpec);
				equipmentRegistry.register(equipment);

				equipmentKey = equipment;
			} else {
				String error = STRINGS[0];
				LOGGER.error(AdapterConstants.EC_B5_068, error + deviceSpec);
				return null;
			}
		} else {
			// Device-backed units reuse the equipment that onDeviceAdded registered for this
			// device.
			equipmentKey = equipmentRegistry.getEquipment(deviceId);
			entities.put(deviceId, deviceSpec);
		}

		SessionKey sessionKey = equipmentKey.getSessionKey();

		DeviceUnitImpl unitId = new DeviceUnitImpl(
				deviceSpec);
		DeviceUnitSession2 session2 = new DeviceUnitSession2(unitId);
		// The controller receives whatever getProduct returns at this moment, which can be null if
		// the product repository is not available yet.
		sessionController = new DeviceUnitLifeCycleController(session2,
				getProduct());
		// The cast holds because sessionController was assigned a DeviceUnitLifeCycleController
		// just above.
		controllers.put(unitId, (DeviceUnitLifeCycleController) sessionController);

		sessionTracker.addSession(session2, sessionKey, equipmentKey);
		return sessionController;
	}

	@Override
	public void removeSession(DeviceEntity deviceId, UnitEntity deviceSpec) {
		// The session is looked up by unit spec. An unknown spec is logged at debug level and
		// ignored, so a repeated removal has no effect.
		DeviceUnitSession2 session2 = sessionTracker
				.findSession(deviceSpec);
		if (session2 == null) {
			LOGGER.debug(STRINGS[2] + deviceSpec + STRINGS[3]);
			return;
		}

		DeviceUnitImpl unitId = session2
				.getDeviceUnit();
		// The equipment is resolved from the unit itself, which also covers standalone units that
		// have no device entity.
		Equipment equipment = equipmentRegistry
				.getEquipment(unitId);
		SessionKey sessionKey = equipment.getSessionKey();

		// Teardown order: the tracker drops the session first, then the controller leaves the
		// shared map, so the registry stops listing it, and only then is the controller
		// terminated.
		sessionTracker.removeSession(session2, sessionKey, equipment);

		DeviceUnitLifeCycleController controller = controllers.remove(unitId);
		if (controller != null) {
			controller.terminate();
		}

		entities.remove(deviceId);
	}

	@Override
	public void onDeviceAdded(DeviceEntity deviceId) {
		Equipment equipment = EquipmentFactory
				.create(deviceId);
		equipmentRegistry.register(equipment);
	}

	@Override
	public void onDeviceRemoved(DeviceEntity deviceId) {
		// The entry is removed before calling removeSession, so that method's own entities.remove
		// finds nothing left to remove.
		UnitEntity deviceSpec = entities.remove(deviceId);

		Equipment equipment = equipmentRegistry
				.getEquipment(deviceId);
		if (deviceSpec != null) {
			removeSession(deviceId, deviceSpec);
		}
		// The equipment is unregistered only after any session on it has been removed.
		equipmentRegistry.unregister(equipment);
	}

	/**
	 * Removes the XOR mask from an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		// Each char is XORed with a mask chosen by its index mod 5, so the five masks repeat:
		// index 7 gives 7 % 5 = 2 and mask 37. The same masks applied twice restore the input, and
		// intern returns the canonical instance.
		char[] chars = encoded.toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 30;
					break;
				case 1:
					mask = 96;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 24;
					break;
				default:
					mask = 79;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		return new String(chars).intern();
	}

}
