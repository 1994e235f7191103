/*
 * The first state of the identification state machine. It marks the session as failed, registers
 * it and starts it under the device entity's name. It then gets an IdentificationRunner, either
 * from an already connected device's connection or by connecting over the device's active
 * communication channel, and hands that runner to the ScriptListener before moving to
 * IDENTIFICATION_EXECUTION. On cancellation or an IOException it records a negative result and
 * moves to FINISHED instead, so the shutdown state still runs.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ChannelDeviceConnector;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectedDeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.identification.SessionRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

import java.io.IOException;

/**
 * Initiate a identification session to a device.
 */
class IdentificationStep extends AbstractIdentificationState {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Three messages decoded once when the class loads. Index 0 prefixes the debug log line, index
     * 1 prefixes the connection error message, and index 2 is the session name used when no device
     * entity was given.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode("")};
    private final DeviceEntity deviceEntity;
    private final DeviceHandler device;
    /**
     * In practice this is the ScriptExecutor that created this step, which stores the runner for
     * the next state.
     */
    private ScriptListener listener;

    /**
     * Creates a new identification step.
     *
     * @param handler
     *            The identification device handler.
     * @param deviceEntity2
     *            The device entity that recieved the request.
     * @param listener
     *            The listener object for identification events that should be notified when the identification runner
     *            has been retrieved.
     * @param entity
     *            the device entity parameters.
     */
    IdentificationStep(final DeviceHandler handler,
            final DeviceEntity deviceEntity2, final ScriptListener listener,
            final DeviceEntityParameters entity) {
        super(entity);
        this.deviceEntity = deviceEntity2;
        this.device = handler;
        this.listener = listener;
    }

    /**
     * Decodes the obfuscated string literals of this class.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key taken from a repeating cycle of five values chosen by
        // index modulo 5, so index 0 uses 51 and index 6 uses 88. Applying the same cycle twice
        // gives back the input, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 51;
                break;
            case 1:
                key = 88;
                break;
            case 2:
                key = 102;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 99;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    StatemachineState execute(final boolean isCancelled, final IdentificationSession context) {
        final boolean debug = ExitState.DEBUG;
        StatemachineState nextState = null;
        // Set before anything else so that an early exit leaves the failure state recorded; later
        // states replace it as they progress.
        context.updateExitState(ExitState.IDENTIFICATION_FAILED);
        // Registration happens before the cancel check, so a cancelled session is registered too.
        SessionRegistry.getInstance().register(context);
        if (!isCancelled) {
            if (deviceEntity != null) {
                context.startSession(deviceEntity.getName());
            } else {
                context.startSession(STRINGS[2]);
                if (debug) {
                    context.startSession(deviceEntity.getName());
                }
            }
            try {
                IdentificationRunner runner;
                // A ConnectedDeviceHandler already holds a connection, so its runner is reused and
                // the method returns at once without opening a new channel connection.
                if (device instanceof ConnectedDeviceHandler) {
                    runner = ((ConnectedDeviceHandler) device).getConnection().getIdentificationRunner();
                    if (!debug) {
                        listener.setIdentificationRunner(runner);
                        return StatemachineState.IDENTIFICATION_EXECUTION;
                    }
                }
                logger.debug(STRINGS[0] + device);
                // Otherwise a new connection is opened over the active communication channel;
                // connect may throw the IOException handled below.
                runner = new ChannelDeviceConnector(device.getActiveCommunicationChannel()).connect()
                        .getIdentificationRunner();
                nextState = StatemachineState.IDENTIFICATION_EXECUTION;
                // The runner must reach the listener before IDENTIFICATION_EXECUTION is built,
                // because ScriptExecutor.createStep passes its stored runner into IdentifyState.
                listener.setIdentificationRunner(runner);
            } catch (final IOException e) {
                // A failed connection is logged, result -36 is recorded, and the machine goes to
                // FINISHED so the device is still shut down.
                logger.error(ErrorCodes.EC_A3_03D, STRINGS[1] + e.getMessage(), e);
                context.applyResult(-36);
                nextState = StatemachineState.FINISHED;
            }
        } else {
            // When cancelled before starting, no connection is attempted; result -28 is recorded
            // and the machine goes straight to FINISHED.
            context.applyResult(-28);
            nextState = StatemachineState.FINISHED;
        }
        return nextState;
    }
}
