/*
 * Builds and starts a ClientContext over an EquipmentHandler and a given session manager inside
 * the running program's bundle context. The tests then look at what starting it registers, what
 * the start synchronization reports and which client events reach its report. The static helper
 * started is public so other tests can get a started context the same way.
 * RunningProgram.context() is called before anything that registers or looks up services. The
 * event test depends on order: the usage event is logged and PreStartTask is run before the
 * context whose report is read is made.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.devices.EquipmentHandler;
import com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.equipment.cleanup.EquipmentCleanup;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.files.FileStore;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler;
import com.sonyericsson.cs.ma.fc.core.options.OptionsProvider;
import com.sonyericsson.cs.ma.fc.core.provider.BlobFileProvider;
import com.sonyericsson.cs.ma.fc.core.provider.ClientProvider;
import com.sonyericsson.cs.ma.fc.core.provider.DeviceHandler;
import com.sonyericsson.cs.ma.fc.core.provider.PresentationProvider;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContexts;
import com.sonyericsson.cs.ma3.serviceclient.core.handler.extension.ExtensionService;
import com.sonyericsson.cs.ma3.serviceclient.core.startup.StartupManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * ADAPTER-SESSION: the context that a prepared session hands the wizard registers the adapter's components as
 * services of the program (the device-session manager itself stops on an empty bundle name, README); the start
 * synchronization that the preparation waits for; the client events that the context's report carries.
 */
public class ClientContextTest {

    /**
     * @return a started context of the running program over the sessions, as a prepared session hands it the wizard
     *         (without the device-session manager)
     */
    public static EquipmentContext started(SessionManager sessions) {
        // Called for its effect only; the returned context is not used here.
        RunningProgram.context();
        // The anonymous store overrides nothing, so FileStore has no abstract members.
        FileStore files = new FileStore() {
        };
        // The third argument is null, and the fourth is a condition that always holds.
        ClientContext context = new ClientContext(new EquipmentHandler(new AdapterCache()), sessions, null,
                () -> true, files);
        // Starting the context is what registers its components as services, as the first test
        // checks.
        context.start();
        return context;
    }

    @Test
    void startedContextRegistersTheAdaptersComponents() throws Exception {
        BundleContext program = RunningProgram.context();
        EquipmentContext context = started(null);
        for (Class<?> type : new Class<?>[] {EquipmentCleanup.class, ProductRepository.class,
            InstructionHandler.class, DeviceHandler.class, ClientProvider.class, BlobFileProvider.class,
            PresentationProvider.class, OptionsProvider.class, ExtensionService.class, DeviceLifecycle.class}) {
            // The type name is passed as the failure message, so a missing registration names
            // itself.
            assertNotNull(program.getServiceReference(type.getName()), type.getName());
        }
        List<Object> lifecycles = new ArrayList<Object>();
        for (ServiceReference<?> reference : program.getServiceReferences(DeviceLifecycle.class.getName(), null)) {
            lifecycles.add(program.getService(reference));
        }
        // The device manager the context exposes is one of the registered DeviceLifecycle
        // services.
        assertTrue(lifecycles.contains(context.getDeviceManager()));
    }

    /**
     * The start synchronization lists the server's scripts through the program's download, whose script service
     * can't be made (its objectifier's hidden names, README): the context hears of it, and no synchronization counts.
     */
    @Test
    void startSynchronizationReportsTheScriptListThatStopsAtTheObjectifier() {
        RunningProgram.context();
        List<Object> reports = new ArrayList<Object>();
        // Each failure is reported as the failing part's simple class name and the class of the
        // top stack frame, so the expected text fixes both which part failed and where it was
        // thrown.
        StartupManager.synchronize((part, failure) -> reports.add(part.getSimpleName() + " "
                + failure.getStackTrace()[0].getClassName()), new NullProgressMonitor());
        // Exactly one part fails: ScriptService, thrown in ObjectifierType.
        assertEquals("[ScriptService com.sonyericsson.cs.ma3.common.ObjectifierType]", reports.toString());
        // The failed run does not count as a synchronization, and the state is not marked as after
        // sync.
        assertEquals(0, StartupManager.getSynchronizations());
        assertFalse(new StateHelper().isAfterSync());
    }

    /**
     * CLIENT-EVENTS: a usage event is queued for the server; the flush before the start synchronization hands it to
     * the report of the context that the preparation makes.
     */
    @Test
    void usageEventsReachTheReportOfThePreparedContext() {
        new UsageEventLoggerUtil("wizard").logUsage("step", "connect");
        // Runs after the event is logged and before the context is made, so the queued event ends
        // up in that context's report.
        new PreStartTask(SyncContexts.create()).run();
        List<String> events = new ArrayList<String>();
        for (ClientEvent event : ((ClientContext) started(null)).getClientEventReport().getEvents()) {
            // Formatted as type, name and details, which match the logger's constructor argument
            // and the two logUsage arguments.
            events.add(event.getType() + " " + event.getName() + " " + event.getDetails());
        }
        assertTrue(events.contains("wizard step connect"), events.toString());
    }
}
