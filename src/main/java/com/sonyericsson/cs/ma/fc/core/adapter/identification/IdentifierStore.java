package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Service client identification container and source.
 */
class IdentifierStore implements
    com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource {



    /**
     * Identifiers known so far.
     */
    private final Map<String, Identifier> identifiers;
    /**
     * Device service for device properties.
     */
    private final Device device;
    /**
     * Status info.
     */
    private com.sonyericsson.cs.ma3.serviceclient.core.status.info.StatusInfo statusInfo = null;
    /**
     * Statistic session.
     */
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.session
    .SessionStatistics session;
    /**
     * Current state of store.
     */
    private final com.sonyericsson.cs.ma.common.state.impl.StateHolder state;

    /**
     * Parent state shared by all identifier stores.
     */
    private static com.sonyericsson.cs.ma.common.state.impl.StateHolder sharedState
    = new com.sonyericsson.cs.ma.common.state.impl.StateHolder();
    /**
     * Create new store for given device and session.
     * @param device
     *            Device service.
     * @param session
     *            Session in progress.
     */
    IdentifierStore(Device device,
            com.sonyericsson.cs.ma3.serviceclient.core.device.session
            .SessionStatistics session) {
        this.device = device;
        this.state = new com.sonyericsson.cs.ma.common.state.impl.StateHolder(sharedState);
        this.session = session;
        this.identifiers = new HashMap<String, Identifier>();
    }
    @Override
    public Collection<Identifier> getIdentifiers() {
        return Collections.unmodifiableCollection(identifiers.values());
    }
    /**
     * Add identifier to store.
     * @param identifier Identifier to add.
     */
    public void addIdentifier(Identifier identifier) {
        identifiers.put(identifier.getName(), identifier);
    }

    @Override
    public String getValue(final String key) {
        Identifier idValue = identifiers.get(key);
        if (idValue != null) {
            return idValue.getValue();
        }
        return null;
    }

    @Override
    public void addIdentifiers(Collection<Identifier> ids) {
        for (Identifier id : ids) {
            addIdentifier(id);
        }
    }

    /**
     * @return Status info for the store.
     */
    public com.sonyericsson.cs.ma3.serviceclient.core.status.info.StatusInfo getStatusInfo() {
        return statusInfo;
    }

    /**
     * Sets status info.
     * @param statusInfo The status info to set.
     */
    public void setStatusInfo(
            com.sonyericsson.cs.ma3.serviceclient.core.status.info.StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
    }
    @Override
    public com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics getSession() {
        return session;
    }

    /**
     * @return Current state of store.
     */
    public com.sonyericsson.cs.ma.common.state.impl.StateHolder getState() {
        return state;
    }
    /**
     * @return Device service for the store
     */
    public Device getDevice() {
        return device;
    }
}
