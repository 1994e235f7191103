/*
 * Runs the install step against a phone session that a controller on a background thread
 * identifies and hands a proxy service finder. The proxy answers getAvailableUpdates with one
 * found item carrying UPDATE, and passes every other call to a Preparation lambda. That lambda
 * either returns a job that always fails or throws UserCanceledException. install shows the step
 * in a fresh window and returns the next item; each test then reads the result, the failure reason
 * and the session state off the flow.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.install;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.launcher.RunningProgram;
import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitLifeCycleController;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.DeviceUnitSession2;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.unit.DeviceUnitImpl;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionState;
import com.sonyericsson.cs.ma.fc.core.update.UpdateSearchResult;
import com.sonyericsson.cs.ma.fc.domain.check.CheckResult;
import com.sonyericsson.cs.ma.fc.domain.execution.DeviceDisconnectedException;
import com.sonyericsson.cs.ma.fc.domain.job.Job;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.serviceclient.core.data.ServiceFileItem;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.updateservice.model.FailureReason;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * INSTALL: the install step prepares the chosen service on the identified phone's session (the service finder
 * downloads its files) and runs it; a service that fails on the phone ends the update failed. A canceled download
 * goes back to the product step.
 */
class InstallPresenterTest {

    /**
     * The same ServiceInfo goes into the search result's found item and into the flow's selected
     * service, so the selection matches what the search found.
     */
    private static final ServiceInfo UPDATE = new ServiceInfo(7, 1);

    @Test
    void preparedServiceRunsAndItsFailureEndsTheUpdate() throws Exception {
        // The job always throws DeviceDisconnectedException. The step then ends at Finished with
        // UpdateFailed and FailureReason.UNKNOWN, and the session stays SERVICE_SYNCHRONIZED.
        Job failingService = (interaction, monitor) -> {
            throw new DeviceDisconnectedException("failed", null);
        };
        UpdateFlow flow = flow(session((service, settings, monitor) -> failingService));
        assertEquals(ItemType.Finished, install(flow));
        assertEquals(UpdateResult.UpdateFailed, flow.getUpdateResult());
        assertEquals(FailureReason.UNKNOWN, flow.getUpdateFailureReason());
        assertEquals(SessionState.SERVICE_SYNCHRONIZED, flow.getDeviceUnitSession().getState());
    }

    @Test
    void canceledDownloadGoesBackToTheProductStep() throws Exception {
        // Preparation throws instead of returning a job. The step then returns Product, the update
        // result stays null and the session ends FAILED.
        UpdateFlow flow = flow(session((service, settings, monitor) -> {
            throw new UserCanceledException("canceled");
        }));
        assertEquals(ItemType.Product, install(flow));
        assertNull(flow.getUpdateResult());
        assertEquals(SessionState.FAILED, flow.getDeviceUnitSession().getState());
    }

    /** What the service finder does when the session prepares a service. */
    interface Preparation {
        /**
         * Receives the first three arguments of the proxied finder call; whatever it returns, or
         * throws, becomes that call's outcome.
         */
        Object prepare(Object service, Object settings, Object monitor) throws Exception;
    }

    /** An identified phone's session whose service search found the update. */
    private static DeviceUnitSession2 session(Preparation preparation) throws Exception {
        // The returned context is not used; the call is made before any session object is created.
        RunningProgram.context();
        DeviceUnitSession2 session = new DeviceUnitSession2(new DeviceUnitImpl(new UnitEntity() {
        }));
        DeviceUnitLifeCycleController controller = new DeviceUnitLifeCycleController(session, null);
        List<ServiceItem> found = Collections.singletonList(
                new ServiceFileItem(new ServiceItem("7", "update", "1", null, null, new Date()), null, UPDATE, true,
                        false));
        // Any method other than getAvailableUpdates is passed to preparation with args[0] to
        // args[2], so the proxy expects such calls to carry at least three arguments. The search
        // result has null in its other two fields.
        MatchingServiceFinder finder = (MatchingServiceFinder) Proxy.newProxyInstance(
                InstallPresenterTest.class.getClassLoader(), new Class<?>[] {MatchingServiceFinder.class},
                (proxy, method, args) -> method.getName().equals("getAvailableUpdates")
                        ? new UpdateSearchResult(found, null, null)
                        : preparation.prepare(args[0], args[1], args[2]));
        // The controller side runs on a daemon thread: it reports ready with an empty check
        // result, then selects and runs a service through the finder. identify on the caller's
        // thread proceeds alongside it.
        Thread identification = new Thread(() -> {
            controller.readyToIdentify(monitor -> new CheckResult(Collections.emptyList(), Collections.emptyList()));
            controller.selectAndRunService(finder);
        });
        identification.setDaemon(true);
        identification.start();
        session.identify(new NullProgressMonitor());
        return session;
    }

    /**
     * Puts into the flow what the install step reads: a product built with an image resource from
     * the classpath, the given session, and UPDATE as the selected service.
     */
    private static UpdateFlow flow(DeviceUnitSession2 session) {
        UpdateFlow flow = new UpdateFlow();
        flow.setProduct(new Product(1L, "", Collections.singletonList(new MarketName("")), new ArrayList<>(),
                new Date(), new HashSet<>(), FormFactor.Stick,
                InstallPresenterTest.class.getResource("/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png"),
                null, true));
        flow.setDeviceUnitSession(session);
        flow.setSelectedService(UPDATE);
        return flow;
    }

    /**
     * One WindowPageHost is both the presenter's host and showStep's argument. showStep runs on
     * the test thread and blocks until the step ends, and the window is disposed whatever the
     * outcome.
     */
    private static ItemType install(UpdateFlow flow) {
        MainWindow window = new MainWindow();
        try {
            WindowPageHost host = new WindowPageHost(window);
            return new InstallPresenter(host, flow, (key, value) -> { }).showStep(host);
        } finally {
            window.dispose();
        }
    }
}
