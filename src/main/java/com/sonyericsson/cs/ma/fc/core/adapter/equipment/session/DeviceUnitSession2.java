/*
 * Tracks the session of one device unit and hands its work to a DeviceUnitLifeCycleController and
 * a MatchingServiceFinder, both set through package setters before use. identify runs
 * identification through the controller and stores the model from its statistics as the unit's
 * identity; getMatchingUpdateServices asks the finder for updates and reports the first one as the
 * update service; prepareServiceExecution finds the service by id among the finder's updates and
 * lets the controller prepare it. The fields are volatile because setters and getters may run on
 * different threads, and failures from below are rethrown as the exceptions that the session's
 * interface declares.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.common.exception.IdentificationException;
import com.sonyericsson.cs.ma.domain.service.RequestSettings;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.domain.service.ServiceType;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.core.exception.SearchException;
import com.sonyericsson.cs.ma.fc.core.matching.ServiceMatch;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult;
import com.sonyericsson.cs.ma.fc.core.update.UpdateStatus;
import com.sonyericsson.cs.ma.fc.domain.device.DeviceIdentity;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.DownloadException;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma.fc.domain.job.JobException;
import com.sonyericsson.cs.ma.fc.domain.product.ModelIdentifier;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecutionException;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The session of a device unit, driven by its life cycle controller.
 */
public class DeviceUnitSession2 implements DeviceUnitSession {

    /**
     * Static, so every session shares it; it starts at 0.
     */
    static int flowFlag;

    private final DeviceUnitImpl deviceUnit;
    /**
     * Created once with the session and never replaced; callers change what it holds through
     * setImageBytes.
     */
    private final DeviceInfo deviceInfo = new DeviceInfo();
    /**
     * Must be set before identify, terminate or prepareServiceExecution, which call it without a
     * null check.
     */
    private volatile DeviceUnitLifeCycleController controller;
    private volatile SessionState state;
    private volatile ServiceItem service;
    private volatile IdentificationInfo identificationInfo;
    /**
     * Must be set before getMatchingUpdateServices or prepareServiceExecution, which call it
     * without a null check.
     */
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
     * Runs the identification that the identification thread has readied, and notes what it found in the unit.
     */
    public DeviceIdentity identify(final ProgressMonitor monitor) throws IdentificationException {
        try {
            // A StatusException is rethrown as an IdentificationException that keeps its message
            // and cause.
            controller.runIdentification(monitor);
        } catch (final StatusException e) {
            throw new IdentificationException(e.getMessage(), e);
        }
        final SessionStatistics statistics = controller.getStatistics();
        // With no statistics or no model, the model stays null, and the identity then holds no
        // ModelIdentifier instead of failing; a model "X" becomes new ModelIdentifier("X").
        final String model = statistics == null ? null : statistics.getStatistics().getModel();
        final DeviceIdentity identity = new DeviceIdentity(model == null ? null : new ModelIdentifier(model),
                false, false, null, null, null);
        // Stored on the unit before it is returned, so the caller and later readers of the unit
        // see the same identity object.
        deviceUnit.setIdentity(identity);
        return identity;
    }

    /**
     * @return the update that the service search finds for the identified device, none if the search fails
     */
    public ServiceMatch getMatchingUpdateServices() {
        // EnumMap keeps its keys in enum order; here it holds at most the UPDATE entry.
        final Map<ServiceType, ServiceInfo> services = new EnumMap<ServiceType, ServiceInfo>(ServiceType.class);
        // Stays unknown when the search throws, or when the result is neither up to date nor has
        // services.
        UpdateAvailability availability = UpdateAvailability.UNKOWN;
        try {
            final UpdateSearchResult updates = serviceFinder.getAvailableUpdates();
            // An up-to-date status wins over any services the result may also list.
            if (updates.getStatus() == UpdateStatus.PRODUCT_UP_TO_DATE) {
                availability = UpdateAvailability.PRODUCT_UP_TO_DATE;
            } else if (updates.hasServices()) {
                availability = UpdateAvailability.UPDATE_AVAILABLE;
                // Only the first service counts; if from cannot turn it into a ServiceFileItem,
                // availability still says UPDATE_AVAILABLE but the map stays empty.
                final ServiceFileItem update = ServiceFileItem.from(updates.getServices().get(0));
                if (update != null) {
                    services.put(ServiceType.UPDATE, update.getServiceInfo());
                }
            }
        } catch (final SearchException e) {
            // the search failed: no update matches, its availability is unknown
        }
        // No other matches are reported: the third argument is always an empty list.
        return new ServiceMatch(services, availability, Collections.emptyList());
    }

    public void terminate() {
        controller.terminate();
    }

    /**
     * Prepares the run of the found service that the info names: the finder downloads its files.
     */
    public ServiceExecution prepareServiceExecution(final ServiceInfo info, final RequestSettings settings,
            final ProgressMonitor monitor)
            throws UserCanceledException, DownloadException, DeviceDisconnectedException {
        try {
            // findService runs first, so a missing or failed search throws DownloadException
            // before the controller is called.
            return controller.prepareServiceExecution(findService(info), settings, monitor);
        } catch (final JobException e) {
            // A JobException with reason code 6 becomes DeviceDisconnectedException and any other
            // code becomes DownloadException, each keeping the message and cause.
            if (e.getReasonCode() == 6) {
                throw new DeviceDisconnectedException(e.getMessage(), e);
            }
            throw new DownloadException(e.getMessage(), e);
        } catch (final ServiceExecutionException e) {
            // Every ServiceExecutionException is reported as a disconnection.
            throw new DeviceDisconnectedException(e.getMessage(), e);
        }
    }

    /**
     * Searches the finder's updates again instead of reusing the result of
     * getMatchingUpdateServices, and returns the first ServiceFileItem whose info id equals the
     * requested id.
     */
    private ServiceItem findService(final ServiceInfo info) throws DownloadException {
        try {
            for (final ServiceItem service : serviceFinder.getAvailableUpdates().getServices()) {
                final ServiceFileItem item = ServiceFileItem.from(service);
                // Services that from turns into null are skipped; if several share the id, the
                // first one wins.
                if (item != null && item.getServiceInfo().getId() == info.getId()) {
                    return item;
                }
            }
        } catch (final SearchException e) {
            // A failed search is reported as a download failure, with the search exception as its
            // cause.
            throw new DownloadException(e.getMessage(), e);
        }
        // With no match, the message is the info's string form and there is no cause.
        throw new DownloadException(String.valueOf(info), null);
    }

    /**
     * What is shown of the device.
     */
    public static class DeviceInfo {

        /**
         * Volatile so an image set on one thread is seen on another; the array is stored and
         * returned as is, not copied, so changes to it are shared.
         */
        private volatile byte[] imageBytes;

        public void setImageBytes(final byte[] bytes) {
            this.imageBytes = bytes;
        }

        public byte[] getImageBytes() {
            return imageBytes;
        }
    }
}
