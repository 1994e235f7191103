/*
 * Serves a ServiceSearchStep as its MatchingServiceFinder. It reads identifiers from the step's
 * identifier source and queries the step's network and device services. The outcomes are written
 * back as flags on the step and as result codes on an IdentificationSession listener.
 * prepareServiceExecution resolves a selected service, locally or over the network, into a
 * PreparedJob. While it runs, the volatile monitor field lets abortSynchDeviceDisconnected cancel
 * it and flag the cancel as a device disconnect.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.exception.SearchException;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.job.JobException;
import com.sonyericsson.cs.ma.fc.localdb.FileQuery;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.remote.RemoteServiceException;

import java.util.Collection;
import java.util.List;

/**
 * Matching service finder for service client.
 */
class ServiceFinder implements MatchingServiceFinder {
    /**
     * Search step owning this finder.
     */
    final ServiceSearchStep context;
    /**
     * Listener for search events.
     */
    private final IdentificationSession listener;
    /**
     * Selected service for finding matching flash item and service category.
     */
    private ServiceItem service;
    /**
     * Currently active progress monitor.
     */
    private volatile ProgressMonitor monitor;
    /**
     * Decoded texts.
     */
    private static final String[] STRINGS;

    static {
        // Ten texts are built once per class load and are used only as log messages and the
        // no-network error message, by index.
        STRINGS = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Constructor.
     * @param context Searcher context.
     * @param listener Event listener
     */
    ServiceFinder(ServiceSearchStep context,
            IdentificationSession listener) {
        // The context is kept package-visible and is passed to ServiceSearchStep's static
        // accessors for every service, monitor and flag used here.
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Job prepareServiceExecution(
        final ServiceItem selectedService,
        final ServiceCategory category,
        final ProgressMonitor progressMonitor)
            throws JobException,
            UserCanceledException {
        // The monitor is published for the length of this call only; the finally block clears it
        // on every exit.
        this.monitor = progressMonitor;
        // The exit state is set to download-failed before any work, so an exception from any later
        // step leaves that state as this method's last update.
        listener.updateExitState(ExitState.SERVICE_DOWNLOAD_FAILED);
        // The service starts as the local flash item and is replaced only when the network lookup
        // below runs.
        ServiceFileItem flashItem = ServiceFileItem.from(selectedService);
        this.service = flashItem;
        listener.setCategory(category);
        ServiceInfo serviceInfo = flashItem.getServiceInfo();
        listener.applyScript(selectedService);
        final FileQuery query = flashItem.getFileQuery();
        ServiceSearchStep.getLogger().info(STRINGS[5]
                + query.getName() + STRINGS[8] + query.getVersion() + STRINGS[3] + serviceInfo);

        // Connectivity is checked once; the rest of the call follows that single answer even if
        // the connection changes meanwhile.
        final boolean connected = ServiceSearchStep.getNetworkMonitor(context)
            .isConnected();

        try {
            // There are three cases. Online, the service is looked up remotely. Offline with an
            // empty file query, a JobException with reason -4 is thrown. Offline with a non-empty
            // query, the local flash item is used as it is.
            if (connected) {
                // Look up the service from the network.
                this.service = ServiceSearchStep.getNetworkService(context)
                        .locateService(selectedService, monitor);
            } else if (query.isEmpty()) {
                throw new JobException(
                        STRINGS[1],
                        Integer.valueOf(-4)
                        );
            }
            // The script version and the split job both use the resolved service, which is either
            // the network result or the flash item.
            listener.loadScriptVersion(service);
            final Job subjob = ServiceSearchStep.getConnectionService(context)
                    .split(service, ServiceSearchStep.getIdentifierSource(context),
                    listener);
            return new PreparedJob(context, subjob, listener);
        }  catch (UserCanceledException e) {
            // Distinguish user cancel from device disconnected
            if (ServiceSearchStep.isSearchRunning(context)) {
                // A cancel while searchRunning is set, which abortSynchDeviceDisconnected sets, is
                // treated as a lost device rather than a user action.
                ServiceSearchStep.getLogger().info(
                        STRINGS[0]);
                // The sibling catch for JobException does not catch this throw. The listener
                // therefore keeps the -28 that the abort already applied, and no 6 is added here.
                throw new JobException(
                        CoreMessages.SCRIPT_ERROR_DEVICE_DISCONNECTED,
                        e,
                        6);
            } else {
                ServiceSearchStep.getLogger().info(
                        STRINGS[6]);
                // A genuine user cancel is reported as code 6, and the original exception is
                // rethrown for the caller.
                listener.applyResult(6);
                // Propagate user cancel
                throw e;
            }
        } catch (JobException e) {
            // This also catches the reason -4 exception thrown above when offline with an empty
            // query. That exception is logged, its -4 is sent to the listener, and it is rethrown.
            final int reasonCode = e.getReasonCode();
            ServiceSearchStep.getLogger().error(
                            ErrorCodes.EC_A3_018,
                            STRINGS[4]
                                    + e.getMessage()
                                    + STRINGS[2] + reasonCode + STRINGS[7]
                                    + e.getCause(),
                                    e);
            listener.applyResult(reasonCode);
            // Propagate the error
            throw e;
        } catch (RemoteServiceException e) {
            // Remote failures are reported as 9 and rethrown wrapped in a JobException with that
            // reason code.
            listener.applyResult(9);
            final JobException exception = new JobException(
                    e.getMessage(),
                    e,
                    9);
            throw exception;
        } finally {
            // Clearing the monitor means a later abort finds nothing to cancel once preparation
            // has ended.
            this.monitor = null;
        }
    }

    @Override
    public void abortSynchDeviceDisconnected() {
        // The flag is set even when no preparation is running, so a cancel that arrives afterwards
        // is still classed as a disconnect.
        ServiceSearchStep.setSearchRunning(context, true);
        // A local copy is taken because the finally block in prepareServiceExecution may set the
        // field to null at the same moment.
        ProgressMonitor prog = monitor;
        if (prog != null) {
            ServiceSearchStep.getLogger().debug(STRINGS[9]);
            listener.applyResult(-28);
            prog.setCanceled(true);
        }
    }
    @Override
    public com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult
        getAvailableUpdates()
            throws SearchException {
        com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult result = null;
        // aborted is cleared only after every step has succeeded. If findUpdates, listIdentifiers
        // or a listener call throws, the step is marked aborted.
        boolean aborted = true;
        final Collection<Identifier> collection = ServiceSearchStep
            .getIdentifierSource(context).getIdentifiers();
        try {
            result = ServiceSearchStep.getNetworkService(context).findUpdates(
                    collection, true);
            context.listIdentifiers(result.hasServices(), listener);
            final com.sonyericsson.cs.ma.fc.core.update.UpdateStatus info = result.getStatus();
            // Only the exact PRODUCT_UP_TO_DATE status counts as up to date; every other status
            // reports false.
            listener.setUpToDate(info == com.sonyericsson.cs.ma.fc.core.update.UpdateStatus.PRODUCT_UP_TO_DATE);
            listener.setUpdateDetails(result.getDetails());
            aborted = false;
        } finally {
            ServiceSearchStep.setAborted(context, aborted);
        }
        return result;
    }

    @Override
    public List<ServiceItem> getAvailableLocalServices() {
        final Collection<Identifier> collection = ServiceSearchStep
            .getIdentifierSource(context).getIdentifiers();
        // No aborted flag is touched here, and any exception from findLocalServices propagates as
        // it is.
        final List<ServiceItem> result = ServiceSearchStep.getDeviceService(
                context).findLocalServices(collection);
        // Remember whether no local services were found.
        ServiceSearchStep.setServiceSelected(context, result.isEmpty());
        return result;
    }

    @Override
    public boolean isGetAvailableRemoteServicesPossible() {
        final boolean connected = ServiceSearchStep.getNetworkMonitor(context)
            .isConnected();
        // The step's flag receives the inverse of connectivity, so it is true only when the
        // network is not connected.
        ServiceSearchStep.setServiceAvailable(context, !connected);
        return connected;
    }

    @Override
    public List<ServiceItem> getAvailableRemoteServices() throws SearchException {
        final Collection<Identifier> collection = ServiceSearchStep
            .getIdentifierSource(context).getIdentifiers();
        // On success the step is marked not aborted and serviceAvailable is set to false. If
        // findRemoteServices or listIdentifiers throws, only the aborted flag is set to true.
        boolean aborted = true;
        try {
            final List<ServiceItem> list = ServiceSearchStep.getNetworkService(
                    context).findRemoteServices(collection);
            context.listIdentifiers(!list.isEmpty(), listener);
            aborted = false;
            ServiceSearchStep.setServiceAvailable(context, false);
            return list;
        } finally {
            ServiceSearchStep.setAborted(context, aborted);
        }
    }

    /**
     * Decodes an encoded text.
     * @param encoded Encoded text
     * @return Decoded text
     */
    private static String decode(String encoded) {
        // This uses the same XOR-by-index scheme as IdentificationTask but with its own five keys.
        // For example, index 3 gives 3 % 5 = 3, which selects key 44.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 37;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
