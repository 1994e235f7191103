/*
 * Both tests share identify. It installs a process-wide handler that keeps the first uncaught
 * exception thrown through ConnectPage, then runs showStep on a daemon thread and polls until the
 * connect panel has content. Next it counts the hint button groups, builds a device session and a
 * script executor for a phone on a serial channel, and runs the identification on its own thread.
 * After waiting for the captured exception, it checks the flow, the session, the window and the
 * device manager. Cleanup restores the handler, deactivates the device manager and disposes the
 * window.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.connect;

import static com.sonyericsson.cs.ma3.updateservice.ui.ComponentSearch.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.io.identification.ImeiIdentification;
import com.sonyericsson.cs.ma.fc.core.adapter.ClientContextTest;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.adapter.identification.ScriptExecutor;
import com.sonyericsson.cs.ma.fc.core.adapter.product.CatalogueProducts;
import com.sonyericsson.cs.ma.fc.core.context.EquipmentContext;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.SerialDeviceChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectedDeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.action.ActionButtons;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * CONNECT: for a product of the local server's catalogue, the connect step takes the product's procedure from the
 * prepared session's context, activates its device manager, shows the hint of the product's flash mode button, hears
 * of the session that a stand-in phone makes and runs its identification, showing the hint of the button to hold;
 * the failed identification's status is made with an empty plug-in id, which throws (README), so the step stays on
 * the connect page. A product whose record names a socket placement that SocketPlacement doesn't hold goes the same
 * way without hints.
 */
class ConnectPresenterTest {

    @Test
    void phoneSessionIsIdentifiedUntilTheFailureStatusStopsOnItsEmptyPluginId() throws Exception {
        // The first catalogue product, unchanged; its connect page is expected to show one hint
        // group.
        identify(CatalogueProducts.product(0), 1);
    }

    @Test
    void productWithoutSocketPlacementGoesOnWithoutHints() throws Exception {
        // replaceFirst rewrites only the first BOTTOM_MIDDLE in the product record to TOP_MIDDLE,
        // and the step is then expected to show no hint groups.
        identify(CatalogueProducts.product(0, text -> text.replaceFirst("BOTTOM_MIDDLE", "TOP_MIDDLE")), 0);
    }

    /**
     * hints is the number of ActionButtons groups expected on the content pane, both while waiting
     * for a connection and after identification.
     */
    private static void identify(Product product, int hints) throws Exception {
        MainWindow window = new MainWindow();
        EquipmentContext context = null;
        // The previous default handler is saved so that finally can restore it; the replacement
        // applies to every thread in the process and would otherwise outlive the test.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> stopped = new AtomicReference<Throwable>();
        // Keeps only the first throwable whose stack has a ConnectPage frame. compareAndSet from
        // null leaves an earlier capture in place, and exceptions from other code are dropped.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().equals(ConnectPage.class.getName())) {
                    stopped.compareAndSet(null, e);
                }
            }
        });
        try {
            UpdateFlow flow = new UpdateFlow();
            flow.setProduct(product);
            EquipmentSession sessions = new EquipmentSession(new AdapterCache());
            // The context is assigned inside try, so finally can deactivate its device manager; it
            // stays null if starting fails.
            context = ClientContextTest.started(sessions);
            ConnectPresenter presenter = new ConnectPresenter(flow, context, null);
            CompletableFuture<ItemType> next = new CompletableFuture<ItemType>();
            // showStep blocks until the step ends, so it runs on its own thread. As a daemon
            // thread, a step that never returns, as in this test, does not keep the JVM alive.
            Thread step = new Thread(() -> next.complete(presenter.showStep(new WindowPageHost(window))));
            step.setDaemon(true);
            step.start();
            // Polls up to 50 times at 100 ms, about five seconds, until a ConnectPanel has
            // children. With no ConnectPanel yet, allMatch over an empty stream is true, so the
            // loop also waits for the panel to appear.
            for (int i = 0; i < 50 && all(window.getContentPane(), ConnectPanel.class).stream()
                    .allMatch(panel -> panel.getComponentCount() == 0); i++) {
                Thread.sleep(100);
            }
            // An empty task through invokeAndWait returns only after everything already queued on
            // the event dispatch thread has run, so the count sees the finished layout.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(hints, all(window.getContentPane(), ActionButtons.class).size(), "the connect hint");

            // What the device session manager does for a plugged phone: a session per unit, run by the executor.
            DeviceUnitSession2 session = new DeviceUnitSession2(new DeviceUnitImpl(new UnitEntity() {
            }));
            DeviceEntityParameters entity = new DeviceEntityParameters("phone");
            // The factory lambda adds the session to the same EquipmentSession the presenter's
            // context was started with, and returns a controller over it. This registration is how
            // the presenter learns of the phone.
            ScriptExecutor executor = new ScriptExecutor(phone(), entity, entity, (device, unit) -> {
                DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session, null);
                sessions.addSession(session, null, null);
                return controller;
            });
            // The executor runs on its own thread and is joined for at most ten seconds, so a hang
            // shows up as failing asserts rather than a blocked test.
            Thread identification = new Thread(executor::run);
            identification.start();
            identification.join(10000);
            // The exception reaches the handler from another thread, so the test polls up to five
            // seconds for it.
            for (int i = 0; i < 50 && stopped.get() == null; i++) {
                Thread.sleep(100);
            }
            SwingUtilities.invokeAndWait(() -> { });

            assertSame(session, flow.getDeviceUnitSession());
            assertEquals(SessionState.FAILED, session.getState());
            // Frame 4 of the captured stack is compared as a simple class name plus method; the
            // regex strips everything up to the last dot of the class name.
            StackTraceElement where = stopped.get().getStackTrace()[4];
            assertEquals(IllegalArgumentException.class, stopped.get().getClass());
            assertEquals("IdentificationTask.createError", where.getClassName().replaceAll(".*\\.", "") + "."
                    + where.getMethodName());
            // The step is still pending, the glass pane holds no dialog buttons, and the
            // procedure's instructions are in the flow.
            assertFalse(next.isDone());
            assertTrue(all(window.getGlassPane(), ActionButton.class).isEmpty(), "no error dialog");
            assertFalse(flow.getUpdateProcedure().getInstructions().isEmpty());
            assertEquals(hints, all(window.getContentPane(), ActionButtons.class).size(), "the identify hint");
            assertTrue(context.getDeviceManager().isActive());
        } finally {
            // Cleanup order: restore the global handler, stop the device manager only if the
            // context was created, then dispose the window.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            if (context != null) {
                context.getDeviceManager().deactivate();
            }
            window.dispose();
        }
    }

    /**
     * Builds a connected-device handler over a serial channel for a DeviceNode made of fixed
     * values. The channel is opened once here and returned on every call, and each getConnection
     * call returns a new handshake result around an ImeiIdentification.
     */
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
