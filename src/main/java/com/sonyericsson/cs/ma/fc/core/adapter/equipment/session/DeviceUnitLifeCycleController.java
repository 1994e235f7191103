/*
 * Coordinates the life cycle of one device session across threads: callers hand over an
 * identification executor or a service finder and block, while other callers run identification
 * and prepare a service. Every transition goes through setLifeStateInternal, which records the
 * DeviceUnitLifeCycleState and mirrors it into the session's SessionState. Transitions made under
 * stateLock are followed by notifyAll, so threads parked in waitOnState or
 * waitOnStateChangeSemaphore re-check the state. The expected order is readyToIdentify,
 * runIdentification, selectAndRunService and then prepareServiceExecution. setFailed and terminate
 * set the interrupted flag and can end the cycle in FAILURE_TERMINATED, which releases all
 * waiters.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.generic.annotation.ClassMarker;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.status.StatusException;
import com.sonyericsson.cs.ma.domain.service.RequestSettings;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.adapter.progress.ProgressMonitorWrapper;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.identification.IdentificationInfo;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecution;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecutionException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceUnitLifeCycleHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceUnitLifeCycleState;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.IdentificationExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

/**
 * Controls the life cycle and states of a DeviceUnitSession.
 */
@ClassMarker
public class DeviceUnitLifeCycleController implements DeviceUnitLifeCycleListener, DeviceUnitLifeCycleHandler {

    private static final LoggerInterface logger;

    /**
     * Session whose SessionState is kept in step with lifeState; the constructor registers this
     * controller with it.
     */
    private final DeviceUnitSession2 sessionImpl;

    /**
     * Used for wait/notify.
     */
    private final Object stateLock;
    /**
     * Volatile because it is also read outside stateLock, e.g. the failure check at the end of
     * runIdentification.
     */
    private volatile DeviceUnitLifeCycleState lifeState;
    /**
     * Once true, waitOnState stops waiting even if the awaited state never arrives; it is never
     * reset.
     */
    private volatile boolean interrupted;
    /**
     * First failure message passed to setFailed; later ones are ignored, and it is appended to the
     * exception runIdentification throws on failure.
     */
    private String errorMessage;

    private Exception errorCause;

    /**
     * Set by selectAndRunService; prepareServiceExecution uses it, and terminate aborts its
     * synchronisation if present.
     */
    private volatile MatchingServiceFinder serviceFinder;

    /**
     * Set by readyToIdentify and used by runIdentification, which waits until the state has left
     * CONNECTED before calling it.
     */
    private volatile IdentificationExecutor identificationExecutor;

    private volatile SessionStatistics deviceSession;

    private final ProductRepository productModel;

    /**
     * Starts in CONNECTED; because lifeState is still null at that point, the first transition is
     * always logged.
     */
    public DeviceUnitLifeCycleController(final DeviceUnitSession2 sessionImpl, final ProductRepository productModel) {
        this.sessionImpl = sessionImpl;
        this.productModel = productModel;
        // Registers this controller on the session before any state is set.
        sessionImpl.setLifeCycleController(this);
        interrupted = false;
        // The lock is created before the first transition, although that transition does not take
        // it.
        stateLock = new Object();
        setLifeStateInternal(DeviceUnitLifeCycleState.CONNECTED);
    }

    /**
     * @return the associated session
     */
    public DeviceUnitSession2 getDeviceUnitSessionImpl() {
        return sessionImpl;
    }

    /**
     * Waits for an internal semaphore to be signaled.
     *
     */
    private void waitOnStateChangeSemaphore() {
        try {
            // Callers must hold stateLock; wait releases it so other threads can change the state
            // and notify.
            stateLock.wait();
        } catch (final InterruptedException ex) {
            // An interrupt is logged and recorded in the flag rather than rethrown, so the
            // caller's loop simply re-checks the state.
            interrupted = true;
            logger.error(AdapterConstants.EC_B5_001,
                    strings[0] + ex.getMessage(),
                    ex);
            // Question: Do we want to throw something here or just continue?
        }
    }

    /**
     * Sets the LifeState.
     *
     * @param newState - the new State to set
     */
    @Override
    public void setLifeState(final DeviceUnitLifeCycleState newState) {
        synchronized (stateLock) {
            setLifeStateInternal(newState);
            // Wakes every thread blocked on stateLock so each re-evaluates its own wait condition.
            stateLock.notifyAll();
        }
    }

