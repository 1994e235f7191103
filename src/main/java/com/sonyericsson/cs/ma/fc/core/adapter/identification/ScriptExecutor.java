/*
 * Drives the identification state machine. run creates a fresh IdentificationSession and
 * IdentifierStore, then loops: createStep builds the step for the current StatemachineState, the
 * step executes with the abort flag and session, and the state it returns selects the next step.
 * The executor is also the ScriptListener that steps call back: setIdentificationRunner stores the
 * runner IdentifyState needs, and onSessionStarted stores the DeviceSession that ServiceSearchStep
 * needs, so each callback must come before its step is built. abort terminates the session,
 * cancels status info and sets a flag that run passes into every later step.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.failure.FailureHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.execution.adapters.DeviceIdentificationAdapter;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.status.info.StatusInfo;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Central executor of scripts.
 */
public class ScriptExecutor implements ScriptListener, ScriptHost {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Eight decoded messages used for the loop's log lines, the prefixes of the failure texts, and
     * the bundle name that reportFailure looks up.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")};
    private final DeviceEntity deviceEntity;
    /**
     * Created anew by each run. It is shared with IdentifyState and ServiceSearchStep through
     * getSessionAdapter, and abort reads its StatusInfo.
     */
    private IdentifierStore sessionAdapter;
    /**
     * Set by IdentificationStep through setIdentificationRunner and read when createStep builds
     * IdentifyState.
     */
    private IdentificationRunner runner;
    private StatemachineState currentState;
    /**
     * Null until onSessionStarted is called, which is why abort and the exception path both check
     * it.
     */
    private DeviceSession session;
    private final DeviceHandler device;
    private final DeviceSessionFactory sessionFactory;
    /**
     * Passed as isCancelled to each step executed after abort is called.
     */
    private boolean aborted;
    private IdentificationSession context;
    private final DeviceEntityParameters entity;

    /**
     * Constructor for the model identification.
     *
     * @param handler
     *            the device handler.
     * @param deviceEntity2
     *            the device entity which received the request.
     * @param entity
     *            the device entity parameters.
     * @param factory
     *            the session factory.
     */
    public ScriptExecutor(final DeviceHandler handler, final DeviceEntity deviceEntity2,
            final DeviceEntityParameters entity, final DeviceSessionFactory factory) {
        this.device = handler;
        this.deviceEntity = deviceEntity2;
        this.entity = entity;
        this.sessionFactory = factory;
        aborted = false;
    }

