package com.sonyericsson.cs.ma3.serviceclient.core.handling.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma.tess.execution.ScriptClassLoader;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.osgi.framework.ServiceRegistration;

/**
 * The run of a prepared service: the service logic registered in the program under the service's name and type
 * runs with the device and files; a TESS script stops in the script loader on its empty system-property name (README).
 */
class ServiceJobTest {

    private final DeviceLogicContext device = new DeviceLogicContext(null, null, null);

    private final ServiceFiles files = new ServiceFiles(Collections.emptyMap(), new File("."));

    @Test
    void registeredServiceLogicRunsAndItsFailureEndsTheRun() {
        IllegalStateException fault = new IllegalStateException("flash");
        AtomicReference<Object[]> ran = new AtomicReference<Object[]>();
        ServiceRegistration<?> registration = new ServiceLogicUtility(RunningProgram.context()).addServiceLogic(
                "logic", ServiceType.CUSTOMIZE, new ServiceLogic() {
                    public ServiceLogic createInstance() {
                        return this;
                    }

                    public ServiceResult execute(ServiceLogicContext context, ServiceLogicParameters parameters) {
                        ran.set(new Object[] {context, parameters});
                        return new ServiceResult(ServiceResultType.SERVICE_FAILED, "failed", fault);
                    }
                });
        try {
            ServiceJob job = new ServiceJob(ServiceType.CUSTOMIZE, null, "logic", device, files);
            DeviceDisconnectedException failed = assertThrows(DeviceDisconnectedException.class,
                    () -> job.execute(null, new NullProgressMonitor()));
            assertSame(fault, failed.getCause());
            assertSame(device, ran.get()[0]);
            assertSame(files, ran.get()[1]);
        } finally {
            registration.unregister();
        }
    }

    @Test
    void scriptStopsInTheScriptLoader() {
        ServiceJob job = new ServiceJob(ServiceType.CUSTOMIZE, "class Service {}", null, device, files);
        DeviceDisconnectedException failed = assertThrows(DeviceDisconnectedException.class,
                () -> job.execute(null, new NullProgressMonitor()));
        assertEquals(IllegalArgumentException.class, failed.getCause().getClass());
        StackTraceElement where = failed.getCause().getStackTrace()[2];
        assertEquals(ScriptClassLoader.class.getName() + ".loadClass",
                where.getClassName() + "." + where.getMethodName());
    }
}