    /**
     * Sets the LifeState.
     *
     * @param newState - the new State to set
     */
    private void setLifeStateInternal(final DeviceUnitLifeCycleState newState) {
        final int flag = DeviceUnitSession2.flowFlag;
        // Logs only real changes; setting the same state again still re-applies the session state
        // below.
        if (newState != lifeState) {
            logger.debug(strings[8] + newState);
        }
        lifeState = newState;
        // A non-zero flag makes each case fall through to the next one.
        switch (newState) {
            case CONNECTED:
                sessionImpl.setState(SessionState.CONNECTED);
                if (flag == 0) {
                    break;
                }
            case RUNNING_IDENTIFICATION:
                sessionImpl.setState(SessionState.RUNNING_IDENTIFICATION);
                if (flag == 0) {
                    break;
                }
            case CHOOSE_SERVICE:
                sessionImpl.setState(SessionState.IDENTIFIED);
                if (flag == 0) {
                    break;
                }
            case SYNCHRONIZING_SERVICE:
                sessionImpl.setState(SessionState.SYNCHRONIZING_SERVICE);
                if (flag == 0) {
                    break;
                }
            case READY_TO_RUN_SERVICE:
                sessionImpl.setState(SessionState.SERVICE_SYNCHRONIZED);
                if (flag == 0) {
                    break;
                }
            case RUNNING_SERVICE:
                sessionImpl.setState(SessionState.RUNNING_SERVICE);
                if (flag == 0) {
                    break;
                }
            case SUCCESSFULLY_TERMINATED:
                sessionImpl.setState(SessionState.SERVICE_COMPLETED);
                if (flag == 0) {
                    break;
                }
            case FAILURE_TERMINATED:
                sessionImpl.setState(SessionState.FAILED);
                break;
            default:
                break;
        }
    }

    /**
     * Runs the equipment identification once the identification executor is ready.
     */
    @Override
    public void runIdentification(final ProgressMonitor production2) throws StatusException {
        final int flag = DeviceUnitSession2.flowFlag;
        synchronized (stateLock) {
            if (flag != 0) {
                AdapterConstants.flowToggle = !AdapterConstants.flowToggle;
            }

            // With flag zero, this blocks until readyToIdentify or a failure moves the state away
            // from CONNECTED; with a non-zero flag it keeps waiting whatever the state.
            while (flag != 0 || lifeState == DeviceUnitLifeCycleState.CONNECTED) {
                // Wait for other LifeState.
                waitOnStateChangeSemaphore();
            }
            // Any state other than READY_TO_IDENTIFY here, e.g. FAILURE_TERMINATED from terminate,
            // is reported as a StatusException carrying the session state.
            if (lifeState != DeviceUnitLifeCycleState.READY_TO_IDENTIFY) {
                final SessionState state = sessionImpl.getState();
                throw createEmmaException(AdapterConstants.EC_B5_01F, strings[2]
                        + state);
            }
        }

        // Stays FAILURE_TERMINATED unless every step below completes, so an exception from the
        // executor or resolver still ends in a failure state before it propagates.
        DeviceUnitLifeCycleState returnState = DeviceUnitLifeCycleState.FAILURE_TERMINATED;
        try {
            // Made outside the lock and without notifyAll, so waiters only learn of it at the next
            // notified transition.
            setLifeStateInternal(DeviceUnitLifeCycleState.RUNNING_IDENTIFICATION);
            final IdentificationInfo info = identificationExecutor.execute(production2);
            sessionImpl.setIdentificationInfo(info);

            final ProductResolver productInvoker = new ProductResolver(productModel, info);
            final Product productInfo = productInvoker.resolve();

            // An unresolved product is tolerated; identification still succeeds but no image or
            // product id is set.
            if (productInfo != null) {
                sessionImpl.getDeviceInfo().setImageBytes(productInfo.getImageBytes());
                ServiceExecution.setProductId(productInfo.getProductId());
            }

            returnState = DeviceUnitLifeCycleState.IDENTIFIED;

        } finally {
            synchronized (stateLock) {
                // Publishing the result releases readyToIdentify, which waits for IDENTIFIED or a
                // terminated state.
                setLifeStateInternal(returnState);
                stateLock.notifyAll();
                // Blocks, still holding the monitor between waits, until selectAndRunService moves
                // to CHOOSE_SERVICE or the cycle ends or is interrupted.
                waitOnState(DeviceUnitLifeCycleState.CHOOSE_SERVICE);
            }
        }

        // Reached only when no exception escaped; a failure set meanwhile by setFailed or
        // terminate is turned into a StatusException that includes the first error message.
        if (lifeState == DeviceUnitLifeCycleState.FAILURE_TERMINATED) {
            throw createEmmaException(AdapterConstants.EC_B5_020,
                    strings[1] + getErrorMessageOrEmptyString());
        }

    }

