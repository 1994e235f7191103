/*
 * Runs a prepared service and turns its ServiceResult into the job's exceptions. When a logic was
 * given, execute takes the logic path. Otherwise it compiles the script text and invokes it with
 * the device channel bound for injection. Both paths catch failures and turn them into a result,
 * so execute sees every outcome as a result: success returns normally, and a user cancel or any
 * other failure is rethrown.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.UserInteraction;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.execution.ScriptClassLoader;
import com.sonyericsson.cs.ma.tess.execution.ServiceErrorInfo;
import com.sonyericsson.cs.ma.tess.execution.ServiceInvoker;
import com.sonyericsson.cs.ma.tess.injection.InjectionKey;
import com.sonyericsson.cs.ma.tess.injection.InstanceRegistry;

/**
 * Runs a service on a device: its service logic with the service's files, or else its TESS script, compiled and
 * given the device.
 */
class ServiceJob implements Job {

    private final ServiceLogic logic;
    private final ServiceType type;
    /**
     * The script source, used only when logic is null.
     */
    private final String script;
    /**
     * The script path uses only its channel; the logic path gets the whole context.
     */
    private final ServiceLogicContext context;
    private final ServiceLogicParameters files;

    /**
     * @param logic the service logic that runs the service, null to run the script
     * @param files the files of the service that its logic reads
     */
    ServiceJob(final ServiceLogic logic, final ServiceType type, final String script,
            final ServiceLogicContext context, final ServiceLogicParameters files) {
        this.logic = logic;
        this.type = type;
        this.script = script;
        this.context = context;
        this.files = files;
    }

    /**
     * @throws UserCanceledException if the user canceled the service
     * @throws DeviceDisconnectedException if the service failed, with its result's message and cause
     */
    @Override
    public void execute(final UserInteraction interaction, final ProgressMonitor monitor)
            throws UserCanceledException, DeviceDisconnectedException {
        final ServiceResult result = logic != null ? runLogic() : runScript();
        // Checked before the general failure test, because a cancel is also not SUCCESSFUL and
        // would otherwise be reported as a disconnect.
        if (result.getType() == ServiceResultType.USER_CANCELED) {
            throw new UserCanceledException(result.getMessage());
        }
        if (result.getType() != ServiceResultType.SUCCESSFUL) {
            // Every other non-success type is raised as a disconnect, with the type name in front
            // of the message, for example "SERVICE_FAILED boom".
            throw new DeviceDisconnectedException(result.getType() + " " + result.getMessage(), result.getCause());
        }
    }

    private ServiceResult runLogic() {
        try {
            return logic.execute(context, files);
        } catch (final RuntimeException e) {
            return new ServiceResult(ServiceResultType.SERVICE_FAILED, e.getMessage(), e);
        }
    }

    private ServiceResult runScript() {
        try {
            final Class<?> service = new ScriptClassLoader(script).loadClass();
            final InstanceRegistry registry = new InstanceRegistry();
            // The channel is the only instance in the registry. It is keyed by the channel type
            // with a null second key part.
            registry.bind(new InjectionKey(GenericCommunicationChannel.class, null), context.getChannel());
            return new ServiceInvoker().invokeService(service, registry, type);
        } catch (final Exception e) {
            final ServiceErrorInfo info = new ServiceErrorInfo();
            info.categorize(e);
            return new ServiceResult(info.getResultType(), info.getMessage(), info.getCause());
        }
    }
}