    /**
     * Decodes the obfuscated string literals of this class.
     */
    private static String decode(final String encoded) {
        // Same XOR scheme as the other identification steps, using this class's five-value key
        // cycle of 24, 57, 113, 114 and 99.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 24;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 113;
                break;
            case 3:
                key = 114;
                break;
            default:
                key = 99;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    DeviceHandler getDevice() {
        return device;
    }

    public void run() {
        final boolean debug = ExitState.DEBUG;
        boolean finished = false;
        Error error;

        logger.debug(STRINGS[4]);
        // Each run starts a new session and store, so nothing from a previous run carries over.
        context = new IdentificationSession();
        sessionAdapter = new IdentifierStore(device, context);
        currentState = StatemachineState.PREPARE_DEVICE_SESSION;
        AbstractIdentificationState state = createStep(currentState);
        try {
            try {
                while (true) {
                    if (state != null) {
                        logger.debug(STRINGS[0] + currentState);
                    } else if (!debug) {
                        return;
                    }
                    // FINISHED is recorded once; states returned after the shutdown step has run
                    // are no longer passed to updateState.
                    if (!finished) {
                        context.updateState(currentState);
                    }
                    if (currentState == StatemachineState.FINISHED) {
                        finished = true;
                    }
                    // The abort flag is read again before each step, so an abort between steps
                    // makes the next step take its cancelled branch.
                    currentState = state.execute(aborted, context);
                    state = createStep(currentState);
                }
            } catch (final Error e) {
                // Errors are kept aside and, after the try, logged as fatal and sent to
                // reportFailure, rather than getting the session cleanup done for exceptions.
                error = e;
            } catch (final Exception e) {
                logger.error(ErrorCodes.EC_A3_076, STRINGS[2], e);
                /*
                 * Last attempt to report the unexpected error, but if the context is already finished we don't
                 * add the error or change the current state
                 */
                if (!finished) {
                    // Records result -31 and the exception's class name and message. It then runs
                    // the shutdown step directly with isCancelled true, so the device is still
                    // shut down.
                    context.applyResult(-31);
                    context.addOtherInformation(e.getClass().getSimpleName() + STRINGS[1] + e.getMessage());
                    createStep(StatemachineState.FINISHED).execute(true, context);
                }
                if (session != null) {
                    // The device session, if one has started, is marked failed with the exception.
                    session.setFailed(CoreMessages.SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR, e);
                }
                return;
            }
            logger.fatal(ErrorCodes.EC_A3_053, STRINGS[3], error);
            reportFailure(STRINGS[5] + error.getMessage());
        } finally {
            // Logged on every exit from run, including the early returns.
            logger.debug(STRINGS[6]);
        }
    }

    @Override
    public void setIdentificationRunner(final IdentificationRunner identificationRunner) {
        runner = identificationRunner;
    }

    /**
     * Aborts a currently running identification.
     *
     * @param disconnect
     *            not used.
     */
    public void abort(final boolean disconnect) {
        // Request abort from the session.
        if (session != null) {
            session.terminate();
        }
        // Read by run before the next step executes. The in-progress step only sees it through the
        // terminated session and the cancelled status info.
        aborted = true;
        if (sessionAdapter != null) {
            // The store's status info may not exist yet, hence the two null checks.
            StatusInfo statusInfo = sessionAdapter.getStatusInfo();
            if (statusInfo != null) {
                statusInfo.cancel();
            }
        }
    }

    /**
     * Maps each state to a new step object. SHUTDOWN and any other state map to null, which makes
     * run stop. IdentifyState gets the stored runner and this executor as listener, and
     * ServiceSearchStep gets the stored session, so both must already have been set by earlier
     * steps.
     */
    AbstractIdentificationState createStep(final StatemachineState state) {
        AbstractIdentificationState step = null;
        switch (state) {
        case PREPARE_DEVICE_SESSION:
            step = new IdentificationStep(getDevice(), deviceEntity, this, getEntity());
            break;
        case IDENTIFICATION_EXECUTION:
            step = new IdentifyState(device, new DeviceIdentificationAdapter(device), getSessionAdapter(),
                    sessionFactory, getEntity(), runner, this);
            break;
        case SERVICE_EXECUTION:
            step = new ServiceSearchStep(getSessionAdapter(), getSession(), getEntity());
            break;
        case FINISHED:
            step = new ShutdownState(getDevice(), this.getEntity());
            break;
        case SHUTDOWN:
            break;
        default:
            break;
        }
        return step;
    }

    IdentifierSource getSessionAdapter() {
        return sessionAdapter;
    }

    /**
     * Reports a failure message to the failure handler service. This method will do nothing if the service is
     * unavailable.
     *
     * @param errorMsg
     *            the error message.
     */
    static void reportFailure(final String errorMsg) {
        // Looks up a bundle by name and then the FailureHandler service in that bundle's context;
        // if either is missing, nothing is reported. The failure is passed with false as its first
        // argument.
        Bundle bundle = Platform.getBundle(STRINGS[7]);
        if (bundle != null) {
            BundleContext context = bundle.getBundleContext();
            ServiceReference reference = context.getServiceReference(FailureHandler.class
                    .getName());
            if (reference != null) {
                ((FailureHandler) context.getService(reference)).handleFailure(false, errorMsg);
            }
        }
    }

    @Override
    public void onSessionStarted(final DeviceSession startedSession) {
        // Stored before notifyStarted is called, so getSession returns it for the
        // ServiceSearchStep built later; the session is notified with this run's
        // IdentificationSession.
        session = startedSession;
        session.notifyStarted(context);
    }

    DeviceSession getSession() {
        return session;
    }

    DeviceEntityParameters getEntity() {
        return entity;
    }
}
