/*
 * Shows the finished step twice on one window for the first catalogue product, whose procedure
 * comes from the registry of a started client context. With two offered services, update more is
 * visible and clicking it returns ItemType.Product. With only one, update more is hidden and
 * clicking exit makes showStep return null. Each run also checks the component count of the step
 * list against the procedure's steps.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import static com.sonyericsson.cs.ma3.updateservice.ui.ComponentSearch.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.adapter.ClientContextTest;
import com.sonyericsson.cs.ma.fc.core.adapter.product.CatalogueProducts;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;
import com.sonyericsson.cs.ma3.updateservice.ui.widget.StepList;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * FINISHED: a successful update of a product of the local server's catalogue shows the steps of the product's
 * procedure, as the prepared session's context gives it; the user goes on to update more when the phone was offered
 * both an update and a reinstall, else exit ends.
 */
class FinishedPresenterTest {

    @Test
    void successfulUpdateShowsTheProceduresStepsAndUpdatesMoreOnlyWhenASecondUpdateWasOffered() throws Exception {
        MainWindow window = new MainWindow();
        try {
            UpdateFlow flow = new UpdateFlow();
            Product product = CatalogueProducts.product(0);
            flow.setProduct(product);
            // started(null) gives a context with no equipment session; only its procedure registry
            // is used here.
            flow.setUpdateProcedure(ClientContextTest.started(null).getProcedureRegistry().findProcedure(product));
            flow.setUpdateResult(UpdateResult.UpdateSuccessful);
            ServiceInfo update = new ServiceInfo(1, 1);
            // A second service alongside the update is what makes update more visible in the first
            // run.
            flow.setAvailableServices(update, new ServiceInfo(2, 1), UpdateAvailability.UPDATE_AVAILABLE);
            assertEquals(ItemType.Product, run(window, flow, true));
            // With no second service, update more is hidden, so run presses exit and the step ends
            // with null.
            flow.setAvailableServices(update, null, UpdateAvailability.UPDATE_AVAILABLE);
            assertNull(run(window, flow, false));
        } finally {
            window.dispose();
        }
    }

    /** Shows the finished step and presses update more if it is shown, else exit. */
    private static ItemType run(MainWindow window, UpdateFlow flow, boolean more) throws Exception {
        // A new presenter is made for each run over the same window; its listener discards every
        // key and value.
        FinishedPresenter presenter = new FinishedPresenter(flow, window, (key, value) -> { });
        CompletableFuture<ItemType> next = CompletableFuture.supplyAsync(
                () -> presenter.showStep(new WindowPageHost(window)));
        // One second is allowed for the page to build before its components are read off the
        // content pane.
        Thread.sleep(1000);
        // The step list holds two components per procedure step; three steps, for example, give
        // six components.
        assertEquals(2 * flow.getUpdateProcedure().getSteps().size(),
                all(window.getContentPane(), StepList.class).get(0).getComponentCount());
        List<ActionButton> buttons = all(window.getContentPane(), ActionButton.class);
        // The first ActionButton is update more and the second is exit; the first must be visible
        // exactly when more is true.
        assertEquals(more, buttons.get(0).isVisible());
        // The click runs on the event dispatch thread, and the step's result must then arrive
        // within five seconds, else get throws TimeoutException.
        SwingUtilities.invokeAndWait(() -> buttons.get(more ? 0 : 1).doClick());
        return next.get(5, TimeUnit.SECONDS);
    }
}
