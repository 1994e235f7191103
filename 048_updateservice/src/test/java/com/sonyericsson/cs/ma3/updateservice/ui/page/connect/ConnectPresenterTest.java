package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import static com.sonyericsson.cs.ma3.updateservice.ui.ComponentSearch.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.io.identification.ImeiIdentification;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.adapter.identification.ScriptExecutor;
import com.sonyericsson.cs.ma.fc.core.context.ActivationResult;
import com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.core.procedure.ProcedureRegistry;
import com.sonyericsson.cs.ma.fc.core.procedure.UpdateProcedure;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SerialDeviceChannel;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectedDeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * CONNECT: the connect step activates the device manager, hears of the session that a stand-in phone makes and runs
 * its identification; the failed identification's status is made with an empty plug-in id, which throws (README),
 * so the step stays on the connect page.
 */
class ConnectPresenterTest {

    @Test
    void phoneSessionIsIdentifiedUntilTheFailureStatusStopsOnItsEmptyPluginId() throws Exception {
        RunningProgram.context();
        MainWindow window = new MainWindow();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> stopped = new AtomicReference<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().equals(ConnectPage.class.getName())) {
                    stopped.compareAndSet(null, e);
                }
            }
        });
        try {
            UpdateFlow flow = new UpdateFlow();
            flow.setProduct(new Product(1L, "", Collections.singletonList(new MarketName("")), new ArrayList<>(),
                    new Date(), new HashSet<>(), FormFactor.Stick,
                    getClass().getResource("/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png"), null,
                    true));
            EquipmentSession sessions = new EquipmentSession(new AdapterCache());
            List<String> deviceManager = Collections.synchronizedList(new ArrayList<String>());
            ConnectPresenter presenter = new ConnectPresenter(flow, context(sessions, deviceManager), null);
            CompletableFuture<ItemType> next = new CompletableFuture<ItemType>();
            Thread step = new Thread(() -> next.complete(presenter.showStep(new WindowPageHost(window))));
            step.setDaemon(true);
            step.start();

            // What the device session manager does for a plugged phone: a session per unit, run by the executor.
            DeviceUnitSession2 session = new DeviceUnitSession2(new DeviceUnitImpl(new UnitEntity() {
            }));
            DeviceEntityParameters entity = new DeviceEntityParameters("phone");
            ScriptExecutor executor = new ScriptExecutor(phone(), entity, entity, (device, unit) -> {
                DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session, null);
                sessions.addSession(session, null, null);
                return controller;
            });
            Thread identification = new Thread(executor::run);
            identification.start();
            identification.join(10000);
            for (int i = 0; i < 50 && stopped.get() == null; i++) {
                Thread.sleep(100);
            }

            assertSame(session, flow.getDeviceUnitSession());
            assertEquals(SessionState.FAILED, session.getState());
            StackTraceElement where = stopped.get().getStackTrace()[4];
            assertEquals(IllegalArgumentException.class, stopped.get().getClass());
            assertEquals("IdentificationTask.createError", where.getClassName().replaceAll(".*\\.", "") + "."
                    + where.getMethodName());
            assertFalse(next.isDone());
            assertTrue(all(window.getGlassPane(), ActionButton.class).isEmpty(), "no error dialog");
            assertEquals("[activate]", deviceManager.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            window.dispose();
        }
    }

    private static EquipmentContext context(SessionManager sessions, List<String> deviceManager) {
        UpdateProcedure procedure = new UpdateProcedure() {
            public List<?> getConnectNotices() {
                return Collections.emptyList();
            }

            public List<?> getInstructions() {
                return Collections.emptyList();
            }

            public List<?> getSteps() {
                return Collections.emptyList();
            }
        };
        return new EquipmentContext() {
            public SessionManager getSessionManager() {
                return sessions;
            }

            public DeviceLifecycle getDeviceManager() {
                return new DeviceLifecycle() {
                    public ActivationResult activate(boolean capability, boolean noResponse, boolean state) {
                        deviceManager.add("activate");
                        return new ActivationResult(false, false);
                    }

                    public void deactivate() {
                        deviceManager.add("deactivate");
                    }

                    public boolean isActive() {
                        return deviceManager.size() == 1;
                    }
                };
            }

            public ProductRepository getProductRegistry() {
                return null;
            }

            public ProcedureRegistry getProcedureRegistry() {
                return product -> procedure;
            }
        };
    }

    private static ConnectedDeviceHandler phone() throws Exception {
        final GenericCommunicationChannel channel = new SerialDeviceChannel(new DeviceNode(
                new UniqueDeviceId("FTDIBUS\\VID_0403+PID_FC83\\0000"), "phone", "phone", "COM7",
                new USBLocation("1-4"), new VidPid(0x0403, 0xFC83)));
        channel.open();
        return new ConnectedDeviceHandler() {
            public GenericCommunicationChannel getActiveCommunicationChannel() {
                return channel;
            }

            public DeviceHandshakeResult getConnection() {
                return new DeviceHandshakeResult(new ImeiIdentification());
            }
        };
    }
}
