package com.sonyericsson.cs.ma3.updateservice.ui.page.finished;

import static com.sonyericsson.cs.ma3.updateservice.ui.ComponentSearch.all;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sonyericsson.cs.ma.domain.product.FormFactor;
import com.sonyericsson.cs.ma.fc.domain.product.MarketName;
import com.sonyericsson.cs.ma.fc.domain.product.Product;
import com.sonyericsson.cs.ma3.updateservice.model.ItemType;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateFlow;
import com.sonyericsson.cs.ma3.updateservice.model.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.MainWindow;
import com.sonyericsson.cs.ma3.updateservice.ui.page.WindowPageHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FinishedPresenterTest {

    @Test
    void updateMoreGoesBackToTheProductsAndExitEnds() throws Exception {
        MainWindow window = new MainWindow();
        try {
            UpdateFlow flow = new UpdateFlow();
            flow.setProduct(new Product(1L, "", Collections.singletonList(new MarketName("")), new ArrayList<>(),
                    new Date(), new HashSet<>(), FormFactor.Stick,
                    FinishedPresenterTest.class.getResource("/com/sonyericsson/cs/ma3/updateservice/ui/resources/blank.png"),
                    null, false));
            flow.setUpdateResult(UpdateResult.NoUpdates);
            assertEquals(ItemType.Product, run(window, flow, 0));
            assertNull(run(window, flow, 1));
        } finally {
            window.dispose();
        }
    }

    /** Shows the finished step and presses the button bar's button of the index. */
    private static ItemType run(MainWindow window, UpdateFlow flow, int button) throws Exception {
        FinishedPresenter presenter = new FinishedPresenter(flow, window, (key, value) -> { });
        CompletableFuture<ItemType> next = CompletableFuture.supplyAsync(
                () -> presenter.showStep(new WindowPageHost(window)));
        Thread.sleep(1000);
        SwingUtilities.invokeAndWait(() -> all(window.getContentPane(), ActionButton.class).get(button).doClick());
        return next.get(5, TimeUnit.SECONDS);
    }
}
