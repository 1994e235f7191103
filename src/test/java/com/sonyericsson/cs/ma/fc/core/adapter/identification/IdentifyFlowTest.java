/*
 * Runs a ScriptExecutor on its own thread against a phone reached through a SerialDeviceChannel,
 * while the test thread starts the identification through the life-cycle controller that the
 * executor's factory returns. A controller subclass records the SessionStatistics passed to
 * notifyStarted, so the test thread can read what the executor thread reported once it has joined.
 * The test expects the identification call to throw, the executor thread to end within five
 * seconds, the reported IMEI to be 351234567890124 and the session state to be FAILED.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.io.identification.ImeiIdentification;
import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SerialDeviceChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectedDeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.SessionStatistics;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * IDENTIFY-FLOW: the script executor connects a phone, identifies it when the user runs the identification and
 * reports the session; the check of the identifiers stops on the local database, which nothing opens (README).
 */
class IdentifyFlowTest {

    @Test
    void executorIdentifiesConnectedPhoneAndReportsSession() throws Exception {
        RunningProgram.context();
        // Port COM7 is the same node ChannelsTest opens, where the channel index comes out as 7.
        final GenericCommunicationChannel channel = new SerialDeviceChannel(new DeviceNode(
                new UniqueDeviceId("FTDIBUS\\VID_0403+PID_FC83\\0000"), "phone", "phone", "COM7",
                new USBLocation("1-4"), new VidPid(0x0403, 0xFC83)));
        // Opened before the executor starts, because the handler below hands this channel out as
        // the active one.
        channel.open();
        // Fixed handler: always the same open channel, and a handshake result holding a fresh
        // ImeiIdentification, so the executor starts from an identification the test controls.
        ConnectedDeviceHandler phone = new ConnectedDeviceHandler() {
            public GenericCommunicationChannel getActiveCommunicationChannel() {
                return channel;
            }

            public DeviceHandshakeResult getConnection() {
                return new DeviceHandshakeResult(new ImeiIdentification());
            }
        };
        // Carries the statistics from the executor thread to the test thread; the join below
        // orders the read after the write.
        final AtomicReference<SessionStatistics> reported = new AtomicReference<SessionStatistics>();
        DeviceUnitSession2 session = new DeviceUnitSession2(new DeviceUnitImpl(new UnitEntity() {
        }));
        // After recording, super.notifyStarted still runs, so the controller's own start handling
        // is kept.
        final DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session, null) {
            @Override
            public void notifyStarted(SessionStatistics statistics) {
                reported.set(statistics);
                super.notifyStarted(statistics);
            }
        };
        DeviceEntityParameters entity = new DeviceEntityParameters("phone");
        // The factory ignores its device and handler and always returns this controller, so the
        // test drives the same object the executor uses.
        ScriptExecutor executor = new ScriptExecutor(phone, entity, entity, (device, handler) -> controller);
        Thread identification = new Thread(executor::run);
        identification.start();

        // Any Exception satisfies the check; the call runs on the test thread while the executor
        // thread is still live.
        assertThrows(Exception.class, () -> controller.runIdentification(new NullProgressMonitor()));
        // The 5000 ms limit makes join return even if the executor hangs; isAlive then tells a
        // finished thread from a stuck one.
        identification.join(5000);
        assertFalse(identification.isAlive());
        assertEquals("351234567890124", reported.get().getStatistics().getIMEI());
        assertEquals(SessionState.FAILED, session.getState());
    }
}
