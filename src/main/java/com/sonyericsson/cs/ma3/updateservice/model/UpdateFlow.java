/*
 * Shared record of the update under way: the chosen product and procedure, the device session, the
 * services offered for the phone, the user's choice, release notes and the outcome. Every accessor
 * is synchronized on the one instance, so a value written by one thread is seen by the next
 * reader. A read followed by a write is still not atomic. The Singleton scope gives every step of
 * an injector the same instance.
 */
package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.core.procedure.UpdateProcedure;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import com.google.inject.Singleton;

/**
 * What the steps of the wizard know of the update under way.
 */
@Singleton
public class UpdateFlow {

    private Product product;

    private UpdateProcedure updateProcedure;

    private DeviceUnitSession deviceUnitSession;

    /**
     * Both offered services are null when none is offered. setAvailableServices writes them
     * together with the recommendation.
     */
    private ServiceInfo availableUpdateService;

    private ServiceInfo availableRepairService;

    /**
     * Stays UNKOWN until setAvailableServices is called.
     */
    private UpdateAvailability updateRecommendation = UpdateAvailability.UNKOWN;

    private ServiceInfo selectedService;

    private Boolean userConfirmedStorage;

    private ReleaseNotes releaseNotes;

    private UpdateResult updateResult;

    /**
     * Set only by setUpdateFailed.
     */
    private FailureReason updateFailureReason;

    public synchronized Product getProduct() {
        return product;
    }

    public synchronized void setProduct(Product product) {
        this.product = product;
    }

    public synchronized UpdateProcedure getUpdateProcedure() {
        return updateProcedure;
    }

    public synchronized void setUpdateProcedure(UpdateProcedure updateProcedure) {
        this.updateProcedure = updateProcedure;
    }

    public synchronized DeviceUnitSession getDeviceUnitSession() {
        return deviceUnitSession;
    }

    public synchronized void setDeviceUnitSession(DeviceUnitSession deviceUnitSession) {
        this.deviceUnitSession = deviceUnitSession;
    }

    /**
     * @param update the service that updates the phone, null if none
     * @param repair the service that reinstalls the phone's software, null if none
     * @param availability whether an update is available
     */
    public synchronized void setAvailableServices(ServiceInfo update, ServiceInfo repair,
            UpdateAvailability availability) {
        // All three fields change under one lock, so a reader never sees the services of one call
        // with the availability of another.
        availableUpdateService = update;
        availableRepairService = repair;
        updateRecommendation = availability;
    }

    public synchronized ServiceInfo getAvailableUpdateService() {
        return availableUpdateService;
    }

    public synchronized ServiceInfo getAvailableRepairService() {
        return availableRepairService;
    }

    public synchronized UpdateAvailability getUpdateRecommendation() {
        return updateRecommendation;
    }

    public synchronized ServiceInfo getSelectedService() {
        return selectedService;
    }

    public synchronized void setSelectedService(ServiceInfo selectedService) {
        this.selectedService = selectedService;
    }

    public synchronized void setUserConfirmedStorage(Boolean confirmed) {
        userConfirmedStorage = confirmed;
    }

    public synchronized ReleaseNotes getReleaseNotes() {
        return releaseNotes;
    }

    public synchronized void setReleaseNotes(ReleaseNotes releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public synchronized UpdateResult getUpdateResult() {
        return updateResult;
    }

    /**
     * Leaves the failure reason as it was, so read the reason only when the result is
     * UpdateFailed.
     */
    public synchronized void setUpdateResult(UpdateResult updateResult) {
        this.updateResult = updateResult;
    }

    /** Ends the update as failed for the reason. */
    public synchronized void setUpdateFailed(FailureReason reason) {
        // Result and reason change together under one lock.
        updateResult = UpdateResult.UpdateFailed;
        updateFailureReason = reason;
    }

    public synchronized FailureReason getUpdateFailureReason() {
        return updateFailureReason;
    }

    /**
     * @return whether the phone was offered both an update and a reinstall: after one of them the user can go on to
     *         update more
     */
    public synchronized boolean isMultpleUpdatesSupported() {
        // True only when both services are present; either being null gives false.
        return availableUpdateService != null && availableRepairService != null;
    }
}
