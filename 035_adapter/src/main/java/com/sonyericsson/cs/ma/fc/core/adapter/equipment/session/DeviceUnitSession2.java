package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;

/**
 * The session of a device unit, driven by its life cycle controller.
 */
public class DeviceUnitSession2 implements DeviceUnitSession {

    static int flowFlag;

    private final DeviceUnitImpl deviceUnit;
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private volatile DeviceUnitLifeCycleController controller;
    private volatile SessionState state;
    private volatile ServiceItem service;
    private volatile IdentificationInfo identificationInfo;
    private volatile MatchingServiceFinder serviceFinder;
    private volatile String threadName;

    public DeviceUnitSession2(final DeviceUnitImpl deviceUnit) {
        this.deviceUnit = deviceUnit;
    }

    void setLifeCycleController(final DeviceUnitLifeCycleController lifeCycleController) {
        this.controller = lifeCycleController;
    }

    void setState(final SessionState sessionState) {
        this.state = sessionState;
    }

    public SessionState getState() {
        return state;
    }

    public ServiceItem getService() {
        return service;
    }

    void setIdentificationInfo(final IdentificationInfo info) {
        this.identificationInfo = info;
    }

    public IdentificationInfo getIdentificationInfo() {
        return identificationInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    void setServiceFinder(final MatchingServiceFinder finder) {
        this.serviceFinder = finder;
    }

    void setThreadName(final String name) {
        this.threadName = name;
    }

    public DeviceUnitImpl getDeviceUnit() {
        return deviceUnit;
    }

    /**
     * What is shown of the device.
     */
    public static class DeviceInfo {

        private volatile byte[] imageBytes;

        public void setImageBytes(final byte[] bytes) {
            this.imageBytes = bytes;
        }

        public byte[] getImageBytes() {
            return imageBytes;
        }
    }
}
