/*
 * Keeps registered equipment in a list and also in the shared AdapterCache under its entity, so
 * equipment can be found either by scanning the list for a device or by a cache lookup for a unit.
 * Every method locks this handler, while the cache takes its own lock. The reset counting comes
 * from ConnectionManager.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.devices;

import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connection.ConnectionManager;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.Equipment;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.EquipmentRegistry;
import com.sonyericsson.cs.ma.fc.core.equipment.unit.DeviceUnit;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The registry of the connected equipment, kept in the adapter's cache.
 */
public class EquipmentHandler extends ConnectionManager implements EquipmentRegistry {

    private final AdapterCache cache;
    private final List<Equipment> equipment = new ArrayList<Equipment>();

    public EquipmentHandler(final AdapterCache cache) {
        this.cache = cache;
    }

    public synchronized void register(final Equipment item) {
        // Duplicates are not checked: registering the same item twice adds it to the list twice,
        // while the cache keeps one entry per entity.
        equipment.add(item);
        cache.put(item.getEntity(), item);
    }

    public synchronized void unregister(final Equipment item) {
        equipment.remove(item);
        // List.remove accepts null, but getEntity on a null item would throw, hence the guard.
        if (item != null) {
            cache.remove(item.getEntity());
        }
    }

    public synchronized Equipment getEquipment(final DeviceEntity device) {
        for (Equipment item : equipment) {
            // Compares by identity: only the same DeviceEntity object matches, not an equal one;
            // the first match in registration order wins.
            if (item.getEntity() == device) {
                return item;
            }
        }
        return null;
    }

    /**
     * @return the equipment of the unit, as the session tracker noted it in the cache
     */
    public synchronized Equipment getEquipment(final DeviceUnit unit) {
        // register keys the cache by entity, so this finds equipment only if something stored it
        // under the unit object itself; a miss or an entry that is not Equipment gives null.
        final Object entity = cache.get(unit);
        return entity instanceof Equipment ? (Equipment) entity : null;
    }
}