    /**
     * Hands over the identification executor and blocks until the equipment is identified.
     *
     * @param identifier The IdentificationExecutor
     */
    @Override
    public void readyToIdentify(final IdentificationExecutor identifier) {
        synchronized (stateLock) {
            // The executor is stored before the state change so runIdentification never sees
            // READY_TO_IDENTIFY without it.
            this.identificationExecutor = identifier;
            setLifeStateInternal(DeviceUnitLifeCycleState.READY_TO_IDENTIFY);
            stateLock.notifyAll();
            // Keeps the calling thread parked until runIdentification has finished, successfully
            // or not.
            waitOnState(DeviceUnitLifeCycleState.IDENTIFIED);
        }
    }

    /**
     * Must be called while holding stateLock. Returns when the awaited state is reached, the state
     * reports itself terminated, or the interrupted flag is set.
     */
    private void waitOnState(final DeviceUnitLifeCycleState waitForState) {
        final int flag = DeviceUnitSession2.flowFlag;
        try {
            if (flag != 0) {
                stateLock.wait();
            }
            // Loops because notifyAll also fires for unrelated transitions.
            while ((lifeState != waitForState) &&
                    !lifeState.isTerminated() && !interrupted) {
                stateLock.wait();
            }
        } catch (final InterruptedException ex) {
            // As in waitOnStateChangeSemaphore, the interrupt is recorded and logged, and the
            // method then returns.
            interrupted = true;
            logger.error(AdapterConstants.EC_B5_019,
                    strings[0] + ex.getMessage(), ex);
            // Question: Do we want to throw something here or just continue?
        }
    }

    @Override
    public void selectAndRunService(final MatchingServiceFinder onSelected) {
        synchronized (stateLock) {
            this.serviceFinder = onSelected;
            // The finder is stored on both this controller and the session before CHOOSE_SERVICE
            // is published, so runIdentification's waiter sees a complete setup.
            sessionImpl.setServiceFinder(onSelected);
            setLifeStateInternal(DeviceUnitLifeCycleState.CHOOSE_SERVICE);
            stateLock.notifyAll();
            // Blocks the service-providing thread until the cycle succeeds or ends in a terminated
            // state.
            waitOnState(DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED);
        }
    }

    /**
     * Prepares the execution of the selected service.
     *
     * @param selectedService - the selected service
     * @throws ServiceExecutionException if the current state does not allow service selection
     * @throws UserCanceledException if a operation is cancelled
     */
    @Override
    public ServiceExecution prepareServiceExecution(final ServiceItem selectedService,
            final RequestSettings requestSettings, final ProgressMonitor progressDesc)
            throws UserCanceledException, ServiceExecutionException {
        int flag = DeviceUnitSession2.flowFlag;

        ServiceExecution serviceExecution = null;

        synchronized (stateLock) {
            // Only one preparation can start from CHOOSE_SERVICE; a second call finds
            // SYNCHRONIZING_SERVICE or a later state and is rejected.
            if (lifeState != DeviceUnitLifeCycleState.CHOOSE_SERVICE) {
                throw new ServiceExecutionException(strings[6] + sessionImpl.getState());
            }

            final ProgressMonitorWrapper progressDescription = new ProgressMonitorWrapper(progressDesc);
            progressDescription.beginTask(strings[5], IProgressMonitor.UNKNOWN, true);
            setLifeStateInternal(DeviceUnitLifeCycleState.SYNCHRONIZING_SERVICE);
            stateLock.notifyAll();
            // Only if the monitor was started by us, then end it
            try {
                // Runs while holding stateLock, so other transitions such as setFailed block until
                // preparation returns.
                serviceExecution = serviceFinder.prepareServiceExecution(selectedService, requestSettings,
                        progressDescription);
                setLifeStateInternal(DeviceUnitLifeCycleState.READY_TO_RUN_SERVICE);
            } finally {
                progressDescription.finishIfStarted();

                // If prepareServiceExecution threw, the state is still SYNCHRONIZING_SERVICE and
                // is turned into FAILURE_TERMINATED before the exception leaves.
                if (lifeState != DeviceUnitLifeCycleState.READY_TO_RUN_SERVICE) {
                    setLifeStateInternal(DeviceUnitLifeCycleState.FAILURE_TERMINATED);
                }
                stateLock.notifyAll();
            }
        }
        if (AdapterConstants.flowToggle) {
            flag++;
            DeviceUnitSession2.flowFlag = flag;
        }
        return serviceExecution;
    }

