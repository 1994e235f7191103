package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicParameters;
import com.sonyericsson.cs.device.servicelogic.ServiceLogicUtility;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.device.io.CountedCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.service.ServiceType;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.connection.ConnectionService;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * SERVICE-RUN: the program's connection service prepares the found service for the identified phone and its job
 * runs it: the service logic registered under the service's name runs on the phone's channel, and its failure ends
 * the run.
 */
class ServiceRunTest {

    @Test
    void registeredServiceLogicRunsOnThePhoneAndItsFailureEndsTheRun() throws Exception {
        BundleContext context = RunningProgram.context();
        GenericCommunicationChannel channel = new CountedCommunicationChannel(null);
        IllegalStateException fault = new IllegalStateException("flash");
        AtomicReference<ServiceLogicContext> ran = new AtomicReference<ServiceLogicContext>();
        ServiceRegistration<?> registration = new ServiceLogicUtility(context).addServiceLogic("refresh",
                ServiceType.SOFTWARE_UPDATE_CONTENT_REFRESH, new ServiceLogic() {
                    public ServiceLogic createInstance() {
                        return this;
                    }

                    public ServiceResult execute(ServiceLogicContext device, ServiceLogicParameters parameters) {
                        ran.set(device);
                        return new ServiceResult(ServiceResultType.SERVICE_FAILED, "failed", fault);
                    }
                });
        try {
            IdentificationSession session = new IdentificationSession();
            ConnectionService connection = (ConnectionService) context.getService(
                    context.getServiceReference(ConnectionService.class.getName()));
            Job job = connection.split(new ServiceItem("21", "refresh", "1", null, null, new Date()),
                    new IdentifierStore(() -> channel, session), session);
            DeviceDisconnectedException failed = assertThrows(DeviceDisconnectedException.class,
                    () -> job.execute(null, new NullProgressMonitor()));
            assertSame(fault, failed.getCause());
            assertSame(channel, ran.get().getChannel());
        } finally {
            registration.unregister();
        }
    }
}
