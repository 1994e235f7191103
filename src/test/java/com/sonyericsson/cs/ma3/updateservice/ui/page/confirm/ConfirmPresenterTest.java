/*
 * Checks that on the confirm step for a product offered two services, pressing the last action
 * button throws IllegalArgumentException. After that the step has not returned and no service is
 * selected. showStep blocks until the user acts, so it runs on a pool thread through supplyAsync.
 * The test waits, clicks on the event dispatch thread, then checks the future and the flow.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.page.confirm;

import static com.sonyericsson.cs.ma3.updateservice.ui.ComponentSearch.all;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.core.matching.UpdateAvailability;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ConfirmPresenterTest {

    @Test
    void installStopsAtTheConfirmDialog() throws Exception {
        MainWindow window = new MainWindow();
        try {
            UpdateFlow flow = new UpdateFlow();
            flow.setProduct(new Product(1L, "", Collections.singletonList(new MarketName("")), new ArrayList<>(),
                    new Date(), new HashSet<>(), FormFactor.Stick,
                    getClass().getResource("/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png"), null, false));
            ServiceInfo update = new ServiceInfo(1, 1);
            ServiceInfo repair = new ServiceInfo(2, 1);
            flow.setAvailableServices(update, repair, UpdateAvailability.UPDATE_AVAILABLE);
            // The listener lambda ignores every key and value it is given.
            ConfirmPresenter presenter = new ConfirmPresenter(window, flow, (key, value) -> { });
            CompletableFuture<ItemType> next = CompletableFuture.supplyAsync(
                    () -> presenter.showStep(new WindowPageHost(window)));
            // The fixed one-second wait gives showStep time to build its page; the click below
            // expects the buttons to be in place by then.
            Thread.sleep(1000);
            SwingUtilities.invokeAndWait(() -> {
                // The buttons come back in layout order, so the last one in the list is the one
                // clicked.
                List<ActionButton> bar = all(window.getContentPane(), ActionButton.class);
                assertThrows(IllegalArgumentException.class, () -> bar.get(bar.size() - 1).doClick());
            });
            // The click threw, so the step's future is still pending and the flow holds no
            // selected service.
            assertFalse(next.isDone());
            assertNull(flow.getSelectedService());
        } finally {
            window.dispose();
        }
    }
}
