/*
 * Exercises two device paths. DeviceManagerActivator is activated with a recording
 * DeviceSessionHandler, and a phone is plugged and unplugged through OsDevicesStandIn. The test
 * polls until the handler has heard of both events, since they arrive on another thread.
 * DeviceUnitLifeCycleController is then driven from two threads: one supplies the identification
 * check and then calls selectAndRunService. The test thread runs the identification, prepares the
 * service and ends the life cycle, checking the session state after each step.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.service.RequestSettings;
import com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context.DeviceManagerContext;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connection.ConnectionManager;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.check.CheckResult;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecutionException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceUnitLifeCycleState;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.standin.OsDevicesStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * DEVICE-SESSIONS: the device manager takes a plugged phone and tells the session handler; the life cycle of a
 * device unit hands the identification and the service selection between the identification and the user.
 */
class DeviceSessionsTest {

    /** The device service tells of plugged devices in a thread of its own. */
    private static void awaitHeard(List<String> heard, String event) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, and the final assert prints what
        // was heard if the event never came.
        for (int i = 0; i < 100 && !heard.contains(event); i++) {
            Thread.sleep(50);
        }
        assertTrue(heard.contains(event), heard.toString());
    }

    @Test
    void deviceManagerTellsOfPluggedAndUnpluggedPhone() throws Exception {
        RunningProgram.context();
        // Synchronized because the handler is called from the device service's own thread while
        // the test thread reads the list.
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        DeviceSessionHandler handler = new DeviceSessionHandler() {
            public DeviceSession createSession(DeviceEntity device, UnitEntity unit) {
                heard.add("session " + device.getName());
                // No session object is returned; only the callbacks are recorded.
                return null;
            }

            public void removeSession(DeviceEntity device, UnitEntity unit) {
                heard.add("end " + device.getName());
            }

            public void onDeviceAdded(DeviceEntity device) {
                heard.add("added " + device.getName());
            }

            public void onDeviceRemoved(DeviceEntity device) {
                heard.add("removed " + device.getName());
            }
        };
        // The third argument records each key it is given in the same list.
        DeviceManagerActivator lifecycle = new DeviceManagerActivator(new DeviceManagerContext(handler),
                new StateHelper(), (key, value) -> heard.add(key), new ConnectionManager());
        // Activation is checked through isActive before any device is plugged.
        lifecycle.activate(false, true, false);
        assertTrue(lifecycle.isActive());

        // The device name phone is what the handler callbacks record, so the awaited texts are
        // added phone and removed phone.
        DeviceNode phone = new DeviceNode(new UniqueDeviceId("FTDIBUS\\VID_0403+PID_FC83\\0000"), "phone", "phone",
                "COM7", new USBLocation("1-4"), new VidPid(0x0403, 0xFC83));
        OsDevicesStandIn.plug(phone);
        awaitHeard(heard, "added phone");
        OsDevicesStandIn.unplug(phone);
        awaitHeard(heard, "removed phone");
        // Deactivation turns isActive back off.
        lifecycle.deactivate();
        assertFalse(lifecycle.isActive());
    }

    @Test
    void lifeCycleHandsIdentificationAndServiceBetweenThreads() throws Exception {
        DeviceUnitSession2 session = new DeviceUnitSession2(new DeviceUnitImpl(new UnitEntity() {
        }));
        // The controller works over this session with a null second argument, and the session
        // starts CONNECTED.
        DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session, null);
        assertEquals(SessionState.CONNECTED, session.getState());
        // Preparing a service before any identification fails.
        assertThrows(ServiceExecutionException.class,
                () -> controller.prepareServiceExecution(null, new RequestSettings(), new NullProgressMonitor()));

        CheckResult identified = new CheckResult(Collections.emptyList(), Collections.emptyList());
        Job job = (interaction, monitor) -> { };
        // The proxy answers every method of MatchingServiceFinder with the same job.
        MatchingServiceFinder finder = (MatchingServiceFinder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MatchingServiceFinder.class}, (proxy, method, args) -> job);
        // This thread supplies the check that returns identified and then asks for a service
        // through the finder; the test thread takes the other side of each step.
        Thread identification = new Thread(() -> {
            controller.readyToIdentify(monitor -> identified);
            controller.selectAndRunService(finder);
        });
        identification.start();

        // Afterwards the session holds exactly the CheckResult from the other thread, and the
        // state is IDENTIFIED.
        controller.runIdentification(new NullProgressMonitor());
        assertSame(identified, session.getIdentificationInfo());
        assertEquals(SessionState.IDENTIFIED, session.getState());
        // The job from the finder comes back from the preparation, and the state moves to
        // SERVICE_SYNCHRONIZED.
        assertSame(job, controller.prepareServiceExecution(null, new RequestSettings(), new NullProgressMonitor()));
        assertEquals(SessionState.SERVICE_SYNCHRONIZED, session.getState());
        // Ending the life cycle lets the other thread finish; join waits at most five seconds, and
        // the next check fails if the thread is still running.
        controller.setLifeState(DeviceUnitLifeCycleState.SUCCESSFULLY_TERMINATED);
        identification.join(5000);
        assertFalse(identification.isAlive());
        // Successful termination leaves the session in SERVICE_COMPLETED.
        assertEquals(SessionState.SERVICE_COMPLETED, session.getState());
    }
}