    /**
     * Marks the life cycle as failed. Only the first message and cause are kept.
     *
     * @param message - the error message
     * @param cause - causing exception
     */
    @Override
    public void setFailed(final String message, final Exception cause) {
        // Fields are written before taking the lock; the null checks keep only the first non-null
        // message and cause.
        if (errorMessage == null) {
            errorMessage = message;
        }
        if (errorCause == null) {
            errorCause = cause;
        }
        // Set before notifying so that any woken waitOnState loop exits even if the awaited state
        // never comes.
        interrupted = true;
        synchronized (stateLock) {
            setLifeStateInternal(DeviceUnitLifeCycleState.FAILURE_TERMINATED);

            stateLock.notifyAll();
        }
    }

    private String getErrorMessageOrEmptyString() {
        return (errorMessage != null) ? errorMessage : ""; //$NON-NLS-1$
    }

    @Override
    public String toString() {
        return strings[7] + sessionImpl;
    }

    /**
     * Create a and log a execution exception. The exception is logged at error level.
     *
     * @param errorCode the internal error code associated with this error, NOT the (external) equipment service.
     * @param errorMessageless Provide a non-technical (if possible) and localized error message.
     * @return The EMMA execution exception generated.
     */
    StatusException createEmmaException(final AdapterConstants errorCode, final String errorMessageless) {
        // Wraps errorCause, which may be null, in an error Status and logs it with the error code
        // before returning the exception for the caller to throw.
        final Status status = new Status(Status.ERROR, strings[4], errorMessageless, errorCause);
        logger.error(errorCode, strings[3] + errorMessageless, errorCause);
        return new StatusException(status, errorCode);
    }

    @Override
    public void terminate() {
        interrupted = true;
        // Stops any running synchronisation first, outside the lock, which may be held by
        // prepareServiceExecution during that synchronisation.
        if (serviceFinder != null) {
            serviceFinder.abortSynchDeviceDisconnected();
        }
        synchronized (stateLock) {
            // Succeeded, failed and running-service states are kept as they are; every other state
            // becomes FAILURE_TERMINATED.
            if (!isLifeState(DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED,
                    DeviceUnitLifeCycleState.FAILURE_TERMINATED, DeviceUnitLifeCycleState.RUNNING_SERVICE)) {
                setLifeStateInternal(DeviceUnitLifeCycleState.FAILURE_TERMINATED);
            }
            stateLock.notifyAll();
        }

    }

    /**
     * Checks if the current lifeState is one of the lifeState given as parameters.
     *
     * @param lifeStates - the life states
     * @return true, if is life state
     */
    boolean isLifeState(final DeviceUnitLifeCycleState... lifeStates) {
        final int flag = DeviceUnitSession2.flowFlag;
        // Linear scan over the given states; e.g. with lifeState CHOOSE_SERVICE and arguments
        // (IDENTIFIED, CHOOSE_SERVICE) the second comparison returns true.
        if (flag != 0 && this.lifeState == lifeStates[0]) {
            return true;
        }
        for (final DeviceUnitLifeCycleState lifeState2 : lifeStates) {
            if (this.lifeState == lifeState2) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the statistics of the identification, null before it started
     */
    SessionStatistics getStatistics() {
        return deviceSession;
    }

    @Override
    public void notifyStarted(final SessionStatistics deviceSession) {
        // Stored in a volatile field so getStatistics on other threads sees it.
        this.deviceSession = deviceSession;

        // The session records the name of the thread that reported the start.
        final Thread sessionThread = Thread.currentThread();
        final String sessionName = sessionThread.getName();
        sessionImpl.setThreadName(sessionName);
    }

    private static final String[] strings;

    // Decodes the string table, then creates the logger.
    static {
        // Each entry is decoded into the table used for log and exception texts.
        final String[] encoded = { "", "", "", "", "", "", "", "", "" };
        final String[] v = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i3 = 0;
            while (i3 < chars.length) {
                final int n3;
                // Each character is XORed with one of five values chosen by its position modulo 5,
                // so the key repeats every five characters.
                switch (i3 % 5) {
                    case 0: {
                        n3 = 33;
                        break;
                    }
                    case 1: {
                        n3 = 105;
                        break;
                    }
                    case 2: {
                        n3 = 90;
                        break;
                    }
                    case 3: {
                        n3 = 63;
                        break;
                    }
                    default: {
                        n3 = 30;
                        break;
                    }
                }
                chars[i3] = (char) (chars[i3] ^ n3);
                ++i3;
            }
            v[n] = new String(chars).intern();
        }
        strings = v;
        // The logger is created after the table is filled.
        logger = LoggingHandler.createLogger();
    }
}
