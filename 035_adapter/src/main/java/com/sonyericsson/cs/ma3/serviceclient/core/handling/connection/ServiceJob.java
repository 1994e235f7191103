package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.launcher.Launcher;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.execution.UserInteraction;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.execution.ScriptClassLoader;
import com.sonyericsson.cs.ma.tess.execution.ServiceErrorInfo;
import com.sonyericsson.cs.ma.tess.execution.ServiceInvoker;
import com.sonyericsson.cs.ma.tess.injection.InjectionKey;
import com.sonyericsson.cs.ma.tess.injection.InstanceRegistry;

import java.util.Map;

import org.eclipse.core.runtime.Platform;

/**
 * Runs a service on a device: a TESS script, compiled and given the service's files, the device and the statistics,
 * or else the service logic registered under the service's name and type.
 */
public class ServiceJob implements Job {

    private final ServiceType type;
    private final String script;
    private final String logicName;
    private final ServiceLogicContext context;
    private final ServiceFiles files;

    /**
     * @param script the code of the service's TESS script, null to run the service logic of the name
     */
    public ServiceJob(final ServiceType type, final String script, final String logicName,
            final ServiceLogicContext context, final ServiceFiles files) {
        this.type = type;
        this.script = script;
        this.logicName = logicName;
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
        final ServiceResult result = script != null ? runScript() : runLogic();
        if (result.getType() == ServiceResultType.USER_CANCELED) {
            throw new UserCanceledException(result.getMessage());
        }
        if (result.getType() != ServiceResultType.SUCCESSFUL) {
            throw new DeviceDisconnectedException(result.getType() + " " + result.getMessage(), result.getCause());
        }
    }

    ServiceResult runScript() {
        try {
            final Class<?> service = new ScriptClassLoader(script).loadClass();
            final InstanceRegistry registry = new InstanceRegistry();
            for (final Map.Entry<String, TessFile> file : files.getFiles().entrySet()) {
                registry.bind(new InjectionKey(TessFile.class, file.getKey()), file.getValue());
            }
            registry.bind(new InjectionKey(StatisticsUtil.class, null), context.getStatisticsUtil());
            registry.bind(new InjectionKey(GenericCommunicationChannel.class, null), context.getChannel());
            registry.bind(new InjectionKey(IdentificationResult.class, null), context.getIdentificationResult());
            return new ServiceInvoker().invokeService(service, registry, type);
        } catch (final Exception e) {
            final ServiceErrorInfo info = new ServiceErrorInfo();
            info.categorize(e);
            return new ServiceResult(info.getResultType(), info.getMessage(), info.getCause());
        }
    }

    ServiceResult runLogic() {
        try {
            final ServiceLogic logic = new ServiceLogicUtility(Platform.getBundle(Launcher.BUNDLE).getBundleContext())
                    .getServiceLogic(logicName, type);
            if (logic == null) {
                return new ServiceResult(ServiceResultType.NOT_APPLICABLE);
            }
            return logic.execute(context, files);
        } catch (final Exception e) {
            return new ServiceResult(ServiceResultType.SERVICE_FAILED, e.getMessage(), e);
        }
    }
}
